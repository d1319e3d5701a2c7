// Stand-in for UniverseGuard's RegionUtils (the plugin is not served here): regions kept in memory
// by name.
package com.universeguard.utils;

import com.universeguard.region.Region;

import java.util.HashMap;
import java.util.Map;

public class RegionUtils {
    private static final Map<String, Region> REGIONS = new HashMap<>();

    public static Region load(String name) {
        return REGIONS.get(name);
    }

    public static boolean save(Region region) {
        REGIONS.put(region.getName(), region);
        return true;
    }
}
