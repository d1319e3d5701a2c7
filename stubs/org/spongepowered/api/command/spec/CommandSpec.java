// Stand-in for SpongeAPI's CommandSpec (the real library is not served here): dispatches children
// by alias, checks the permission, parses the arguments and runs the executor.
package org.spongepowered.api.command.spec;

import static org.spongepowered.api.text.format.TextColors.RED;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.ArgumentParseException;
import org.spongepowered.api.command.args.CommandArgs;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.text.Text;

public final class CommandSpec {
    private List<CommandElement> arguments = new ArrayList<>();
    private String permission;
    private CommandExecutor executor;
    private final Map<String, CommandSpec> children = new LinkedHashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    private boolean testPermission(CommandSource source) {
        return this.permission == null || source.hasPermission(this.permission);
    }

    public CommandResult process(CommandSource source, String label, List<String> words) throws CommandException {
        if (!words.isEmpty() && this.children.containsKey(words.get(0))) {
            return this.children.get(words.get(0)).process(source, label + " " + words.get(0), words.subList(1, words.size()));
        }
        if (!testPermission(source)) {
            throw new CommandException(Text.of("You do not have permission to use this command!"));
        }
        if (this.executor == null) {
            throw new CommandException(Text.of("Usage: /" + label + " " + String.join("|", this.children.keySet())));
        }
        CommandArgs args = new CommandArgs(words);
        CommandContext context = new CommandContext();
        try {
            for (CommandElement element : this.arguments) {
                element.parse(source, args, context);
            }
            if (args.hasNext()) {
                throw args.createError(Text.of("Too many arguments!"));
            }
        } catch (ArgumentParseException e) {
            Text usage = Text.of("Usage: /" + label);
            for (CommandElement element : this.arguments) {
                usage = usage.concat(Text.of(" ", element.getUsage(source)));
            }
            source.sendMessage(Text.of(RED, e.getText()));
            source.sendMessage(Text.of(RED, usage));
            return CommandResult.empty();
        }
        return this.executor.execute(source, context);
    }

    /** Goes down the children to the element of the last word. */
    public List<String> complete(CommandSource source, List<String> words) {
        List<String> completions = new ArrayList<>();
        CommandSpec child = this.children.get(words.get(0));
        if (words.size() > 1 && child != null) {
            return child.testPermission(source) ? child.complete(source, words.subList(1, words.size())) : completions;
        }
        if (words.size() == 1) {
            this.children.forEach((alias, spec) -> {
                if (alias.startsWith(words.get(0)) && spec.testPermission(source)) {
                    completions.add(alias);
                }
            });
        }
        CommandArgs args = new CommandArgs(words);
        CommandContext context = new CommandContext();
        for (CommandElement element : this.arguments) {
            if (args.remaining() <= 1) {
                completions.addAll(element.complete(source, args, context));
                break;
            }
            try {
                element.parse(source, args, context);
            } catch (ArgumentParseException e) {
                break;
            }
        }
        return completions;
    }

    public static class Builder {
        private final CommandSpec spec = new CommandSpec();

        /**
         * The description is dropped here, whereas SpongeAPI keeps it for the spec's short
         * description and help.
         */
        public Builder description(Text description) {
            return this;
        }

        public Builder arguments(CommandElement... arguments) {
            this.spec.arguments = Arrays.asList(arguments);
            return this;
        }

        public Builder permission(String permission) {
            this.spec.permission = permission;
            return this;
        }

        public Builder executor(CommandExecutor executor) {
            this.spec.executor = executor;
            return this;
        }

        public Builder child(CommandSpec child, String... aliases) {
            for (String alias : aliases) {
                this.spec.children.put(alias, child);
            }
            return this;
        }

        public CommandSpec build() {
            return this.spec;
        }
    }
}
