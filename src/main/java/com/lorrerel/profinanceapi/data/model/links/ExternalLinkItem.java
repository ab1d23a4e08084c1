/*
 * Adds nothing to ExternalLink; it only marks a link that carries its own sort order and url,
 * passed on unchanged.
 */
package com.lorrerel.profinanceapi.data.model.links;

/**
 * A web link the server configures (with a url): the side menu offers it, and with one at hand
 * the app may ask the user for a store review.
 */
public final class ExternalLinkItem extends ExternalLink {
    public ExternalLinkItem(long id, long sortOrder, String name, String url) {
        super(id, sortOrder, name, url);
    }
}
