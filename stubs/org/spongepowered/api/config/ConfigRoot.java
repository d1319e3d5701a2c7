// Stand-in for SpongeAPI's ConfigRoot (the real library is not served here).
package org.spongepowered.api.config;

import java.nio.file.Path;

public class ConfigRoot {
    private final Path directory;

    ConfigRoot(Path directory) {
        this.directory = directory;
    }

    public Path getDirectory() {
        return this.directory;
    }
}
