// Stand-in for SpongeAPI's CommandElement (the real library is not served here).
package org.spongepowered.api.command.args;

import java.util.List;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

public abstract class CommandElement {
    private final Text key;

    protected CommandElement(Text key) {
        this.key = key;
    }

    public Text getKey() {
        return this.key;
    }

    public void parse(CommandSource source, CommandArgs args, CommandContext context) throws ArgumentParseException {
        Object value = parseValue(source, args);
        // An Iterable value is stored here as one argument, whereas SpongeAPI puts each of its
        // elements under the key.
        if (this.key != null && value != null) {
            context.putArg(this.key.toPlain(), value);
        }
    }

    protected abstract Object parseValue(CommandSource source, CommandArgs args) throws ArgumentParseException;

    public abstract List<String> complete(CommandSource src, CommandArgs args, CommandContext context);

    public Text getUsage(CommandSource src) {
        return Text.of("<", this.key, ">");
    }
}
