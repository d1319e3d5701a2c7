// Stand-in for the economy service that the server offers (SpongeAPI's EconomyService is not
// served here): the default currency `Dollar`, more made on demand, and an account per UUID.
package org.spongepowered.api.service.economy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.spongepowered.api.service.economy.account.UniqueAccount;

public class EconomyService {
    private final Map<String, Currency> currencies = new LinkedHashMap<>();
    private final Map<UUID, UniqueAccount> accounts = new HashMap<>();

    public Currency getDefaultCurrency() {
        return getOrCreateCurrency("Dollar");
    }

    public Currency getOrCreateCurrency(String name) {
        return this.currencies.computeIfAbsent(name, Currency::new);
    }

    public Set<Currency> getCurrencies() {
        getDefaultCurrency();
        return this.currencies.values().stream().collect(Collectors.toSet());
    }

    public Optional<UniqueAccount> getOrCreateAccount(UUID uuid) {
        // Always present here; SpongeAPI's may give an empty Optional.
        return Optional.of(this.accounts.computeIfAbsent(uuid, UniqueAccount::new));
    }
}
