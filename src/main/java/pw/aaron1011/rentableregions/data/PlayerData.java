/*
 * A per-player record mapped by Configurate: the player's UUID, plus the names of their rented
 * regions under "rented-regions". The set starts empty rather than null.
 */
package pw.aaron1011.rentableregions.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import ninja.leaping.configurate.objectmapping.Setting;
import ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

@ConfigSerializable
public class PlayerData {
    @Setting("uuid")
    public UUID uuid;

    @Setting("rented-regions")
    public Set<String> rentedRegions = new HashSet<>();

    public PlayerData() {
    }

    /**
     * This single-UUID constructor has the shape that DataStorageManager looks up reflectively to
     * create fresh entries.
     */
    public PlayerData(UUID uuid) {
        this.uuid = uuid;
    }
}
