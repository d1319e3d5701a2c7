// Stand-in for SpongeAPI's ClickAction (the real library is not served here): a command to run.
package org.spongepowered.api.text.action;

public class ClickAction {
    private final String command;

    ClickAction(String command) {
        this.command = command;
    }

    public String getResult() {
        return this.command;
    }
}
