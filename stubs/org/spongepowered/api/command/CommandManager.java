// Stand-in for SpongeAPI's CommandManager (the real library is not served here): runs a typed
// command line and completes its last word.
package org.spongepowered.api.command;

import static org.spongepowered.api.text.format.TextColors.RED;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.text.Text;

public class CommandManager {
    private final Map<String, CommandSpec> commands = new LinkedHashMap<>();

    /**
     * The plugin argument is ignored, so no plugin-id-prefixed alias is added as SpongeAPI does,
     * and a repeated alias silently replaces the earlier spec.
     */
    public void register(Object plugin, CommandSpec spec, String... aliases) {
        for (String alias : aliases) {
            this.commands.put(alias, spec);
        }
    }

    /** The line is given without its leading slash. */
    public void process(CommandSource source, String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split(" +")));
        CommandSpec spec = this.commands.get(words.get(0));
        try {
            if (spec == null) {
                throw new CommandException(Text.of("Unknown command. Type /help for help."));
            }
            spec.process(source, words.get(0), words.subList(1, words.size()));
        } catch (CommandException e) {
            source.sendMessage(Text.of(RED, e.getText()));
        } catch (RuntimeException e) {
            source.sendMessage(Text.of(RED, "Error occurred while executing command: " + e.getMessage()));
            e.printStackTrace();
        }
    }

    public List<String> getSuggestions(CommandSource source, String line) {
        List<String> words = Arrays.asList(line.split(" ", -1));
        if (words.size() == 1) {
            return this.commands.keySet().stream().filter(alias -> alias.startsWith(line)).collect(Collectors.toList());
        }
        CommandSpec spec = this.commands.get(words.get(0));
        return spec == null ? new ArrayList<>() : spec.complete(source, words.subList(1, words.size()));
    }
}
