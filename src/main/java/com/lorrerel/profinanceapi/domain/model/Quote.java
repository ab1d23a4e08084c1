/*
 * A serializable, mutable text holder: value starts empty, and setValue stores whatever it is
 * given, null included.
 */
package com.lorrerel.profinanceapi.domain.model;

import java.io.Serializable;

/**
 * An amount as a report shows it, e.g. the bought and sold sides of an order or trade: the text
 * "amount unit", formatted for display. Empty until set.
 */
public final class Quote implements Serializable {
    private String value = "";

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
