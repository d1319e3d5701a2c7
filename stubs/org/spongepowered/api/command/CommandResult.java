// Stand-in for SpongeAPI's CommandResult (the real library is not served here).
package org.spongepowered.api.command;

/**
 * Carries no counts here, unlike Sponge's CommandResult.
 */
public final class CommandResult {
    private static final CommandResult EMPTY = new CommandResult();
    private static final CommandResult SUCCESS = new CommandResult();

    public static CommandResult empty() {
        return EMPTY;
    }

    public static CommandResult success() {
        return SUCCESS;
    }
}
