/*
 * Groups the admin time, price and remove subcommands under one parent command, which has no
 * executor or permission of its own.
 */
package pw.aaron1011.rentableregions.command;

import org.spongepowered.api.command.spec.CommandSpec;

public class AdminCommand {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .child(AdminTimeCommand.create(), "time")
                .child(AdminPriceCommand.create(), "price")
                .child(AdminRemoveCommand.create(), "remove")
                .build();
    }
}
