// Stand-in for SpongeAPI's TextActions (the real library is not served here).
package org.spongepowered.api.text.action;

public final class TextActions {
    public static ClickAction runCommand(String command) {
        return new ClickAction(command);
    }
}
