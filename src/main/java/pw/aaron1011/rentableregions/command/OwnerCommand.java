/*
 * Transfers a rental the sender owns to another user in two stages. execute() only warns and
 * registers a callback through RentableRegions.onConfirm. ConfirmCommand later runs that callback,
 * which checks everything again and makes the transfer. The transfer changes the region's owner,
 * moves the region name between the two players' rentedRegions records and updates the member
 * list, saving region and player data.
 */
package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.GREEN;
import static org.spongepowered.api.text.format.TextColors.RED;
import static org.spongepowered.api.text.format.TextColors.YELLOW;

import java.util.Optional;
import java.util.UUID;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.entity.living.player.User;
import org.spongepowered.api.text.Text;

import pw.aaron1011.rentableregions.RentableRegions;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class OwnerCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Transfers ownership of a rental"))
                .arguments(
                        RentableRegionsCommand.getOwnRegionElement(),
                        GenericArguments.user(Text.of("player"))
                )
                .permission("rentableregions.command.owner")
                .executor(new OwnerCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();
        User user = args.<User>getOne(Text.of("player")).get();

        // Only the name and UUIDs are kept for the callback. The region is looked up again at
        // confirm time, since it may have been removed or re-rented meanwhile.
        String regionName = region.name;
        UUID playerUUID = ((Player) src).getUniqueId();
        UUID userUUID = user.getUniqueId();

        src.sendMessage(Text.of(YELLOW, "You are about to transfer ownership of region " + regionName + " to " + user.getName() + " . To confirm, run ").concat(RentableRegionsCommand.getConfirmText()));

        // Nothing changes until the player runs the confirm command.
        RentableRegions.onConfirm((Player) src, player -> {
            Optional<RentedRegion> rentedRegion = RentableRegions.getRegionsData().getRegion(regionName);
            // This covers a region deleted between issuing the command and confirming it.
            if (!rentedRegion.isPresent()) {
                player.sendMessage(Text.of(RED, "Region " + regionName + " no longer exists!"));
                return;
            }

            // Ownership is checked on the freshly looked-up region, not the one captured when the
            // command ran.
            if (!rentedRegion.get().isRented() || !rentedRegion.get().owner.equals(player.getUniqueId())) {
                player.sendMessage(Text.of(RED, "You do not own region " + regionName));
                return;
            }

            // An empty Optional means the target may rent the region; otherwise the Text holds the
            // reason, which is shown after the prefix.
            Optional<Text> error = RentableRegions.canRent(user, rentedRegion.get());

            if (error.isPresent()) {
                player.sendMessage(Text.of("Cannot transfer ownership of region to " + user.getName() + ": ").concat(error.get()));
                return;
            }

            // src is the player who issued the command, the same player the callback received.
            src.sendMessage(Text.of(GREEN, "You transferrred ownership of region " + regionName + " to " + user.getName()));
            user.getPlayer().ifPresent(p -> p.sendMessage(Text.of(GREEN, "You are now the owner of region " + regionName)));

            // The owner field is set before the region data save on the next step, so that save
            // records the new owner.
            rentedRegion.get().owner = userUUID;

            RentableRegions.INSTANCE.saveRegionsData();

            // The region name moves from the old owner's record to the new owner's, and both
            // records are saved.
            RentableRegions.getPlayerData(playerUUID).rentedRegions.remove(rentedRegion.get().name);
            RentableRegions.getPlayerData(userUUID).rentedRegions.add(rentedRegion.get().name);
            RentableRegions.savePlayerData(playerUUID);
            RentableRegions.savePlayerData(userUUID);

            // Save the new owner in the list of added players
            rentedRegion.get().removeMember(playerUUID, false);
            rentedRegion.get().addMember(user, false);
        });

        return CommandResult.success();
    }
}
