// Stand-in for SpongeAPI's CommandContext (the real library is not served here): parsed arguments.
package org.spongepowered.api.command.args;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.spongepowered.api.text.Text;

public class CommandContext {
    private final Map<String, Object> arguments = new HashMap<>();

    public void putArg(String key, Object value) {
        this.arguments.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getOne(Text key) {
        return Optional.ofNullable((T) this.arguments.get(key.toPlain()));
    }
}
