// Stand-in for SpongeAPI's Tristate (the real library is not served here).
package org.spongepowered.api.util;

public enum Tristate {
    TRUE, FALSE, UNDEFINED
}
