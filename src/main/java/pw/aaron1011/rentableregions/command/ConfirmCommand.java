/*
 * Runs the pending confirmation action a player registered earlier; OwnerCommand registers one
 * through RentableRegions.onConfirm. Callbacks are kept per player UUID in
 * RentableRegions.INSTANCE.confirmCallbacks, and this command consumes them.
 */
package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.RED;

import java.util.function.Consumer;

import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

import pw.aaron1011.rentableregions.RentableRegions;

public class ConfirmCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Confirms the previous command"))
                .permission("rentableregions.command.confirm")
                .executor(new ConfirmCommand())
                .build();
    }

    @Override
    public CommandResult execute(CommandSource src, CommandContext args) {
        if (!(src instanceof Player)) {
            src.sendMessage(Text.of(RED, "You must be a player to run this command!"));
            return CommandResult.empty();
        }

        // remove both fetches and deletes the entry, so each callback runs at most once. A second
        // confirm finds null and reports "Nothing to confirm!".
        Consumer<Player> consumer = RentableRegions.INSTANCE.confirmCallbacks.remove(((Player) src).getUniqueId());
        if (consumer == null) {
            src.sendMessage(Text.of(RED, "Nothing to confirm!"));
            return CommandResult.empty();
        }

        // The callback receives the confirming player, who is the player whose UUID keyed it.
        consumer.accept(((Player) src));

        return CommandResult.success();
    }
}
