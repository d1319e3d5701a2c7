/*
 * Holds the plugin's two configurable settings, which Configurate's object mapper fills from the
 * named config keys. It also resolves the configured currency name against the Sponge economy
 * service each time getCurrency is called.
 */
package pw.aaron1011.rentableregions;

import com.google.common.collect.Iterables;

import ninja.leaping.configurate.objectmapping.Setting;
import ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.service.economy.Currency;
import org.spongepowered.api.service.economy.EconomyService;

@ConfigSerializable
public class RentableRegionsConfig {

    @Setting(
            value = "refresh-rate",
            comment = "The interval (in seconds) to refresh the time remaining on rental signs"
    )
    public long refreshRate = 1;

    @Setting(
            value = "currency-name",
            comment = "The name of the currency to use when charging players. Use '' to ue the default currency"
    )
    public String currencyName = "";

    public Currency getCurrency() {
        // An empty name selects the economy's default currency. Any other name is matched
        // case-insensitively, so "Gold" finds a currency named "gold".
        if (this.currencyName.isEmpty()) {
            return Sponge.getServiceManager().provideUnchecked(EconomyService.class).getDefaultCurrency();
        } else {
            Currency currency = Iterables.find(Sponge.getServiceManager().provideUnchecked(EconomyService.class).getCurrencies(), c -> c.getName().equalsIgnoreCase(this.currencyName), null);
            // Iterables.find returns the supplied default of null when no currency matches, so an
            // unknown name fails here with the bad name in the message.
            if (currency == null) {
                throw new IllegalStateException("No currency with name: " + this.currencyName);
            }
            return currency;
        }
    }
}
