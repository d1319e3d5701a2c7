// Stand-in for UniverseGuard's LocalRegion (the plugin is not served here): members by UUID, each
// with a name and a role.
package com.universeguard.region;

import com.universeguard.region.enums.RegionRole;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LocalRegion extends Region {
    public final Map<UUID, String> members = new LinkedHashMap<>();

    public LocalRegion(String name) {
        super(name);
    }

    public void addMemberByUUIDAndUsername(UUID uuid, String username, RegionRole role) {
        this.members.put(uuid, username + " " + role);
    }

    public void removeMemberByUUID(UUID uuid) {
        this.members.remove(uuid);
    }
}
