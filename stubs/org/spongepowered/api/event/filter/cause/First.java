// Stand-in for SpongeAPI's @First (the real library is not served here).
package org.spongepowered.api.event.filter.cause;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface First {
}
