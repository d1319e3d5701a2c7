// Stand-in for SpongeAPI's ChangeBlockEvent (the real library is not served here).
package org.spongepowered.api.event.block;

import java.util.List;

import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.data.Transaction;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.cause.Cause;

public class ChangeBlockEvent extends Event {
    private final List<Transaction<BlockSnapshot>> transactions;

    ChangeBlockEvent(Cause cause, List<Transaction<BlockSnapshot>> transactions) {
        super(cause);
        this.transactions = transactions;
    }

    public List<Transaction<BlockSnapshot>> getTransactions() {
        return this.transactions;
    }

    public static class Break extends ChangeBlockEvent {
        public Break(Cause cause, List<Transaction<BlockSnapshot>> transactions) {
            super(cause, transactions);
        }
    }
}
