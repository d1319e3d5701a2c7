// Stand-in Sponge server (the host; no Sponge server is served here). It creates the plugin class
// named in its arguments as Sponge does (its Logger injected), registers it for events, posts the
// lifecycle events, then runs the console lines of the README, read from standard input, one at a
// time on the server's main thread.
package org.spongepowered.server;

import com.flowpowered.math.vector.Vector3i;
import com.google.common.reflect.TypeToken;
import com.google.inject.Guice;
import com.universeguard.region.LocalRegion;
import com.universeguard.region.Region;
import com.universeguard.utils.RegionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.api.Server;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.block.BlockState;
import org.spongepowered.api.block.BlockType;
import org.spongepowered.api.block.BlockTypes;
import org.spongepowered.api.block.tileentity.Sign;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.data.Transaction;
import org.spongepowered.api.data.manipulator.mutable.tileentity.SignData;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.entity.living.player.User;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.block.ChangeBlockEvent;
import org.spongepowered.api.event.block.InteractBlockEvent;
import org.spongepowered.api.event.block.tileentity.ChangeSignEvent;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.game.state.GameInitializationEvent;
import org.spongepowered.api.event.game.state.GameStoppingServerEvent;
import org.spongepowered.api.plugin.Plugin;
import org.spongepowered.api.service.economy.Currency;
import org.spongepowered.api.service.economy.EconomyService;
import org.spongepowered.api.service.economy.account.UniqueAccount;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

public class StandInServer implements CommandSource {
    static {
        // As the Sponge server does, Configurate learns to store flow-math's Vector3i.
        TypeSerializers.getDefaultSerializers().registerType(TypeToken.of(Vector3i.class), new TypeSerializer<Vector3i>() {
            @Override
            public Vector3i deserialize(TypeToken<?> type, ConfigurationNode value) {
                return new Vector3i(value.getNode("x").getInt(), value.getNode("y").getInt(), value.getNode("z").getInt());
            }

            @Override
            public void serialize(TypeToken<?> type, Vector3i obj, ConfigurationNode value) {
                value.getNode("x").setValue(obj.getX());
                value.getNode("y").setValue(obj.getY());
                value.getNode("z").setValue(obj.getZ());
            }
        });
    }

    private final Server server;
    private final EconomyService economy = new EconomyService();

    private StandInServer(Server server) {
        this.server = server;
    }

    /** Arguments: the plugin class, then the server folder (default `run`). */
    public static void main(String[] args) throws Exception {
        run(args[0], Paths.get(args.length > 1 ? args[1] : "run"), new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public static void run(String pluginClass, Path folder, BufferedReader in, PrintStream out) throws Exception {
        StandInServer host = new StandInServer(new Server(folder, out));
        // Sponge ships no economy service of its own, so on a real server one comes from an
        // economy plugin, whereas here the host registers its own.
        Sponge.getServiceManager().setProvider(host, EconomyService.class, host.economy);
        RegionUtils.save(new Region("world"));
        host.loadWorld();

        Class<?> type = Class.forName(pluginClass);
        Logger logger = LoggerFactory.getLogger(type.getAnnotation(Plugin.class).id());
        // Only the Logger is bound, whereas Sponge also lets a plugin inject things such as its
        // PluginContainer and config directory.
        Object plugin = Guice.createInjector(binder -> binder.bind(Logger.class).toInstance(logger)).getInstance(type);
        Sponge.getEventManager().registerListeners(plugin, plugin);
        // Only this initialization event is posted at start, whereas Sponge posts a longer run of
        // lifecycle events such as pre-initialization, post-initialization and server started, so
        // listeners for those are never called here.
        host.onMain(() -> host.post(new GameInitializationEvent(host.cause(host))));

        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            // Only leading blanks go: a trailing one asks `tab` to complete a new word.
            String command = line.replaceAll("^\\s+", "");
            if (command.trim().isEmpty()) {
                continue;
            }
            out.println("> " + command);
            if (command.startsWith("wait ")) {
                Thread.sleep((long) (Double.parseDouble(command.substring(5)) * 1000));
            } else {
                host.onMain(() -> host.console(command));
            }
        }
        // Likewise only the stopping event is posted at the end, and not Sponge's later
        // GameStoppedServerEvent and GameStoppedEvent.
        host.onMain(() -> host.post(new GameStoppingServerEvent(host.cause(host))));
        host.server.mainThread.shutdownNow();
        host.saveWorld();
    }

    /** The world's signs are kept in the server folder, one a line: `X Y Z|L1|L2|L3|L4`. */
    private Path worldFile() {
        return this.server.folder.resolve("world.txt");
    }

    private void loadWorld() throws IOException {
        if (Files.exists(worldFile())) {
            for (String line : Files.readAllLines(worldFile())) {
                String[] parts = line.split("\\|", -1);
                Vector3i pos = position(parts[0].split(" "), 0);
                List<Text> lines = new ArrayList<>();
                for (int i = 1; i < parts.length; i++) {
                    lines.add(Text.of(parts[i]));
                }
                this.server.world.blocks.put(pos, BlockTypes.STANDING_SIGN);
                this.server.world.signs.put(pos, new Sign(new Location<>(this.server.world, pos), lines));
            }
        }
    }

    /**
     * Only signs are saved, and their lines only as plain text, so colours, styles and click
     * actions on sign lines are gone after the next load, whereas Sponge keeps the formatted sign
     * text with the world.
     */
    private void saveWorld() throws IOException {
        List<String> lines = new ArrayList<>();
        this.server.world.signs.forEach((pos, sign) -> lines.add(pos.getX() + " " + pos.getY() + " " + pos.getZ() + "|"
                + sign.getSignData().lines().get().stream().map(Text::toPlain).collect(Collectors.joining("|"))));
        Files.createDirectories(this.server.folder);
        Files.write(worldFile(), lines);
    }

    private void onMain(Runnable task) throws InterruptedException {
        try {
            this.server.mainThread.submit(task).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace();
        }
    }

    private Cause cause(Object source) {
        // Each cause has an empty context and a single source, whereas Sponge fills the
        // EventContext with keys such as the owner or notifier of the action.
        return Cause.of(EventContext.empty(), source);
    }

    private void post(Event event) {
        Sponge.getEventManager().post(event);
    }

    private void console(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join":
                Player player = this.server.users.computeIfAbsent(words[1], Player::new);
                this.server.online.put(player.getUniqueId(), player);
                break;
            case "quit":
                user(words[1]).ifPresent(user -> this.server.online.remove(user.getUniqueId()));
                break;
            case "perm":
                user(words[1]).ifPresent(user -> user.permissions.add(words[2]));
                break;
            case "money":
                user(words[1]).ifPresent(user -> {
                    Currency currency = words.length > 3 ? this.economy.getOrCreateCurrency(words[3]) : this.economy.getDefaultCurrency();
                    UniqueAccount account = this.economy.getOrCreateAccount(user.getUniqueId()).get();
                    account.deposit(currency, new BigDecimal(words[2]), cause(this));
                    this.server.out.println("[economy] " + user.getName() + ": " + account.getBalance(currency) + " " + currency.getName());
                });
                break;
            case "region":
                RegionUtils.save(new LocalRegion(words[1]));
                break;
            case "members":
                Region region = RegionUtils.load(words[1]);
                List<String> members = region instanceof LocalRegion ? new ArrayList<>(((LocalRegion) region).members.values()) : Collections.emptyList();
                this.server.out.println("[members] " + words[1] + ": " + String.join(", ", members));
                break;
            case "console":
                Sponge.getCommandManager().process(this, line.substring(line.indexOf('/') + 1));
                break;
            case "look":
                Sign sign = this.server.world.signs.get(position(words, 1));
                if (sign == null) {
                    this.server.out.println("[look] no sign there");
                } else {
                    sign.getSignData().lines().get().forEach(text -> this.server.out.println("[look] " + colour(text) + " " + text.toPlain()));
                }
                break;
            case "as":
                Player online = this.server.getUser(words[1]).flatMap(User::getPlayer).orElse(null);
                if (online == null) {
                    this.server.out.println("[server] " + words[1] + " is not online");
                } else {
                    as(online, line.split(" ", 3)[2]);
                }
                break;
            default:
                this.server.out.println("[server] unknown line: " + line);
        }
    }

    private void as(Player player, String action) {
        if (action.startsWith("/")) {
            Sponge.getCommandManager().process(player, action.substring(1));
            return;
        }
        if (action.startsWith("tab /")) {
            this.server.out.println("[tab] " + String.join(" ", Sponge.getCommandManager().getSuggestions(player, action.substring(5))));
            return;
        }
        String[] words = action.split(" ", 5);
        Vector3i pos = position(words, 1);
        World world = this.server.world;
        Location<World> location = new Location<>(world, pos);
        BlockType type = world.blocks.getOrDefault(pos, BlockTypes.AIR);
        BlockSnapshot snapshot = new BlockSnapshot(new BlockState(type), location);
        String at = " at " + words[1] + " " + words[2] + " " + words[3];
        if (words[0].equals("sign")) {
            List<Text> lines = new ArrayList<>();
            for (String text : Arrays.copyOf(words[4].split("\\|", -1), 4)) {
                lines.add(Text.of(text == null ? "" : text));
            }
            // Sponge would post ChangeBlockEvent.Place when a player places the sign, whereas here
            // the sign appears without that event and only ChangeSignEvent decides whether it
            // stays.
            Sign sign = new Sign(location, Collections.nCopies(4, Text.of()));
            world.blocks.put(pos, BlockTypes.STANDING_SIGN);
            world.signs.put(pos, sign);
            ChangeSignEvent event = new ChangeSignEvent(cause(player), sign, new SignData(lines));
            post(event);
            if (event.isCancelled()) {
                world.blocks.remove(pos);
                world.signs.remove(pos);
                this.server.out.println("[world] sign" + at + " not placed");
            } else {
                sign.offer(event.getText());
            }
        } else if (words[0].equals("break")) {
            Transaction<BlockSnapshot> transaction = new Transaction<>(snapshot);
            post(new ChangeBlockEvent.Break(cause(player), Collections.singletonList(transaction)));
            if (transaction.isValid()) {
                world.blocks.remove(pos);
                world.signs.remove(pos);
                this.server.out.println("[world] " + type + at + " broken");
            } else {
                this.server.out.println("[world] " + type + at + " kept");
            }
        } else if (words[0].equals("click")) {
            post(new InteractBlockEvent.Secondary.MainHand(cause(player), snapshot));
        }
    }

    private Optional<User> user(String name) {
        Optional<User> user = this.server.getUser(name);
        if (!user.isPresent()) {
            this.server.out.println("[server] unknown user " + name);
        }
        return user;
    }

    private static Vector3i position(String[] words, int from) {
        return new Vector3i(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static String colour(Text text) {
        if (text.color != null) {
            return text.color.toString();
        }
        return text.children.stream().map(StandInServer::colour).filter(c -> !c.equals("black")).findFirst().orElse("black");
    }

    @Override
    public String getName() {
        return "console";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Text message) {
        this.server.message("console", message);
    }
}
