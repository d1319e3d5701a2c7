package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.GREEN;

import java.time.Duration;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.text.Text;

import pw.aaron1011.rentableregions.RentableRegions;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class AdminTimeCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Sets the rental time for a region"))
                .arguments(
                        RentableRegionsCommand.getRegionElement(),
                        GenericArguments.string(Text.of("time"))
                )
                .permission("rentableregions.admin.command.time")
                .executor(new AdminTimeCommand())
                .build();
    }


    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();
        Duration time;
        try {
            time = RentableRegions.parseTime(args.<String>getOne(Text.of("time")).get());
        } catch (Exception e) {
            // Any parse failure becomes a CommandException, which Sponge reports to the source.
            // The cause is attached, but its message is not part of the shown text, unlike the
            // sign path.
            throw new CommandException(Text.of("Error parsing time!"), e);
        }

        region.setNewDuration(time);

        // formatTime prints the parsed Duration, so the admin sees how the input was interpreted.
        src.sendMessage(Text.of(GREEN, "Successfully set rental duration of " + region.name + " to " + RentableRegions.formatTime(time)));

        return CommandResult.success();
    }
}
