package com.lorrerel.profinanceapi.model.entities;

import java.util.Date;

/**
 * A working or historical order of one of the user's accounts.
 */
public class Order {
    private int accountId;
    private Date createTime;

    public final int getAccountId() {
        return this.accountId;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final Date getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
