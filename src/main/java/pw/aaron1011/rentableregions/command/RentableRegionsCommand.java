/*
 * Assembles the root command tree from each subcommand's spec. It also supplies helpers the
 * subcommands share: a clickable confirmation prompt, and region arguments that resolve a typed
 * name to a RentedRegion and can be narrowed by a predicate.
 */
package pw.aaron1011.rentableregions.command;

import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.action.TextActions;
import org.spongepowered.api.text.format.TextColors;
import org.spongepowered.api.text.format.TextStyles;
import org.spongepowered.api.util.Tristate;

import pw.aaron1011.rentableregions.RentableRegions;
import pw.aaron1011.rentableregions.data.RentedRegion;

public class RentableRegionsCommand {
    public static CommandSpec create() {
        return CommandSpec.builder()
                .child(AddCommand.create(), "add")
                .child(ConfirmCommand.create(), "confirm")
                .child(ListCommand.create(), "list")
                .child(OwnerCommand.create(), "owner")
                .child(RemoveCommand.create(), "remove")
                .child(RentCommand.create(), "rent")
                .child(TimeCommand.create(), "time")
                .child(UnrentCommand.create(), "unrent")
                .build();
    }

    /**
     * The displayed text and the click action use the same string. A click therefore runs exactly
     * the command the player is told to type.
     */
    public static Text getConfirmText() {
        String rawCommand = "/rrg confirm";

        return Text.builder(rawCommand)
                .color(TextColors.LIGHT_PURPLE)
                .style(TextStyles.UNDERLINE)
                .onClick(TextActions.runCommand(rawCommand))
                .build();
    }

    /**
     * Accepts every region, because the predicate always returns true.
     */
    public static CommandElement getRegionElement() {
        return getRegionElement((src, r) -> true);
    }
    /**
     * Non-player sources match no region. A player matches only regions whose owner equals their
     * UUID. A region with a null owner never matches, since UUID.equals(null) is false.
     */
    public static CommandElement getOwnRegionElement() {
        return getRegionElement((src, r) -> {
            if (!(src instanceof Player)) { return false; }
            return ((Player) src).getUniqueId().equals(r.owner);
        });
    }

    /**
     * The predicate is applied twice: once when listing the choice names, and once when resolving
     * a typed name. A region hidden from the list therefore also fails to resolve. The resolver
     * yields null for a name that is unknown or rejected by the predicate.
     */
    public static CommandElement getRegionElement(BiPredicate<CommandSource, RentedRegion> predicate) {
        return new SourceChoicesElement(Text.of("region"),
                src ->
                        RentableRegions.getRegionsData().getAllRegions().stream()
                                .filter(r -> predicate.test(src, r))
                                .map(r -> r.name).collect(Collectors.toList()),
                (src, name) ->
                        RentableRegions.getRegionsData().getRegion(name)
                                .filter(r -> predicate.test(src, r))
                                .orElse(null),
                Tristate.UNDEFINED);
    }

}
