// Stand-in for SpongeAPI's Location (the real library is not served here): a block of a world.
package org.spongepowered.api.world;

import com.flowpowered.math.vector.Vector3i;

import java.util.Optional;

import org.spongepowered.api.block.tileentity.TileEntity;

public final class Location<E extends World> {
    private final E extent;
    private final Vector3i position;

    public Location(E extent, Vector3i position) {
        this.extent = extent;
        this.position = position;
    }

    public E getExtent() {
        return this.extent;
    }

    public Vector3i getBlockPosition() {
        return this.position;
    }

    /**
     * Finds only signs; SpongeAPI's returns any tile entity at the block.
     */
    public Optional<TileEntity> getTileEntity() {
        return Optional.ofNullable(this.extent.signs.get(this.position));
    }
}
