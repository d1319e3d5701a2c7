// Stand-in for SpongeAPI's Text (the real library is not served here): content, colour, style,
// click action and children.
package org.spongepowered.api.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongepowered.api.text.action.ClickAction;
import org.spongepowered.api.text.format.TextColor;
import org.spongepowered.api.text.format.TextStyle;

/**
 * Colour, style, click action and children are public fields read directly, as the server's colour
 * lookup does, whereas SpongeAPI's Text exposes them through getters such as getColor and
 * getClickAction.
 */
public class Text {
    public final String content;
    public final TextColor color;
    public final TextStyle style;
    public final ClickAction click;
    public final List<Text> children;

    Text(String content, TextColor color, TextStyle style, ClickAction click, List<Text> children) {
        this.content = content;
        this.color = color;
        this.style = style;
        this.click = click;
        this.children = children;
    }

    /** Colours and styles apply to the parts that follow them. */
    public static Text of(Object... objects) {
        List<Text> children = new ArrayList<>();
        TextColor color = null;
        TextStyle style = null;
        for (Object object : objects) {
            if (object instanceof TextColor) {
                color = (TextColor) object;
            } else if (object instanceof TextStyle) {
                style = (TextStyle) object;
            } else if (object instanceof Text && color == null && style == null) {
                children.add((Text) object);
            } else {
                List<Text> inner = object instanceof Text ? Arrays.asList((Text) object) : new ArrayList<>();
                children.add(new Text(object instanceof Text ? "" : String.valueOf(object), color, style, null, inner));
            }
        }
        return new Text("", null, null, null, children);
    }

    public static Builder builder(String content) {
        return new Text(content, null, null, null, new ArrayList<>()).toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.content = this.content;
        builder.color = this.color;
        builder.style = this.style;
        builder.click = this.click;
        builder.children = this.children;
        return builder;
    }

    public String toPlain() {
        StringBuilder plain = new StringBuilder(this.content);
        this.children.forEach(child -> plain.append(child.toPlain()));
        return plain.toString();
    }

    public Text concat(Text other) {
        return new Text("", null, null, null, Arrays.asList(this, other));
    }

    public static class Builder {
        private String content;
        private TextColor color;
        private TextStyle style;
        private ClickAction click;
        private List<Text> children;

        public Builder color(TextColor color) {
            this.color = color;
            return this;
        }

        public Builder style(TextStyle style) {
            this.style = style;
            return this;
        }

        public Builder onClick(ClickAction click) {
            this.click = click;
            return this;
        }

        public Text build() {
            return new Text(this.content, this.color, this.style, this.click, this.children);
        }
    }
}
