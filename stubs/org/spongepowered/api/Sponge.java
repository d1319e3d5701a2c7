// Stand-in for SpongeAPI's Sponge (the real library is not served here): the running server.
package org.spongepowered.api;

import org.spongepowered.api.command.CommandManager;
import org.spongepowered.api.config.ConfigManager;
import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.service.ServiceManager;

public final class Sponge {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static ServiceManager getServiceManager() {
        return server.serviceManager;
    }

    public static ConfigManager getConfigManager() {
        return server.configManager;
    }

    public static CommandManager getCommandManager() {
        return server.commandManager;
    }

    public static EventManager getEventManager() {
        return server.eventManager;
    }
}
