// Stand-in for SpongeAPI's TextColors (the real library is not served here).
package org.spongepowered.api.text.format;

/**
 * Only a few of SpongeAPI's colours; BLACK and the rest are absent.
 */
public final class TextColors {
    public static final TextColor DARK_PURPLE = new TextColor("dark_purple");
    public static final TextColor GREEN = new TextColor("green");
    public static final TextColor LIGHT_PURPLE = new TextColor("light_purple");
    public static final TextColor RED = new TextColor("red");
    public static final TextColor WHITE = new TextColor("white");
    public static final TextColor YELLOW = new TextColor("yellow");
}
