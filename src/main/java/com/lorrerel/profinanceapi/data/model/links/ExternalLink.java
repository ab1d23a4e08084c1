/*
 * Holds a server-set link: its id, its order in the menu, its name and its url, all fixed at
 * construction. The one-argument constructor sorts a link by its own id and leaves the name and
 * url null. So these can be null wherever an ExternalLink is read.
 */
package com.lorrerel.profinanceapi.data.model.links;

/**
 * A link the server configures for the app: a web page (with a url) that the side menu offers, in
 * its sort order, or a contact (ExternalLinkInfo).
 */
public class ExternalLink {
    private final long id;
    private final long sortOrder;
    private final String name;
    private final String url;

    public ExternalLink(long id) {
        // For example, new ExternalLink(5) gets sortOrder 5 and no name or url.
        this(id, id, null, null);
    }

    public ExternalLink(long id, long sortOrder, String name, String url) {
        this.id = id;
        this.sortOrder = sortOrder;
        this.name = name;
        this.url = url;
    }

    public final long getId() {
        return this.id;
    }

    public final long getSortOrder() {
        return this.sortOrder;
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }
}
