/*
 * Lets a player add another user as a member of a region they rent. create() builds the command
 * spec, and execute() runs when the command is used. The region argument comes from
 * getOwnRegionElement and is read back under the key "region" as a RentedRegion.
 */
package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.GREEN;
import static org.spongepowered.api.text.format.TextColors.RED;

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

import pw.aaron1011.rentableregions.data.RentedRegion;

public class AddCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Adds a player to a region you're renting"))
                .arguments(
                        RentableRegionsCommand.getOwnRegionElement(),
                        GenericArguments.user(Text.of("player"))
                )
                .permission("rentableregions.command.add")
                .executor(new AddCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        // Console and command blocks get an error and an empty result.
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        // Both arguments are required by the spec, so parsing fails before execute runs, and these
        // get() calls see values.
        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();
        User user = args.<User>getOne(Text.of("player")).get();

        // Membership is compared by UUID; adding someone already listed changes nothing and
        // returns an empty result.
        if (region.addedPlayers.contains(user.getUniqueId())) {
            src.sendMessage(Text.of(RED, "Player " + user.getName() + " is already a member of this region!"));
            return CommandResult.empty();
        } else {
            region.addMember(user, true);
            src.sendMessage(Text.of(GREEN, "Successfully added player " + user.getName() + " as a member of region " + region.name));
            // Only an online target is told; an offline user gets no message.
            user.getPlayer().ifPresent(p -> p.sendMessage(Text.of(GREEN, "You were added as a member of region " + region.name)));

            return CommandResult.success();
        }
    }
}
