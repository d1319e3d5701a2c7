// Stand-in for SpongeAPI's Player (the real library is not served here): messages to it are
// printed as `[NAME] text`.
package org.spongepowered.api.entity.living.player;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

public class Player extends User implements CommandSource {
    public Player(String name) {
        super(name);
    }

    @Override
    public void sendMessage(Text message) {
        Sponge.getServer().message(getName(), message);
    }
}
