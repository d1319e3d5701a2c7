// Stand-in for SpongeAPI's InteractBlockEvent (the real library is not served here).
package org.spongepowered.api.event.block;

import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.cause.Cause;

public class InteractBlockEvent extends Event {
    private final BlockSnapshot target;

    InteractBlockEvent(Cause cause, BlockSnapshot target) {
        super(cause);
        this.target = target;
    }

    public BlockSnapshot getTargetBlock() {
        return this.target;
    }

    public static class Secondary extends InteractBlockEvent {
        Secondary(Cause cause, BlockSnapshot target) {
            super(cause, target);
        }

        public static class MainHand extends Secondary {
            public MainHand(Cause cause, BlockSnapshot target) {
                super(cause, target);
            }
        }
    }
}
