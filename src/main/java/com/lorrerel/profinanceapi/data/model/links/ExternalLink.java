package com.lorrerel.profinanceapi.data.model.links;

/**
 * A link the server offers the app (a web page, a contact), identified by its id.
 */
public class ExternalLink {
    private final long id;

    public ExternalLink(long id) {
        this.id = id;
    }

    public final long getId() {
        return this.id;
    }
}
