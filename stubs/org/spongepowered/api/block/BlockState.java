// Stand-in for SpongeAPI's BlockState (the real library is not served here).
package org.spongepowered.api.block;

public class BlockState {
    private final BlockType type;

    public BlockState(BlockType type) {
        this.type = type;
    }

    public BlockType getType() {
        return this.type;
    }
}
