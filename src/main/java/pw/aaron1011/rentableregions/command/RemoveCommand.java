/*
 * Lets a player remove a member from a region they rent. The spec's region argument comes from
 * getOwnRegionElement. AdminRemoveCommand reuses this executor with getRegionElement, so execute
 * only relies on the parsed "region" value, not on how it was chosen.
 */
package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.GREEN;
import static org.spongepowered.api.text.format.TextColors.RED;
import static org.spongepowered.api.text.format.TextColors.YELLOW;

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

public class RemoveCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Removes a player from a region"))
                .arguments(
                        RentableRegionsCommand.getOwnRegionElement(),
                        GenericArguments.user(Text.of("player"))
                )
                .permission("rentableregions.command.remove")
                .executor(new RemoveCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        // This check also applies to the admin form, so neither form can run from the console.
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();
        User user = args.<User>getOne(Text.of("player")).get();

        // Membership is checked by UUID; removing a non-member changes nothing and returns an
        // empty result.
        if (!region.addedPlayers.contains(user.getUniqueId())) {
            src.sendMessage(Text.of(RED, "Player " + user.getName() + " is not a member of this region!"));
            return CommandResult.empty();
        } else {
            // removeMember takes the UUID, while addMember in AddCommand takes the User.
            region.removeMember(user.getUniqueId(), true);
            // Only an online user is told they were removed.
            user.getPlayer().ifPresent(p -> p.sendMessage(Text.of(YELLOW, "You were removed as a member of region " + region.name)));
            src.sendMessage(Text.of(GREEN, "Player " + user.getName() + " was removed as a member of region " + region.name));

            return CommandResult.success();
        }
    }
}
