// Stand-in for SpongeAPI's @Listener (the real library is not served here).
package org.spongepowered.api.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Listener {
}
