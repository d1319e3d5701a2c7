// Stand-in for SpongeAPI's GameStoppingServerEvent (the real library is not served here).
package org.spongepowered.api.event.game.state;

import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.cause.Cause;

public class GameStoppingServerEvent extends Event {
    public GameStoppingServerEvent(Cause cause) {
        super(cause);
    }
}
