// Stand-in for SpongeAPI's World (the real library is not served here): blocks and sign tiles.
package org.spongepowered.api.world;

import com.flowpowered.math.vector.Vector3i;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.spongepowered.api.block.BlockType;
import org.spongepowered.api.block.tileentity.Sign;

public class World {
    private final UUID uuid;
    public final Map<Vector3i, BlockType> blocks = new HashMap<>();
    public final Map<Vector3i, Sign> signs = new HashMap<>();

    public World(String name) {
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return this.uuid;
    }
}
