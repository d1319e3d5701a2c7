/*
 * Stores an Instant as a long count of epoch milliseconds and reads it back the same way, so
 * precision below one millisecond is dropped on the round trip.
 */
package pw.aaron1011.rentableregions.serializers;

import com.google.common.reflect.TypeToken;

import java.time.Instant;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class InstantSerializer implements TypeSerializer<Instant> {
    @Nullable @Override
    public Instant deserialize(@NonNull TypeToken<?> type, @NonNull ConfigurationNode value)
            throws ObjectMappingException {
        // -1 serves as the missing-value marker, so an Instant exactly one millisecond before the
        // epoch would read back as null.
        long epochMillis = value.getLong(-1);
        if (epochMillis != -1) {
            return Instant.ofEpochMilli(epochMillis);
        } else {
            return null;
        }
    }

    @Override public void serialize(@NonNull TypeToken<?> type, @Nullable Instant obj,
                                    @NonNull ConfigurationNode value) throws ObjectMappingException {
        if (obj == null) {
            return;
        }
        // toEpochMilli throws ArithmeticException for instants too far from the epoch to fit in a
        // long.
        value.setValue(obj.toEpochMilli());
    }
}
