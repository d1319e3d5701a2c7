// Stand-in for the economy service's accounts (SpongeAPI's UniqueAccount is not served here): a
// balance per currency; a withdrawal larger than the balance takes nothing.
package org.spongepowered.api.service.economy.account;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.service.economy.Currency;
import org.spongepowered.api.service.economy.transaction.ResultType;
import org.spongepowered.api.service.economy.transaction.TransactionResult;

/**
 * Both transfers ignore their cause, whereas SpongeAPI's UniqueAccount is an interface whose
 * results come from the economy plugin that implements it.
 */
public class UniqueAccount {
    private final UUID uuid;
    private final Map<Currency, BigDecimal> balances = new HashMap<>();

    public UniqueAccount(UUID uuid) {
        this.uuid = uuid;
    }

    public BigDecimal getBalance(Currency currency) {
        return this.balances.getOrDefault(currency, BigDecimal.ZERO);
    }

    public TransactionResult deposit(Currency currency, BigDecimal amount, Cause cause) {
        this.balances.put(currency, getBalance(currency).add(amount));
        return new TransactionResult(ResultType.SUCCESS);
    }

    public TransactionResult withdraw(Currency currency, BigDecimal amount, Cause cause) {
        if (getBalance(currency).compareTo(amount) < 0) {
            return new TransactionResult(ResultType.ACCOUNT_NO_FUNDS);
        }
        this.balances.put(currency, getBalance(currency).subtract(amount));
        return new TransactionResult(ResultType.SUCCESS);
    }
}
