// Stand-in for SpongeAPI's ResultType (the real library is not served here).
package org.spongepowered.api.service.economy.transaction;

/**
 * Only two of SpongeAPI's result types exist here.
 */
public enum ResultType {
    SUCCESS, ACCOUNT_NO_FUNDS
}
