/*
 * Reports how long a region's rental has left. The region argument is resolved by the shared,
 * unfiltered region element, and the duration is formatted with RentableRegions.formatTime.
 */
package pw.aaron1011.rentableregions.command;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.format.TextColors;

import pw.aaron1011.rentableregions.RentableRegions;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class TimeCommand implements CommandExecutor {
    /**
     * There is no player check, so any source with the permission can query any region.
     */
    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Shows the time remaining on a rented region"))
                .arguments(RentableRegionsCommand.getRegionElement())
                .permission("rentableregions.command.time")
                .executor(new TimeCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        // The region element has already converted the typed name into a RentedRegion, so the
        // context holds the object rather than a string.
        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();

        // An unrented region gets an informational message, not an error. Both branches return
        // success.
        if (!region.isRented()) {
            src.sendMessage(Text.of(TextColors.GREEN, "Region " + region.name + " is not currently rented!"));
        } else {
            src.sendMessage(Text.of(TextColors.GREEN, "Time remaining on region " + region.name + ": " + RentableRegions.formatTime(region.getRemainingTime())));
        }

        return CommandResult.success();
    }
}
