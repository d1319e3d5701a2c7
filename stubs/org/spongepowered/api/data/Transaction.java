// Stand-in for SpongeAPI's Transaction (the real library is not served here).
package org.spongepowered.api.data;

public class Transaction<T> {
    private final T original;
    private boolean valid = true;

    public Transaction(T original) {
        this.original = original;
    }

    public T getOriginal() {
        return this.original;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
