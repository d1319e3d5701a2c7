/*
 * A serializable reference to a block, holding a world UUID and an integer block position that
 * Configurate maps under "world-uuid" and "pos". It converts to and from a Sponge Location.
 */
package pw.aaron1011.rentableregions.data;

import com.flowpowered.math.vector.Vector3i;

import java.util.Objects;
import java.util.UUID;

import ninja.leaping.configurate.objectmapping.Setting;
import ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

@ConfigSerializable
public class LocationData {
    @Setting("world-uuid")
    public UUID worldUUID;

    @Setting("pos")
    public Vector3i pos;

    /**
     * Configurate's object mapper needs a no-argument constructor to instantiate this class before
     * filling its fields.
     */
    public LocationData() {}

    /**
     * The world is resolved at call time. An IllegalStateException is thrown when the server has
     * no world with that UUID.
     */
    public Location<World> getLocation() {
        return new Location<>(Sponge.getServer().getWorld(worldUUID)
                .orElseThrow(() -> new IllegalStateException("No world found with UUID " + worldUUID)), this.pos);
    }

    /**
     * Equality uses the world UUID and the position, consistent with hashCode, so instances can
     * serve as map keys or set members.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocationData that = (LocationData) o;
        return Objects.equals(worldUUID, that.worldUUID) &&
                Objects.equals(pos, that.pos);
    }

    @Override
    public int hashCode() {

        return Objects.hash(worldUUID, pos);
    }

    /**
     * getBlockPosition drops the fractional part. Locations inside the same block therefore give
     * equal LocationData.
     */
    public LocationData(Location<World> location) {
        this.worldUUID = location.getExtent().getUniqueId();
        this.pos = location.getBlockPosition();
    }

}
