package pw.aaron1011.rentableregions;

import static org.spongepowered.api.text.format.TextColors.DARK_PURPLE;
import static org.spongepowered.api.text.format.TextColors.GREEN;
import static org.spongepowered.api.text.format.TextColors.LIGHT_PURPLE;
import static org.spongepowered.api.text.format.TextColors.RED;
import static org.spongepowered.api.text.format.TextStyles.UNDERLINE;

import com.universeguard.region.LocalRegion;
import com.universeguard.region.Region;
import com.universeguard.utils.RegionUtils;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.Optional;

import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.block.BlockTypes;
import org.spongepowered.api.data.Transaction;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.block.ChangeBlockEvent;
import org.spongepowered.api.event.block.InteractBlockEvent;
import org.spongepowered.api.event.block.tileentity.ChangeSignEvent;
import org.spongepowered.api.event.filter.cause.First;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.action.TextActions;

import pw.aaron1011.rentableregions.data.LocationData;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class SignListeners {

    @Listener
    public void onChangeSign(ChangeSignEvent event, @First Player player) {
        List<Text> lines = event.getText().lines().get();

        // The tag must match exactly, including case; any other sign is left untouched.
        if (!lines.get(0).toPlain().equals("[Region]")) {
            return;
        }

        if (!player.hasPermission("rentableregions.sign")) {
            event.setCancelled(true);
            player.sendMessage(Text.of(RED, "You do not have permission to create a rental sign!"));
            return;
        }

        String regionName = lines.get(1).toPlain();
        Region region = RegionUtils.load(regionName);

        if (region == null) {
            event.setCancelled(true);
            player.sendMessage(Text.of(RED, String.format("Region '%s' does not exist!", regionName)));
            return;
        }

        if (!(region instanceof LocalRegion)) {
            event.setCancelled(true);
            player.sendMessage(Text.of(RED, String.format("Region '%s' is not a local region!", regionName)));
            return;
        }

        // The tag is recoloured only after the region checks pass. If time or price parsing
        // cancels the event below, the whole sign change is dropped, recolour included.
        lines.set(0, lines.get(0).toBuilder().color(DARK_PURPLE).build());
        event.getText().setElements(lines);

        if (RentableRegions.getRegionsData().getRegion(regionName).isPresent()) {
            player.sendMessage(Text.of(GREEN, "Creating new sign for existing region rental!"));
            RentableRegions.addDuplicateSign(regionName, new LocationData(event.getTargetTile().getLocation()));
            return;
        }

        Duration duration;
        String time = lines.get(2).toPlain();

        try {
            // parseTime may throw any exception; its message is shown to the player as the reason.
            duration = RentableRegions.parseTime(time);
        } catch (Exception e) {
            event.setCancelled(true);
            player.sendMessage(Text.of(RED, "Invalid rental time: " + e.getMessage()));
            return;
        }

        BigDecimal price;
        try {
            // Plain decimal text such as "2.50" or "10" parses; text such as "$5" or an empty line
            // throws NumberFormatException.
            price = new BigDecimal(lines.get(3).toPlain());
        } catch (NumberFormatException e) {
            event.setCancelled(true);
            player.sendMessage(Text.of(RED, "Price " + lines.get(3).toPlain() + " is not a number!"));
            return;
        }

        // The sign being written becomes the new rental's sign location.
        RentedRegion rentedRegion = new RentedRegion(regionName, duration, price, new LocationData(event.getTargetTile().getLocation()));
        RentableRegions.addRentedRegion(regionName, rentedRegion);
        player.sendMessage(Text.of(GREEN, "Successfully created rental sign!"));
    }

    @Listener
    public void onBreak(ChangeBlockEvent.Break event, @First Player player) {
        // One break event can carry several block transactions, and each one is judged on its own.
        for (Transaction<BlockSnapshot> transaction : event.getTransactions()) {
            // Only wall and standing signs are looked up; any other broken block passes through
            // unchanged.
            if (transaction.getOriginal().getState().getType().equals(BlockTypes.WALL_SIGN) || transaction.getOriginal().getState().getType().equals(BlockTypes.STANDING_SIGN)) {
                Optional<RentedRegion> region = RentableRegions.getRegionsData().getForLocation(transaction.getOriginal().getLocation().get());
                if (!region.isPresent()) {
                    continue;
                }

                if (!player.hasPermission("rentableregions.sign")) {
                    // Invalidating just this transaction keeps the sign in place while other
                    // blocks in the same event still break.
                    transaction.setValid(false);
                    player.sendMessage(Text.of(RED, "You do not have permission to break region signs!"));
                    continue;
                }

                // Only this sign is unlinked; the rental itself and any other signs for it remain.
                region.get().removeSign(transaction.getOriginal().getLocation().get());
                player.sendMessage(Text.of(GREEN, "Removed rental sign!"));
            }
        }
    }

    @Listener
    public void onRightClickSign(InteractBlockEvent.Secondary.MainHand event, @First Player player) {
        // Clicks that carry no block location are ignored.
        if (!event.getTargetBlock().getLocation().isPresent()) {
            return;
        }

        // Any right-clicked block whose location is a registered rental sign qualifies, whatever
        // block type it is.
        Optional<RentedRegion> regionOpt = RentableRegions.getRegionsData().getForLocation(event.getTargetBlock().getLocation().get());

        if (!regionOpt.isPresent()) {
            return;
        }

        RentedRegion region = regionOpt.get();
        // Whether the region is rented is checked before permission, so every player sees the
        // "currently rented" message.
        if (region.isRented()) {
            player.sendMessage(Text.of(RED, "This region is currently rented!"));
            return;
        }

        if (!player.hasPermission("rentableregions.command.rent")) {
            player.sendMessage(Text.of(RED, "You do not have permission to rent regins!"));
            return;
        }

        // Clicking the underlined text runs this exact command as the clicking player, with the
        // region name appended.
        String rawCommand = "/rrg rent " + region.name;
        Text command = Text.builder(rawCommand)
                .onClick(TextActions.runCommand(rawCommand))
                .color(LIGHT_PURPLE)
                .style(UNDERLINE)
                .build();
        player.sendMessage(Text.of(GREEN, "Run ").concat(command).concat(Text.of(" to rent this region!")));
    }

}
