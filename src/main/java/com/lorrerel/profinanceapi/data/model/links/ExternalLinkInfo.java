/*
 * Carries a contact's e-mail next to the name. It has no url, and it sorts by its own id, since
 * the super call passes the id twice.
 */
package com.lorrerel.profinanceapi.data.model.links;

/**
 * A contact link: the name of the company behind the app and its support e-mail address. Either
 * may be missing.
 */
public final class ExternalLinkInfo extends ExternalLink {
    private final String email;

    public ExternalLinkInfo(long id, String name, String email) {
        super(id, id, name, null);
        this.email = email;
    }

    public final String getEmail() {
        return this.email;
    }
}
