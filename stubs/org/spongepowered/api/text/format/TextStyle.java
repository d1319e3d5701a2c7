// Stand-in for SpongeAPI's TextStyle (the real library is not served here).
package org.spongepowered.api.text.format;

public class TextStyle {
}
