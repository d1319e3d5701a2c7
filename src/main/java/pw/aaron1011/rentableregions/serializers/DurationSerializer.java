/*
 * Converts a Duration to and from text through RentableRegions.formatTime and parseTime, so the
 * stored format is whatever those two methods agree on and a value only round-trips if parseTime
 * accepts formatTime's output.
 */
package pw.aaron1011.rentableregions.serializers;

import com.google.common.reflect.TypeToken;

import java.time.Duration;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;

import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

import pw.aaron1011.rentableregions.RentableRegions;

public class DurationSerializer implements TypeSerializer<Duration> {
    @Nullable
    @Override
    public Duration deserialize(@NonNull TypeToken<?> type, @NonNull ConfigurationNode value)
        throws ObjectMappingException {
        // getString has no default here, so a missing node passes null straight to parseTime.
        return RentableRegions.parseTime(value.getString());
    }

    @Override
    public void serialize(@NonNull TypeToken<?> type, @Nullable Duration obj,
        @NonNull ConfigurationNode value) throws ObjectMappingException {
        // Null is skipped and the node is left as it was.
        if (obj != null) {
            value.setValue(RentableRegions.formatTime(obj));
        }
    }
}
