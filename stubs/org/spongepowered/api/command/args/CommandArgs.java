// Stand-in for SpongeAPI's CommandArgs (the real library is not served here): the words typed.
package org.spongepowered.api.command.args;

import java.util.List;
import java.util.Optional;

import org.spongepowered.api.text.Text;

public class CommandArgs {
    private final List<String> words;
    private int index;

    /**
     * Takes words already split on spaces; SpongeAPI builds its args from the raw input through a
     * tokenizer that honours quotes.
     */
    public CommandArgs(List<String> words) {
        this.words = words;
    }

    public boolean hasNext() {
        return this.index < this.words.size();
    }

    public int remaining() {
        return this.words.size() - this.index;
    }

    public String next() throws ArgumentParseException {
        if (!hasNext()) {
            throw createError(Text.of("Not enough arguments!"));
        }
        return this.words.get(this.index++);
    }

    public Optional<String> nextIfPresent() {
        return hasNext() ? Optional.of(this.words.get(this.index++)) : Optional.empty();
    }

    public ArgumentParseException createError(Text message) {
        return new ArgumentParseException(message);
    }
}
