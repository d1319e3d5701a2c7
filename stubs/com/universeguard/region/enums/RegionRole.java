// Stand-in for UniverseGuard's RegionRole (the plugin is not served here).
package com.universeguard.region.enums;

public enum RegionRole {
    MEMBER
}
