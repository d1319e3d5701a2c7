// Stand-in for SpongeAPI's PaginationList (the real library is not served here): sends the title,
// then each line.
package org.spongepowered.api.service.pagination;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.text.Text;

public final class PaginationList {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Text title;
        private List<Text> contents = new ArrayList<>();

        public Builder title(Text title) {
            this.title = title;
            return this;
        }

        public Builder contents(List<Text> contents) {
            this.contents = contents;
            return this;
        }

        /**
         * Sends everything at once, whereas SpongeAPI's PaginationList splits the contents into
         * pages with a header, a footer and navigation.
         */
        public void sendTo(CommandSource source) {
            source.sendMessage(this.title);
            this.contents.forEach(source::sendMessage);
        }
    }
}
