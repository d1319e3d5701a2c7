// Stand-in for UniverseGuard's Region (the plugin is not served here): a region that is not local,
// such as a world's global region.
package com.universeguard.region;

public class Region {
    private final String name;

    public Region(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
