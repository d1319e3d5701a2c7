// Stand-in for SpongeAPI's CommandException (the real library is not served here).
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public class CommandException extends Exception {
    private final Text text;

    public CommandException(Text text) {
        this(text, null);
    }

    public CommandException(Text text, Throwable cause) {
        super(text.toPlain(), cause);
        this.text = text;
    }

    public Text getText() {
        return this.text;
    }
}
