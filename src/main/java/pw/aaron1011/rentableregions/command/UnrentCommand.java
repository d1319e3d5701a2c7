/*
 * Lets a player end their own rental in two steps. Execution validates the request and prompts the
 * player. The stopRenting call happens later, in a callback registered with
 * RentableRegions.onConfirm, after the region is looked up and checked again.
 */
package pw.aaron1011.rentableregions.command;

import java.util.Optional;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.format.TextColors;

import pw.aaron1011.rentableregions.RentableRegions;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class UnrentCommand implements CommandExecutor {
    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Stops renting a region, giving you a partial refund"))
                .permission("rentableregions.command.unrent")
                .arguments(RentableRegionsCommand.getOwnRegionElement())
                .executor(new UnrentCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        // Only players can unrent, since ownership is compared against the player's UUID.
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(TextColors.RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();

        if (!region.isRented()) {
            src.sendMessage(Text.of(TextColors.RED, "This region is not currently being rented"));
            return CommandResult.empty();
        }

        src.sendMessage(Text.of(TextColors.YELLOW, "You are going to stop renting region " + region.name + ". To confirm, run ")
                .concat(RentableRegionsCommand.getConfirmText()));

        // The callback captures only the name, so the region is looked up afresh when the player
        // confirms.
        String regionName = region.name;

        RentableRegions.onConfirm((Player) src, p -> {
            Optional<RentedRegion> rentedRegion = RentableRegions.getRegionsData().getRegion(regionName);

            if (!rentedRegion.isPresent() ) {
                src.sendMessage(Text.of(TextColors.RED, "Region " + regionName + " no longer exists!"));
                return;
            }

            // Rental and ownership are checked again at confirmation. Either could have changed
            // since the prompt, for example through expiry or another rental.
            if (rentedRegion.get().isRented() && rentedRegion.get().owner.equals(((Player)src).getUniqueId())) {
                RentableRegions.stopRenting(((Player) src).getUniqueId(), rentedRegion.get(), true);
            } else {
                src.sendMessage(Text.of(TextColors.RED, "Cannot unrent - you are not currently renting region " + regionName));
            }

        });

        return CommandResult.success();
    }
}
