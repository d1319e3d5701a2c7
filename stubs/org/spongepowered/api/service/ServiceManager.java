// Stand-in for SpongeAPI's ServiceManager (the real library is not served here).
package org.spongepowered.api.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();

    public <T> void setProvider(Object plugin, Class<T> service, T provider) {
        this.providers.put(service, provider);
    }

    public <T> T provideUnchecked(Class<T> service) {
        Object provider = this.providers.get(service);
        if (provider == null) {
            // Throws IllegalStateException here, whereas SpongeAPI throws ProvisioningException
            // for a service with no provider.
            throw new IllegalStateException("No provider for " + service.getName());
        }
        return service.cast(provider);
    }
}
