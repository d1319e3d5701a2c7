package pw.aaron1011.rentableregions.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import ninja.leaping.configurate.objectmapping.Setting;
import ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

/**
 * Every rentable region by name, saved to regions.conf. The sign cache is not saved: the plugin
 * builds it from each region's signs when the data is loaded, and adds to it with each new region
 * or sign.
 */
@ConfigSerializable
public class RegionsData {
    @Setting("regions")
    public Map<String, RentedRegion> regions = new HashMap<>();

    /**
     * Lookups build a new LocationData, so a sign is found only when LocationData's equals and
     * hashCode treat the two as equal.
     */
    public Map<LocationData, RentedRegion> signCache = new HashMap<>();

    public Optional<RentedRegion> getRegion(String name) {
        return Optional.ofNullable(this.regions.get(name));
    }

    public Collection<RentedRegion> getAllRegions() {
        // This is a live view of the map, so callers that change regions while iterating must copy
        // it first.
        return this.regions.values();
    }

    public Optional<RentedRegion> getForLocation(Location<World> location) {
        return Optional.ofNullable(this.signCache.get(new LocationData(location)));
    }

    public void removeFromCache(LocationData sign) {
        this.signCache.remove(sign);
    }
}
