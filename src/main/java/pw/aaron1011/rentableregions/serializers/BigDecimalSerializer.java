/*
 * Stores a BigDecimal as its string form and parses it back, so scale survives the round trip,
 * e.g. 10.50 is written as "10.50" and reads back as 10.50 rather than 10.5.
 */
package pw.aaron1011.rentableregions.serializers;

import com.google.common.reflect.TypeToken;

import java.math.BigDecimal;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class BigDecimalSerializer implements TypeSerializer<BigDecimal> {
    @Nullable @Override public BigDecimal deserialize(@NonNull TypeToken<?> type,
                                                      @NonNull ConfigurationNode value)
            throws ObjectMappingException {
        // A missing node yields the empty default, which the BigDecimal constructor rejects with
        // NumberFormatException.
        return new BigDecimal(value.getString(""));
    }

    @Override public void serialize(@NonNull TypeToken<?> type, @Nullable BigDecimal obj,
                                    @NonNull ConfigurationNode value) throws ObjectMappingException {
        // A null value writes nothing and leaves the node unchanged.
        if (obj == null) {
            return;
        }
        value.setValue(obj.toString());
    }
}
