/*
 * Builds the admin form of member removal. It reuses RemoveCommand's executor, but resolves the
 * region through getRegionElement and requires the admin permission. RemoveCommand still rejects
 * sources that are not players.
 */
package pw.aaron1011.rentableregions.command;

import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.text.Text;

public class AdminRemoveCommand {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Allows an admin to remove a player from a region"))
                .permission("rentableregions.admin.command.remove")
                .arguments(
                        RentableRegionsCommand.getRegionElement(),
                        GenericArguments.user(Text.of("player"))
                )
                .executor(new RemoveCommand())
                .build();
    }
}
