// Stand-in for SpongeAPI's ChangeSignEvent (the real library is not served here).
package org.spongepowered.api.event.block.tileentity;

import org.spongepowered.api.block.tileentity.Sign;
import org.spongepowered.api.data.manipulator.mutable.tileentity.SignData;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.cause.Cause;

public class ChangeSignEvent extends Event {
    private final Sign sign;
    private final SignData text;

    public ChangeSignEvent(Cause cause, Sign sign, SignData text) {
        super(cause);
        this.sign = sign;
        this.text = text;
    }

    public Sign getTargetTile() {
        return this.sign;
    }

    public SignData getText() {
        return this.text;
    }
}
