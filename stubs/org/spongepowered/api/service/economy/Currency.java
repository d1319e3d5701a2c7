// Stand-in for SpongeAPI's Currency (the real library is not served here).
package org.spongepowered.api.service.economy;

public class Currency {
    private final String name;

    public Currency(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
