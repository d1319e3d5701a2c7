/*
 * Shows the sending player a paged list of the regions they rent, one line per region with its
 * remaining time. The regions come from RentableRegions.getRegionsFor, looked up by the player's
 * UUID.
 */
package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.GREEN;
import static org.spongepowered.api.text.format.TextColors.RED;
import static org.spongepowered.api.text.format.TextColors.WHITE;
import static org.spongepowered.api.text.format.TextColors.YELLOW;

import java.util.stream.Collectors;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.service.pagination.PaginationList;
import org.spongepowered.api.text.Text;

import pw.aaron1011.rentableregions.RentableRegions;

public class ListCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("List the reigons you are currently renting"))
                .permission("rentableregions.command.list")
                .executor(new ListCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        // Sponge's pagination splits long lists into pages with navigation under this title.
        PaginationList.Builder builder = PaginationList.builder()
                .title(Text.of("Rented regions"));

        // Each entry reads like "spawn - Remaining: " followed by the formatted time, with a green
        // name, a white label and a yellow time. A player renting nothing gets an empty list under
        // the title.
        builder.contents(RentableRegions.getRegionsFor(((Player) src).getUniqueId())
                .stream()
                .map(r -> Text.of(GREEN, r.name, WHITE, " - Remaining: ", YELLOW, RentableRegions.formatTime(r.getRemainingTime())))
                .collect(Collectors.toList()));

        // The list is sent to the sender, and the result is success even when the list is empty.
        builder.sendTo(src);
        return CommandResult.success();
    }
}
