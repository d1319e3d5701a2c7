// Stand-in for SpongeAPI's BlockType (the real library is not served here).
package org.spongepowered.api.block;

public class BlockType {
    private final String name;

    BlockType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
