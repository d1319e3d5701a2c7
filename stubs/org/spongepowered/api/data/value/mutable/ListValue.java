// Stand-in for SpongeAPI's ListValue (the real library is not served here).
package org.spongepowered.api.data.value.mutable;

import java.util.ArrayList;
import java.util.List;

public class ListValue<E> {
    private final List<E> elements;

    public ListValue(List<E> elements) {
        this.elements = elements;
    }

    public List<E> get() {
        return new ArrayList<>(this.elements);
    }
}
