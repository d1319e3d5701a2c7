// Stand-in for SpongeAPI's BlockTypes (the real library is not served here).
package org.spongepowered.api.block;

public final class BlockTypes {
    public static final BlockType AIR = new BlockType("air");
    public static final BlockType STANDING_SIGN = new BlockType("standing_sign");
    public static final BlockType WALL_SIGN = new BlockType("wall_sign");
}
