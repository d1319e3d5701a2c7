// Stand-in for SpongeAPI's SignData (the real library is not served here): a copy of sign lines.
package org.spongepowered.api.data.manipulator.mutable.tileentity;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.api.data.value.mutable.ListValue;
import org.spongepowered.api.text.Text;

public class SignData {
    private List<Text> lines;

    public SignData(List<Text> lines) {
        this.lines = new ArrayList<>(lines);
    }

    public ListValue<Text> lines() {
        return new ListValue<>(this.lines);
    }

    public SignData setElements(List<Text> elements) {
        this.lines = new ArrayList<>(elements);
        return this;
    }
}
