/*
 * Runs a Sponge plugin that rents out named regions for money. onInit sets the static INSTANCE and
 * loads the config and regions.conf, using extra serializers for BigDecimal, Duration and Instant.
 * It then rebuilds the sign cache, registers the rrg and rrgadmin commands and the sign listeners,
 * and starts a repeating task that checks each rental and rewrites its signs. The static helpers
 * that touch data or config go through INSTANCE, so they fail before onInit has run. Renting
 * withdraws the price before any state changes. Ending a rental may refund part of the price,
 * clears the region and saves both regions and player data, and stopping the server saves both
 * stores.
 */
package pw.aaron1011.rentableregions;

import static org.spongepowered.api.text.format.TextColors.DARK_PURPLE;
import static org.spongepowered.api.text.format.TextColors.GREEN;
import static org.spongepowered.api.text.format.TextColors.RED;
import static org.spongepowered.api.text.format.TextColors.YELLOW;

import com.google.common.collect.Lists;
import com.google.common.reflect.TypeToken;
import com.google.inject.Inject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import ninja.leaping.configurate.ConfigurationOptions;
import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.loader.ConfigurationLoader;
import ninja.leaping.configurate.objectmapping.ObjectMapper;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializers;

import org.slf4j.Logger;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.block.tileentity.Sign;
import org.spongepowered.api.data.manipulator.mutable.tileentity.SignData;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.entity.living.player.User;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.game.state.GameInitializationEvent;
import org.spongepowered.api.event.game.state.GameStoppingServerEvent;
import org.spongepowered.api.plugin.Plugin;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.service.economy.Currency;
import org.spongepowered.api.service.economy.EconomyService;
import org.spongepowered.api.service.economy.account.UniqueAccount;
import org.spongepowered.api.service.economy.transaction.ResultType;
import org.spongepowered.api.text.Text;

import pw.aaron1011.rentableregions.command.AdminCommand;
import pw.aaron1011.rentableregions.command.RentableRegionsCommand;
import pw.aaron1011.rentableregions.data.DataStorageManager;
import pw.aaron1011.rentableregions.data.LocationData;
import pw.aaron1011.rentableregions.data.PlayerData;
import pw.aaron1011.rentableregions.data.RegionsData;
import pw.aaron1011.rentableregions.data.RentedRegion;
import pw.aaron1011.rentableregions.serializers.BigDecimalSerializer;
import pw.aaron1011.rentableregions.serializers.DurationSerializer;
import pw.aaron1011.rentableregions.serializers.InstantSerializer;

/**
 * The plugin: loads the config and data, registers the commands and sign listeners, keeps the signs
 * up to date, and charges and refunds renters through the economy service.
 */
@Plugin(id = "rentableregions", name = "RentableRegions")
public class RentableRegions {

    /**
     * One or more number-and-unit groups, such as 1d2h30m.
     */
    private static final Pattern TIME_FORMAT = Pattern.compile("(\\d+[dhms])+");
    /**
     * Finds each number-and-unit pair in turn, once TIME_FORMAT has checked the whole string;
     * group 1 is the amount and group 2 the unit letter.
     */
    private static final Pattern TIME_PART = Pattern.compile("(\\d+)([dhms])");

    /**
     * Set in onInit; a static method that reads it throws NullPointerException if it is called
     * earlier.
     */
    public static RentableRegions INSTANCE;

    /**
     * Filled by injection; saveRegionsData reports failed saves here.
     */
    @Inject
    public Logger logger;

    /**
     * The pending confirmation of each player; a new prompt replaces the old one.
     */
    public Map<UUID, Consumer<Player>> confirmCallbacks = new HashMap<>();

    /**
     * Filled once in onInit; it supplies the refresh rate and the currency for every charge,
     * refund and message.
     */
    private RentableRegionsConfig config;
    private ConfigurationLoader<CommentedConfigurationNode> regionsLoader;
    /**
     * Kept from loading so that saveRegionsData can write the current data into the same node and
     * file.
     */
    private CommentedConfigurationNode regionsNode;
    private RegionsData regionsData;
    private DataStorageManager<PlayerData> playerData;

    @Listener
    public void onInit(GameInitializationEvent event) throws Exception {
        // Set first, so that anything registered below can reach the plugin through the static
        // helpers.
        INSTANCE = this;
        Path configDir = Sponge.getConfigManager().getPluginConfig(this).getDirectory();
        Files.createDirectories(configDir);

        // The child serializer set adds the three types, and the same options go to both loaders
        // and to the player data store, so every file can hold BigDecimal, Duration and Instant
        // values.
        ConfigurationOptions options = ConfigurationOptions.defaults().setSerializers(TypeSerializers.getDefaultSerializers().newChild()
                .registerType(TypeToken.of(BigDecimal.class), new BigDecimalSerializer())
                .registerType(TypeToken.of(Duration.class), new DurationSerializer())
                .registerType(TypeToken.of(Instant.class), new InstantSerializer()));

        // Saving the config back gives a new server the file with its defaults and comments.
        ConfigurationLoader<CommentedConfigurationNode> configLoader = HoconConfigurationLoader.builder()
                .setPath(configDir.resolve("rentableregions.conf")).build();
        CommentedConfigurationNode configNode = configLoader.load(options);
        ObjectMapper<RentableRegionsConfig>.BoundInstance configMapper = ObjectMapper.forClass(RentableRegionsConfig.class).bindToNew();
        this.config = configMapper.populate(configNode);
        configMapper.serialize(configNode);
        configLoader.save(configNode);

        this.regionsLoader = HoconConfigurationLoader.builder().setPath(configDir.resolve("regions.conf")).build();
        this.regionsNode = this.regionsLoader.load(options);
        // A missing or empty regions.conf gives a fresh, empty RegionsData instead of null.
        this.regionsData = this.regionsNode.getValue(TypeToken.of(RegionsData.class), new RegionsData());
        // The sign cache is not saved, so every sign location is mapped back to its region here;
        // if two regions list the same location, whichever is put last wins.
        this.regionsData.regions.values().forEach(region -> region.signs.forEach(sign -> this.regionsData.signCache.put(sign, region)));

        // Player data goes under "players" with the same options, so its Instant and Duration
        // fields use the same serializers.
        this.playerData = new DataStorageManager<>("players", PlayerData.class, options);

        Sponge.getCommandManager().register(this, RentableRegionsCommand.create(), "rrg");
        Sponge.getCommandManager().register(this, AdminCommand.create(), "rrgadmin");
        Sponge.getEventManager().registerListeners(this, new SignListeners());

        // Runs every refreshRate seconds from the config.
        Task.builder()
                .interval(this.config.refreshRate, TimeUnit.SECONDS)
                .execute(() -> {
                    // Iterates a copy, so a change to the regions map during checkRented or
                    // refreshSigns cannot break the loop.
                    for (RentedRegion region : new ArrayList<>(this.regionsData.getAllRegions())) {
                        region.checkRented();
                        // Runs after checkRented, so the sign shows whatever state the check left,
                        // and the remaining time on rented signs counts down once per refresh.
                        refreshSigns(region);
                    }
                })
                .submit(this);
    }

    @Listener
    public void onStopping(GameStoppingServerEvent event) {
        // saveRegionsData logs its failures instead of throwing, so player data is still saved
        // when the regions file cannot be written.
        saveRegionsData();
        this.playerData.saveAllData();
    }

    /**
     * Each player has at most one pending action, so a second prompt drops the first one
     * unconfirmed.
     */
    public static void onConfirm(Player player, Consumer<Player> callback) {
        INSTANCE.confirmCallbacks.put(player.getUniqueId(), callback);
    }

    public static RegionsData getRegionsData() {
        return INSTANCE.regionsData;
    }

    public void saveRegionsData() {
        try {
            // The whole RegionsData replaces the node's value and is written to disk; on failure
            // the data stays in memory and the caller is not told.
            this.regionsNode.setValue(TypeToken.of(RegionsData.class), this.regionsData);
            this.regionsLoader.save(this.regionsNode);
        } catch (Exception e) {
            this.logger.error("Failed to save regions data", e);
        }
    }

    public static void addRentedRegion(String name, RentedRegion region) {
        getRegionsData().regions.put(name, region);
        // Each sign of the new region goes into the cache so sign lookups find it, and the file is
        // saved at once.
        region.signs.forEach(sign -> getRegionsData().signCache.put(sign, region));
        INSTANCE.saveRegionsData();
    }

    public static void addDuplicateSign(String name, LocationData sign) {
        // A region with this name must exist; otherwise region is null and the next line throws
        // NullPointerException.
        RentedRegion region = getRegionsData().regions.get(name);
        region.signs.add(sign);
        getRegionsData().signCache.put(sign, region);
        INSTANCE.saveRegionsData();
    }

    /**
     * Reads the form that formatTime writes; anything else throws with a message saying why.
     */
    public static Duration parseTime(String time) {
        // The whole string must match: "2 h" fails on the space, "1h30" on the trailing digits
        // with no unit, and "" because at least one group is needed.
        if (time == null || !TIME_FORMAT.matcher(time).matches()) {
            throw new IllegalArgumentException("'" + time + "' is not a time such as 1d2h30m (units d, h, m, s)");
        }
        Duration duration = Duration.ZERO;
        Matcher matcher = TIME_PART.matcher(time);
        // Units may repeat and come in any order, and they add up: "1h1h" gives two hours, and
        // "1d2h30m" gives 86400 + 7200 + 1800 = 95400 seconds. A number with too many digits makes
        // parseLong throw NumberFormatException, which is also an IllegalArgumentException.
        while (matcher.find()) {
            long amount = Long.parseLong(matcher.group(1));
            switch (matcher.group(2)) {
                case "d":
                    duration = duration.plusDays(amount);
                    break;
                case "h":
                    duration = duration.plusHours(amount);
                    break;
                case "m":
                    duration = duration.plusMinutes(amount);
                    break;
                // Only "s" reaches here, because TIME_PART allows just the letters d, h, m and s.
                default:
                    duration = duration.plusSeconds(amount);
            }
        }
        return duration;
    }

    /**
     * Whole seconds only; a duration under a second is "0s".
     */
    public static String formatTime(Duration duration) {
        // getSeconds drops the fraction, so 59m59.9s prints as "59m59s".
        long seconds = duration.getSeconds();
        // Days are not capped. For 95400 seconds: 95400 / 86400 = 1 day, 95400 / 3600 = 26, and 26
        // % 24 = 2 hours, 1590 % 60 = 30 minutes and 0 seconds, which gives "1d2h30m".
        long[] amounts = {seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < amounts.length; i++) {
            // Zero units are left out, so 3660 seconds gives "1h1m", not "1h1m0s".
            if (amounts[i] != 0) {
                time.append(amounts[i]).append("dhms".charAt(i));
            }
        }
        return time.length() == 0 ? "0s" : time.toString();
    }

    public static PlayerData getPlayerData(UUID uuid) {
        return INSTANCE.playerData.getData(uuid);
    }

    public static void savePlayerData(UUID uuid) {
        INSTANCE.playerData.saveData(uuid);
    }

    public static List<RentedRegion> getRegionsFor(UUID uuid) {
        // Names in the player's list with no region behind them are dropped silently; the result
        // keeps the list's order.
        return getPlayerData(uuid).rentedRegions.stream()
                .map(name -> getRegionsData().getRegion(name))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    private static UniqueAccount getAccount(UUID uuid) {
        // provideUnchecked throws if no economy service is registered, and a user with no account
        // gives IllegalStateException.
        return Sponge.getServiceManager().provideUnchecked(EconomyService.class).getOrCreateAccount(uuid)
                .orElseThrow(() -> new IllegalStateException("No economy account for " + uuid));
    }

    /**
     * Why the user may not rent the region, if anything; whether it is rented now is not checked.
     */
    public static Optional<Text> canRent(User user, RentedRegion region) {
        // Permission is checked before the balance, so a user lacking both only hears about the
        // permission.
        if (!user.hasPermission("rentableregions.command.rent")) {
            return Optional.of(Text.of(RED, user.getName() + " does not have permission to rent regions!"));
        }
        Currency currency = INSTANCE.config.getCurrency();
        // A balance equal to the price passes, since only a negative compareTo refuses; a balance
        // of 0 against a price of 100 gives "cannot afford the price of 100 Dollar!".
        if (getAccount(user.getUniqueId()).getBalance(currency).compareTo(region.price) < 0) {
            return Optional.of(Text.of(RED, user.getName() + " cannot afford the price of " + region.price + " " + currency.getName() + "!"));
        }
        return Optional.empty();
    }

    public static boolean startRenting(Player player, RentedRegion region) {
        // Each refusal returns before the withdrawal, and a failed withdrawal returns before any
        // state changes, so a refused player is never charged.
        if (region.isRented()) {
            player.sendMessage(Text.of(RED, "Region " + region.name + " is currently being rented!"));
            return false;
        }
        Optional<Text> error = canRent(player, region);
        if (error.isPresent()) {
            player.sendMessage(error.get());
            return false;
        }
        Currency currency = INSTANCE.config.getCurrency();
        if (getAccount(player.getUniqueId()).withdraw(currency, region.price, Cause.of(EventContext.empty(), INSTANCE)).getResult() != ResultType.SUCCESS) {
            player.sendMessage(Text.of(RED, "Unable to pay " + region.price + " " + currency.getName() + " for region " + region.name + "!"));
            return false;
        }

        // Only after payment: the renter becomes owner, the region name is stored in the player's
        // data and saved, the renter is added as a member and the signs are rewritten.
        region.setRentedBy(player);
        getPlayerData(player.getUniqueId()).rentedRegions.add(region.name);
        savePlayerData(player.getUniqueId());
        region.addMember(player, false);
        INSTANCE.refreshSigns(region);
        return true;
    }

    /**
     * With refund, the owner gets back the price times the part of the rental time that is left.
     */
    public static void stopRenting(UUID owner, RentedRegion region, boolean refund) {
        BigDecimal refunded = BigDecimal.ZERO;
        if (refund) {
            // The full rental span runs from startTime to endTime; Math.max below keeps a zero
            // span from dividing by zero.
            long rentalMillis = Duration.between(region.startTime, region.endTime).toMillis();
            // Price times remaining over total, at two decimals rounded down. For a price of 100,
            // a 1h rental of 3,600,000 ms and 59m57s left (3,597,000 ms), this is 99.916…, which
            // becomes 99.91.
            refunded = region.price.multiply(BigDecimal.valueOf(region.getRemainingTime().toMillis()))
                    .divide(BigDecimal.valueOf(Math.max(rentalMillis, 1)), 2, RoundingMode.DOWN);
            getAccount(owner).deposit(INSTANCE.config.getCurrency(), refunded, Cause.of(EventContext.empty(), INSTANCE));
        }

        region.removeMember(owner, false);
        // Loops over a copy, so removeMember can change addedPlayers without breaking the loop.
        for (UUID added : new ArrayList<>(region.addedPlayers)) {
            region.removeMember(added, false);
        }
        region.addedPlayers.clear();
        region.owner = null;
        region.startTime = null;
        region.endTime = null;

        // The player data is updated and saved first, then the regions file, and the signs last,
        // so they show the freed region.
        getPlayerData(owner).rentedRegions.remove(region.name);
        savePlayerData(owner);
        region.updateTimeAndDuration();
        INSTANCE.saveRegionsData();
        INSTANCE.refreshSigns(region);

        String refundText = refund ? " You were refunded " + refunded + " " + INSTANCE.config.getCurrency().getName() + "." : "";
        // Only an online owner gets the notice; an offline owner is still refunded.
        Sponge.getServer().getPlayer(owner).ifPresent(p -> p.sendMessage(Text.of(YELLOW, "Your rental of region " + region.name + " has ended." + refundText)));
    }

    /**
     * Writes the region's state on each of its signs; a block that is no longer a sign is left
     * alone.
     */
    public void refreshSigns(RentedRegion region) {
        // Four lines: "[Region]" in dark purple, then the name. A free shop1 renting for 1h at 100
        // shows "1h" and a green "100"; a rented one shows the time left and a red "Rented".
        List<Text> lines = Lists.newArrayList(Text.of(DARK_PURPLE, "[Region]"), Text.of(region.name));
        if (region.isRented()) {
            lines.add(Text.of(formatTime(region.getRemainingTime())));
            lines.add(Text.of(RED, "Rented"));
        } else {
            lines.add(Text.of(formatTime(region.getRentalLength())));
            lines.add(Text.of(GREEN, region.price));
        }

        for (LocationData sign : region.signs) {
            // A location whose block is no longer a sign is skipped and stays in region.signs.
            sign.getLocation().getTileEntity()
                    .filter(tile -> tile instanceof Sign)
                    .map(tile -> (Sign) tile)
                    .ifPresent(tile -> {
                        SignData data = tile.getSignData();
                        // SignData is a copy of the sign's data, so the new lines appear only once
                        // offer writes them back to the tile.
                        data.setElements(lines);
                        tile.offer(data);
                    });
        }
    }
}
