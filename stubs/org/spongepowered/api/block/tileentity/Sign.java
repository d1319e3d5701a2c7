// Stand-in for SpongeAPI's Sign (the real library is not served here): a sign's four lines; each
// change of its text is printed as a world change.
package org.spongepowered.api.block.tileentity;

import com.flowpowered.math.vector.Vector3i;

import java.util.List;
import java.util.stream.Collectors;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.data.manipulator.mutable.tileentity.SignData;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

public class Sign extends TileEntity {
    private List<Text> lines;

    public Sign(Location<World> location, List<Text> lines) {
        super(location);
        this.lines = lines;
    }

    public SignData getSignData() {
        return new SignData(this.lines);
    }

    /**
     * Returns nothing here; Sponge's offer returns a DataTransactionResult.
     */
    public void offer(SignData data) {
        String before = plain(this.lines);
        this.lines = data.lines().get();
        if (!plain(this.lines).equals(before)) {
            Vector3i pos = getLocation().getBlockPosition();
            Sponge.getServer().out.println(String.format("[world] sign at %d %d %d: %s", pos.getX(), pos.getY(), pos.getZ(), plain(this.lines)));
        }
    }

    private static String plain(List<Text> lines) {
        return lines.stream().map(Text::toPlain).collect(Collectors.joining(" | "));
    }
}
