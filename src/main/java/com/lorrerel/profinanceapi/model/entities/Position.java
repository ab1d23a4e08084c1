package com.lorrerel.profinanceapi.model.entities;

/**
 * An open position of one of the user's accounts.
 */
public class Position {
    private int accountId;

    public final int getAccountId() {
        return this.accountId;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }
}
