/*
 * A serializable row of an account statement, filled field by field through setters while a report
 * is read. Boxed fields stay null when the report leaves them out, so callers must check before
 * unboxing; only tradableId is primitive and uses -1 for none. getAccount() resolves the account
 * id through the global ApiAccess account manager at call time rather than holding an Account.
 */
package com.lorrerel.profinanceapi.model.entities;

import com.lorrerel.profinanceapi.enums.TransactionType;
import com.lorrerel.profinanceapi.model.trading.Account;

import java.io.Serializable;
import java.util.Date;

/**
 * One operation on an account's balance (a trade's result, a deposit, a fee and so on), as the
 * statement and MAM summary reports list them.
 */
public final class AccountStatement implements Serializable {
    private Long operationId;
    private TransactionType transactionType;
    /** The operation's name as the report writes it. */
    private String operationTypeName;
    /**
     * Boxed: null when the report names no account, in which case getAccount() returns null
     * without a lookup.
     */
    private Integer accountId;
    private String symbol;
    /** -1 when the operation concerns no instrument. */
    private long tradableId = -1L;
    private Long tradeId;
    private Long positionId;
    /**
     * createDate, openDate and valueDate are java.util.Date; the setters and getters pass the Date
     * object itself, without a copy.
     */
    private Date createDate;
    private Date openDate;
    private Date valueDate;
    /** The amount as the report writes it, e.g. "-12.50 USD". */
    private String amount;
    /**
     * Given separately from amount, whose text already names a currency.
     */
    private String currency;
    /**
     * openPrice, closePrice and quantity are boxed so a row the report gives no price or quantity
     * for holds null rather than 0.
     */
    private Double openPrice;
    private Double closePrice;
    private Double quantity;
    /**
     * Text, like amount, so it holds whatever the report wrote and is never parsed here.
     */
    private String crossPrice;
    /** 0 buy, 1 sell; null when the report gives no side. */
    private Integer side;

    public final Long getOperationId() {
        return this.operationId;
    }

    public final void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    public final TransactionType getTransactionType() {
        return this.transactionType;
    }

    public final void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public final void setOperationTypeName(String operationTypeName) {
        this.operationTypeName = operationTypeName;
    }

    public final Integer getAccountId() {
        return this.accountId;
    }

    public final void setAccountId(Integer accountId) {
        this.accountId = accountId;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public final void setTradableId(long tradableId) {
        this.tradableId = tradableId;
    }

    public final void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public final void setPositionId(Long positionId) {
        this.positionId = positionId;
    }

    public final Date getCreateDate() {
        return this.createDate;
    }

    public final void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public final void setOpenDate(Date openDate) {
        this.openDate = openDate;
    }

    public final void setValueDate(Date valueDate) {
        this.valueDate = valueDate;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final void setAmount(String amount) {
        this.amount = amount;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setOpenPrice(Double openPrice) {
        this.openPrice = openPrice;
    }

    public final void setClosePrice(Double closePrice) {
        this.closePrice = closePrice;
    }

    public final void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public final void setCrossPrice(String crossPrice) {
        this.crossPrice = crossPrice;
    }

    public final Integer getSide() {
        return this.side;
    }

    public final void setSide(Integer side) {
        this.side = side;
    }

    public final Double getQuantity() {
        return this.quantity;
    }

    public final String getCurrency() {
        return this.currency;
    }

    /** The operation as the server names it; the label when the type has none. */
    public final String getDescription() {
        return this.operationTypeName;
    }

    /** The account of the statement, among the session's. */
    public final Account getAccount() {
        // Looked up on every call, so a statement read back after serialization finds the account
        // in whatever session is current; null when accountId is null or the manager has no such
        // account.
        return this.accountId == null ? null : com.lorrerel.profinanceapi.ApiAccess.INSTANCE.getAccountManager().findAccount(this.accountId);
    }
}
