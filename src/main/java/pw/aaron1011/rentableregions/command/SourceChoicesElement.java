/*
 * Lets a command argument take a value from a word, where both the offered words and the value
 * come from functions of the command source. Parsing, tab completion and usage text each ask those
 * functions again for the current source, so different players see different choices.
 */
package pw.aaron1011.rentableregions.command;

import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.ArgumentParseException;
import org.spongepowered.api.command.args.CommandArgs;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.util.Tristate;

/**
 * A choice among names that depend on who runs the command. A word whose value is null is not a
 * valid choice.
 */
public class SourceChoicesElement extends CommandElement {
    /**
     * With choicesInUsage UNDEFINED, the usage lists the choices only up to this many.
     */
    private static final int CUTOFF = 5;

    private final Function<CommandSource, Collection<String>> keys;
    /**
     * Turns a word into its value; returning null marks the word as not valid for this source.
     */
    private final BiFunction<CommandSource, String, Object> values;
    private final Tristate choicesInUsage;

    public SourceChoicesElement(Text key, Function<CommandSource, Collection<String>> keys, BiFunction<CommandSource, String, Object> values, Tristate choicesInUsage) {
        super(key);
        this.keys = keys;
        this.values = values;
        this.choicesInUsage = choicesInUsage;
    }

    @Override
    protected Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException {
        // next throws ArgumentParseException when no word is left.
        String choice = args.next();
        Object value = this.values.apply(source, choice);
        if (value == null) {
            throw args.createError(Text.of("'" + choice + "' is not a valid " + getKey().toPlain() + "!"));
        }
        return value;
    }

    @Override
    public List<String> complete(CommandSource src, CommandArgs args, CommandContext context) {
        String prefix = args.nextIfPresent().orElse("");
        // The prefix match is case-sensitive, and an empty prefix offers every key.
        return this.keys.apply(src).stream().filter(k -> k.startsWith(prefix)).collect(Collectors.toList());
    }

    @Override
    public Text getUsage(CommandSource src) {
        Collection<String> choices = this.keys.apply(src);
        // FALSE always shows the plain key. With UNDEFINED, three choices show as "a|b|c" and six
        // fall back to the key; no choices at all give empty usage, so "/rrg add  <player>" has
        // two spaces.
        if (this.choicesInUsage == Tristate.TRUE || (this.choicesInUsage == Tristate.UNDEFINED && choices.size() <= CUTOFF)) {
            return Text.of(String.join("|", choices));
        }
        return super.getUsage(src);
    }
}
