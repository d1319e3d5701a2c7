// Stand-in for SpongeAPI's CommandSource (the real library is not served here).
package org.spongepowered.api.command;

import org.spongepowered.api.text.Text;

public interface CommandSource {
    String getName();

    boolean hasPermission(String permission);

    void sendMessage(Text message);
}
