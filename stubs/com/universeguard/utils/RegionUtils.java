// Stand-in for UniverseGuard's RegionUtils (the plugin is not served here): regions kept in memory
// by name. As with regions read from their files, a local region is loaded as a copy, so a change
// holds only once it is saved.
package com.universeguard.utils;

import com.universeguard.region.LocalRegion;
import com.universeguard.region.Region;

import java.util.HashMap;
import java.util.Map;

public class RegionUtils {
    private static final Map<String, Region> REGIONS = new HashMap<>();

    public static Region load(String name) {
        Region region = REGIONS.get(name);
        if (!(region instanceof LocalRegion)) {
            return region;
        }
        LocalRegion copy = new LocalRegion(name);
        copy.members.putAll(((LocalRegion) region).members);
        return copy;
    }

    public static boolean save(Region region) {
        REGIONS.put(region.getName(), region);
        return true;
    }
}
