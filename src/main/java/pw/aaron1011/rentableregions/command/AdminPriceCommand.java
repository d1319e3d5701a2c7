/*
 * Admin command that sets a new rental price on a region. The region comes from getRegionElement,
 * not the getOwnRegionElement used by the player commands. There is no player check, so any
 * command source may run it.
 */
package pw.aaron1011.rentableregions.command;

import static org.spongepowered.api.text.format.TextColors.GREEN;

import java.math.BigDecimal;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.command.spec.CommandExecutor;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.text.Text;

import pw.aaron1011.rentableregions.data.RentedRegion;

public class AdminPriceCommand implements CommandExecutor {

    public static CommandSpec create() {
        return CommandSpec.builder()
                .description(Text.of("Sets the price for a region"))
                .arguments(
                        RentableRegionsCommand.getRegionElement(),
                        GenericArguments.bigDecimal(Text.of("price"))
                )
                .permission("rentableregions.admin.command.price")
                .executor(new AdminPriceCommand())
                .build();
    }


    @Override
    public CommandResult execute(CommandSource src, CommandContext args) throws CommandException {
        // Both arguments are required, so the Optionals here are present.
        RentedRegion region = args.<RentedRegion>getOne(Text.of("region")).get();
        BigDecimal price = args.<BigDecimal>getOne(Text.of("price")).get();

        region.setNewPrice(price);

        // The price is printed with BigDecimal.toString, so an input of "1E3" is echoed as "1E+3"
        // rather than "1000".
        src.sendMessage(Text.of(GREEN, "Successfully set rental price of " + region.name + " to " + price));

        return CommandResult.success();
    }
}
