// Stand-in for SpongeAPI's EventContext (the real library is not served here).
package org.spongepowered.api.event.cause;

public final class EventContext {
    public static EventContext empty() {
        return new EventContext();
    }
}
