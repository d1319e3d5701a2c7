// Stand-in for SpongeAPI's Task (the real library is not served here): repeating tasks run on the
// server's main thread.
package org.spongepowered.api.scheduler;

import java.util.concurrent.TimeUnit;

import org.spongepowered.api.Sponge;

public class Task {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Runnable runnable;
        private long intervalMillis;

        public Builder execute(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        public Builder interval(long interval, TimeUnit unit) {
            this.intervalMillis = unit.toMillis(interval);
            return this;
        }

        public Task submit(Object plugin) {
            Runnable guarded = () -> {
                try {
                    this.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            };
            // The first run waits one full interval here, and a zero interval throws, whereas
            // Sponge runs a zero-interval task once without repeating.
            Sponge.getServer().mainThread.scheduleAtFixedRate(guarded, this.intervalMillis, this.intervalMillis, TimeUnit.MILLISECONDS);
            return new Task();
        }
    }
}
