/*
 * Holds the rental state of one named region: its rental length and price, the current tenant with
 * start and end times, players added to it, and the sign locations tied to it, all mapped through
 * @Setting for configuration storage. Expiry is checked only when asked: isRented calls
 * checkRented, which passes an expired rental to RentableRegions.stopRenting. Duration and price
 * changes made during a rental are staged in newDuration and newPrice and take effect only when
 * updateTimeAndDuration runs. The member methods load the named region through RegionUtils, change
 * its members, save it, then call saveRegionsData.
 */
package pw.aaron1011.rentableregions.data;

import com.google.common.collect.Lists;
import com.universeguard.region.LocalRegion;
import com.universeguard.region.Region;
import com.universeguard.region.enums.RegionRole;
import com.universeguard.utils.RegionUtils;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import ninja.leaping.configurate.objectmapping.Setting;
import ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.entity.living.player.User;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

import pw.aaron1011.rentableregions.RentableRegions;

@ConfigSerializable
public class RentedRegion {
    @Setting(value = "name")
    public String name;
    @Setting(value = "duration")
    private Duration duration;
    @Setting(value = "owner")
    public UUID owner;
    @Setting(value = "end-time")
    public Instant endTime;
    @Setting(value = "start-time")
    public Instant startTime;
    @Setting(value = "price")
    public BigDecimal price;
    @Setting(value = "added-players")
    public Set<UUID> addedPlayers = new HashSet<>();
    @Setting(value = "signs")
    public List<LocationData> signs = new ArrayList<>();

    /**
     * Staged duration for the next rental; null means no change is pending, and the same holds for
     * newPrice.
     */
    @Setting(value = "new-duration")
    private Duration newDuration;
    @Setting(value = "new-price")
    private BigDecimal newPrice;

    public RentedRegion()
    {

    }

    /**
     * A null owner means not rented, so there is nothing to expire.
     */
    public void checkRented() {
        if (owner == null) {
            return;
        }

        // Assumes endTime is set whenever owner is, as setRentedBy does; a null endTime here makes
        // isAfter throw NullPointerException.
        if (Instant.now().isAfter(this.endTime)) {
            RentableRegions.stopRenting(this.owner, this, false);
        }
    }

    public boolean isRented() {
        // Runs the expiry check first, so a lapsed rental reports as not rented and has already
        // been passed to stopRenting.
        checkRented();
        return owner != null;
    }

    public Optional<Instant> getEndTime() {
        return Optional.ofNullable(this.endTime);
    }

    public Duration getRentalLength() {
        return this.duration;
    }

    /**
     * Uses startTime, not owner, to decide whether a rental is running, and never ends an expired
     * rental itself. Example: a 7 day rental started 2 days ago returns 5 days; past endTime it
     * returns zero; never rented, it returns the full duration.
     */
    public Duration getRemainingTime() {
        if (this.startTime != null) {
            Instant now = Instant.now();
            if (now.isAfter(this.endTime)) {
                return Duration.ZERO;
            } else {
                return Duration.between(now, this.endTime);
            }
        } else {
            return this.duration;
        }
    }

    /**
     * Owner and times stay null, so a new region starts unrented; Lists.newArrayList gives a
     * mutable list holding just the first sign.
     */
    public RentedRegion(String name, Duration duration, BigDecimal price, LocationData initialSign) {
        this.name = name;
        this.duration = duration;
        this.price = price;
        this.signs = Lists.newArrayList(initialSign);
    }

    public void updateTimeAndDuration() {
        boolean updated = false;
        if (this.newDuration != null) {
            this.duration = this.newDuration;
            this.newDuration = null;
            updated = true;
        }

        if (this.newPrice != null) {
            this.price = this.newPrice;
            this.newPrice = null;
            updated = true;
        }
        // Saves only when a staged value was applied, so calling this with nothing pending writes
        // nothing.
        if (updated) {
            RentableRegions.INSTANCE.saveRegionsData();
        }
    }

    public void setRentedBy(Player src) {
        this.owner = src.getUniqueId();
        this.startTime = Instant.now();
        // Uses the current duration, not a staged one. Example: rented at 12:00 with a 2 hour
        // duration gives an endTime of 14:00.
        this.endTime = this.startTime.plus(this.duration);
    }

    public void removeSign(Location<World> location) {
        LocationData locationData = new LocationData(location);
        // Removal matches by LocationData equality, so the new object must compare equal to the
        // stored one; the cache entry is removed even if the list held no match.
        this.signs.remove(locationData);
        RentableRegions.getRegionsData().removeFromCache(locationData);
        RentableRegions.INSTANCE.saveRegionsData();
    }

    public void addMember(User user, boolean store) {
        // With store false the user is added to the region without being recorded in addedPlayers.
        if (store) {
            this.addedPlayers.add(user.getUniqueId());
        }
        Region region = RegionUtils.load(this.name);
        if (region == null) {
            // addedPlayers was already updated above, so that change stays in memory even though
            // this throws.
            throw new IllegalStateException("Unable to load region " + this.name);
        }
        ((LocalRegion) region).addMemberByUUIDAndUsername(user.getUniqueId(), user.getName(), RegionRole.MEMBER);
        if (!RegionUtils.save(region)) {
            RentableRegions.INSTANCE.logger.error("Failed to save region " + this.name);
        }
        RentableRegions.INSTANCE.saveRegionsData();
    }

    /**
     * Like addMember, this saves the region itself and only logs when that save fails.
     */
    public void removeMember(UUID user, boolean store) {
        // With store false the UUID stays in addedPlayers while still being removed from the
        // region.
        if (store) {
            this.addedPlayers.remove(user);
        }
        Region region = RegionUtils.load(this.name);
        if (region == null) {
            throw new IllegalStateException("Unable to load region " + this.name);
        }
        ((LocalRegion) region).removeMemberByUUID(user);
        if (!RegionUtils.save(region)) {
            RentableRegions.INSTANCE.logger.error("Failed to save region " + this.name);
        }
        RentableRegions.INSTANCE.saveRegionsData();
    }

    public void setNewDuration(Duration duration) {
        // isRented may end an expired rental first, in which case the new value is applied
        // directly.
        if (this.isRented()) {
            // Staged until updateTimeAndDuration, so the running rental keeps its endTime.
            this.newDuration = duration;
        } else {
            this.duration = duration;
            // Only the unrented path refreshes signs, since that is the only path that changes the
            // live value.
            RentableRegions.INSTANCE.refreshSigns(this);
        }
        RentableRegions.INSTANCE.saveRegionsData();
    }

    public void setNewPrice(BigDecimal price) {
        if (this.isRented()) {
            // Like setNewDuration, a rented region keeps its current price until
            // updateTimeAndDuration applies this one.
            this.newPrice = price;
        } else {
            this.price = price;
            RentableRegions.INSTANCE.refreshSigns(this);
        }
        RentableRegions.INSTANCE.saveRegionsData();
    }
}
