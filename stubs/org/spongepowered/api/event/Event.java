// Stand-in for SpongeAPI's Event (the real library is not served here).
package org.spongepowered.api.event;

import org.spongepowered.api.event.cause.Cause;

public abstract class Event {
    private final Cause cause;
    private boolean cancelled;

    protected Event(Cause cause) {
        this.cause = cause;
    }

    public Cause getCause() {
        return this.cause;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
