// Stand-in for SpongeAPI's TextColor (the real library is not served here).
package org.spongepowered.api.text.format;

public class TextColor {
    private final String name;

    public TextColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
