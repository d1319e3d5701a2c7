// Stand-in for SpongeAPI's TextStyles (the real library is not served here).
package org.spongepowered.api.text.format;

public final class TextStyles {
    public static final TextStyle UNDERLINE = new TextStyle();
}
