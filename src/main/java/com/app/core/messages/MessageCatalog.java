package com.app.core.messages;

import java.util.HashMap;

/**
 * A named table of message texts by numeric code, with the loader bound to it.
 */
public abstract class MessageCatalog {
    private MessageLoader loader;

    public abstract String getName();

    public abstract HashMap<Integer, String> getMessages();

    public void setLoader(MessageLoader loader) {
        this.loader = loader;
    }

    /** A loader bound to one catalog. */
    public static class MessageLoader {
        private final MessageCatalog catalog;

        public MessageLoader(MessageCatalog catalog) {
            this.catalog = catalog;
        }
    }
}
