// Stand-in for SpongeAPI's GameInitializationEvent (the real library is not served here).
package org.spongepowered.api.event.game.state;

import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.cause.Cause;

public class GameInitializationEvent extends Event {
    public GameInitializationEvent(Cause cause) {
        super(cause);
    }
}
