// Stand-in for SpongeAPI's User (the real library is not served here): a known user with the
// offline-mode UUID of its name and its permissions, each granting the nodes under it.
package org.spongepowered.api.entity.living.player;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.spongepowered.api.Sponge;

public class User {
    private final String name;
    private final UUID uuid;
    public final Set<String> permissions = new HashSet<>();

    public User(String name) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return this.name;
    }

    public UUID getUniqueId() {
        return this.uuid;
    }

    public Optional<Player> getPlayer() {
        return Sponge.getServer().getPlayer(this.uuid);
    }

    public boolean hasPermission(String permission) {
        return this.permissions.stream().anyMatch(node -> permission.equals(node) || permission.startsWith(node + "."));
    }
}
