// Stand-in for SpongeAPI's Server with the small server behind it (the host): the world `world`,
// known users and online players, the main thread, and the console's output.
package org.spongepowered.api;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.spongepowered.api.command.CommandManager;
import org.spongepowered.api.config.ConfigManager;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.entity.living.player.User;
import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.service.ServiceManager;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.World;

public class Server {
    public final Path folder;
    public final PrintStream out;
    public final World world = new World("world");
    public final Map<String, Player> users = new LinkedHashMap<>();
    public final Map<UUID, Player> online = new HashMap<>();
    public final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    final ServiceManager serviceManager = new ServiceManager();
    final ConfigManager configManager = new ConfigManager();
    final CommandManager commandManager = new CommandManager();
    final EventManager eventManager = new EventManager();

    public Server(Path folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Sponge.server = this;
    }

    /**
     * Only the single world named `world` can be found here, unlike Sponge, which returns any
     * loaded world with that UUID.
     */
    public Optional<World> getWorld(UUID uuid) {
        return Optional.of(this.world).filter(world -> world.getUniqueId().equals(uuid));
    }

    public Optional<Player> getPlayer(UUID uuid) {
        return Optional.ofNullable(this.online.get(uuid));
    }

    public Optional<User> getUser(String name) {
        return Optional.ofNullable(this.users.get(name));
    }

    /** Prints `[who] text`, each click command after its part as `{click: /command}`. */
    public void message(String who, Text text) {
        this.out.println("[" + who + "] " + render(text));
    }

    private static String render(Text text) {
        StringBuilder line = new StringBuilder(text.content);
        text.children.forEach(child -> line.append(render(child)));
        if (text.click != null) {
            line.append("{click: ").append(text.click.getResult()).append("}");
        }
        return line.toString();
    }
}
