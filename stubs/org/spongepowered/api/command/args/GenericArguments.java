// Stand-in for SpongeAPI's GenericArguments (the real library is not served here).
package org.spongepowered.api.command.args;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

public final class GenericArguments {

    /** A user the server knows, by name. */
    public static CommandElement user(Text key) {
        return new CommandElement(key) {
            @Override
            protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
                String name = args.next();
                // Only a name held in the server's user map is accepted here; SpongeAPI's user
                // element also takes selectors.
                return Sponge.getServer().getUser(name).orElseThrow(() -> args.createError(Text.of("Could not find user with name " + name)));
            }

            @Override
            public List<String> complete(CommandSource src, CommandArgs args, CommandContext context) {
                String prefix = args.nextIfPresent().orElse("");
                return Sponge.getServer().users.keySet().stream().filter(name -> name.startsWith(prefix)).collect(Collectors.toList());
            }
        };
    }

    public static CommandElement string(Text key) {
        return new CommandElement(key) {
            @Override
            protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
                return args.next();
            }

            @Override
            public List<String> complete(CommandSource src, CommandArgs args, CommandContext context) {
                return new ArrayList<>();
            }
        };
    }

    public static CommandElement bigDecimal(Text key) {
        return new CommandElement(key) {
            @Override
            protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
                String number = args.next();
                try {
                    return new BigDecimal(number);
                } catch (NumberFormatException e) {
                    throw args.createError(Text.of("Expected a number, but input '" + number + "' was not"));
                }
            }

            @Override
            public List<String> complete(CommandSource src, CommandArgs args, CommandContext context) {
                return new ArrayList<>();
            }
        };
    }
}
