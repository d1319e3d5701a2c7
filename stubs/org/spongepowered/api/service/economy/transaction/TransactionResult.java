// Stand-in for SpongeAPI's TransactionResult (the real library is not served here).
package org.spongepowered.api.service.economy.transaction;

public class TransactionResult {
    private final ResultType result;

    public TransactionResult(ResultType result) {
        this.result = result;
    }

    public ResultType getResult() {
        return this.result;
    }
}
