// Stand-in for SpongeAPI's ArgumentParseException (the real library is not served here).
package org.spongepowered.api.command.args;

import org.spongepowered.api.command.CommandException;
import org.spongepowered.api.text.Text;

public class ArgumentParseException extends CommandException {
    public ArgumentParseException(Text message) {
        super(message);
    }
}
