// Stand-in for SpongeAPI's ConfigManager (the real library is not served here): a plugin's
// config folder is config/<plugin id>/ in the server folder.
package org.spongepowered.api.config;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.plugin.Plugin;

public class ConfigManager {
    public ConfigRoot getPluginConfig(Object plugin) {
        String id = plugin.getClass().getAnnotation(Plugin.class).id();
        return new ConfigRoot(Sponge.getServer().folder.resolve("config").resolve(id));
    }
}
