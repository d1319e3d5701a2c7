// Stand-in for SpongeAPI's TileEntity (the real library is not served here).
package org.spongepowered.api.block.tileentity;

import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

public class TileEntity {
    private final Location<World> location;

    public TileEntity(Location<World> location) {
        this.location = location;
    }

    public Location<World> getLocation() {
        return this.location;
    }
}
