// Stand-in for SpongeAPI's Cause (the real library is not served here).
package org.spongepowered.api.event.cause;

import java.util.Optional;

public final class Cause {
    private final Object root;

    private Cause(Object root) {
        this.root = root;
    }

    public static Cause of(EventContext context, Object cause) {
        return new Cause(cause);
    }

    public <T> Optional<T> first(Class<T> target) {
        return Optional.ofNullable(this.root).filter(target::isInstance).map(target::cast);
    }
}
