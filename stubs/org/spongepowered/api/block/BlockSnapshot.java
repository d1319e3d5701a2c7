// Stand-in for SpongeAPI's BlockSnapshot (the real library is not served here).
package org.spongepowered.api.block;

import java.util.Optional;

import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

public class BlockSnapshot {
    private final BlockState state;
    private final Location<World> location;

    public BlockSnapshot(BlockState state, Location<World> location) {
        this.state = state;
        this.location = location;
    }

    public BlockState getState() {
        return this.state;
    }

    public Optional<Location<World>> getLocation() {
        return Optional.of(this.location);
    }
}
