/*
 * Defines the rent subcommand and runs it. A player names a region and is shown its duration and
 * price. Actually renting is deferred to a callback registered for that player with
 * RentableRegions.onConfirm. The callback looks the region up again by name when it runs, so it
 * acts on the state at confirmation, not at the first call.
 */
package pw.aaron1011.rentableregions.command;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.format.TextColors;

import java.util.Optional;

import pw.aaron1011.rentableregions.RentableRegions;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class RentCommand implements CommandExecutor {
    /**
     * The single required string argument is stored under the key "region", which execute reads
     * back with the same key.
     */
    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Rent the specified region"))
                .permission("rentableregions.command.rent")
                .arguments(GenericArguments.string(Text.of("region")))
                .executor(new RentCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        // Only players can rent, because the confirmation callback is keyed to a Player. Other
        // sources get an error message and an empty result.
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(TextColors.RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        String regionName = args.<String>getOne(Text.of("region")).get();

        // An unknown name becomes a CommandException, which Sponge reports to the sender instead
        // of returning a result.
        RentedRegion rentedRegion = RentableRegions.getRegionsData().getRegion(regionName)
                .orElseThrow(() -> new CommandException(Text.of("Unknown region with name " + regionName)));

        // A rented region is rejected here, before any confirmation callback is registered.
        if (rentedRegion.isRented()) {
            src.sendMessage(Text.of(TextColors.RED, "This region is currently being rented!"));
            return CommandResult.empty();
        }

        src.sendMessage(Text.of(TextColors.YELLOW, "You are about to rent region " + regionName + " for " + RentableRegions.formatTime(rentedRegion.getRemainingTime()) + " for a price of $" + rentedRegion.price + ". To confirm, run ")
                .concat(RentableRegionsCommand.getConfirmText()));

        // Registering the callback only stores it. Nothing is rented until the player confirms.
        RentableRegions.onConfirm((Player) src, player -> {
            // The region is fetched again rather than reusing rentedRegion, because it may have
            // been removed between the prompt and the confirmation.
            Optional<RentedRegion> region = RentableRegions.getRegionsData().getRegion(regionName);
            if (!region.isPresent()) {
                player.sendMessage(Text.of(TextColors.RED, "Region " + regionName + " no longer exists!"));
                return;
            }

            // The success message appears only when startRenting returns true. On false nothing
            // more is printed here.
            if (RentableRegions.startRenting(player, region.get())) {
                player.sendMessage(Text.of(TextColors.GREEN, "You successfully rented region " + regionName));
            }
        });

        // Success is returned once the prompt is sent, even though the rental itself has not
        // happened yet.
        return CommandResult.success();
    }
}
