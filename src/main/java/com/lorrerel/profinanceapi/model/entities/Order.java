/*
 * Holds one order's server fields and its order-entry values in mutable fields, reached through
 * two sets of accessors: get/set names and record-style names that read and write the same fields.
 * The int orderType decides whether it is a market, stop, limit or other order, the int side
 * decides buy or sell, and status decides whether it is still working. The instrument is transient
 * and is set from outside after construction or deserialization, so every answer built on it (the
 * symbolName fallback, requiresMultiplier) changes once setInstrument is called. The copy
 * constructor, resetForCopy and differsFrom together serve a modify, or a new order like an
 * existing one.
 */
package com.lorrerel.profinanceapi.model.entities;

import com.lorrerel.profinanceapi.domain.model.Quote;
import com.lorrerel.profinanceapi.domain.symbol.SymbolId;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.enums.ProductType;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.models.enums.AmountType;
import com.lorrerel.profinanceapi.models.enums.StopType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

/**
 * A working or historical order of one of the user's accounts. It travels in a screen's arguments
 * (Serializable); its instrument stays behind and is looked up again by the symbol id.
 */
public class Order implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Final and set only by a constructor; the no-argument and name-based constructors leave it
     * null.
     */
    private final SymbolId symbolId;
    /**
     * Transient, so an order read back from serialized form has a null instrument until
     * setInstrument is called again.
     */
    private transient Instrument instrument;
    /**
     * Stays 0 when the order is built by name while no current account exists.
     */
    private int accountId;
    private Date createTime;
    private Date updateTime;
    /**
     * Stays 0 until the server assigns an id, which is what isPlaced tests.
     */
    private long orderId;
    private String externalId;
    private String externalOrderId;
    /** 0 buy, 1 sell. */
    private int side;
    /** An order type id (core.orders.OrderTypes). */
    private int orderType;
    private boolean notStopOrder = true;
    /**
     * STATUS_NONE is not among the statuses isActive accepts, so a fresh order reads as not
     * active.
     */
    private OrderStatus status = OrderStatus.STATUS_NONE;
    private OrderStatus eventStatus = OrderStatus.STATUS_NONE;
    private ProductType productType = ProductType.GENERAL;
    private OrderSource source;
    private short leverage = 1;
    /**
     * The four amounts start at zero rather than null, so two fresh orders compare as equal in
     * differsFrom.
     */
    private BigDecimal price = BigDecimal.ZERO;
    private BigDecimal stopPrice = BigDecimal.ZERO;
    private BigDecimal quantity = BigDecimal.ZERO;
    private BigDecimal disclosedQuantity = BigDecimal.ZERO;
    /** The time in force code (ReportParser.toValidityCode): 1 Day, 2 GTC, 4 GTD and so on. */
    private byte validity = 2;
    /** The expiry of a GTD order. */
    private Date expirationDate;
    /**
     * Final, and created for each instance; the copy constructor does not take other's quotes, so
     * a copy starts with its own fresh pair.
     */
    private final Quote bought = new Quote();
    private final Quote sold = new Quote();
    private String currency;
    private String rejectionReason;

    // What an order entry adds: the size as a quantity or a cash value, the stop loss and take
    // profit, and the values the user started from (the initial ones), kept to see what changed.
    private String symbolName;
    private String clientOrderId;
    private AmountType amountType = AmountType.QUANTITY;
    private BigDecimal cashValue;
    private BigDecimal originalQuantity;
    private BigDecimal initialQuantity;
    private BigDecimal initialPrice;
    private BigDecimal multiplier;
    private int executionMode;
    private StopType stopLossType;
    private StopType takeProfitType;
    private BigDecimal stopLossPrice;
    private BigDecimal protectiveStopPrice;
    private String note;

    public Order() {
        // The cast selects this(SymbolId); a bare null would also match the String and Order
        // constructors and would not compile.
        this((SymbolId) null);
    }

    public Order(SymbolId symbolId) {
        this.symbolId = symbolId;
    }

    /** A new order for the instrument of that name, on the current account. */
    public Order(String symbolName) {
        this((SymbolId) null);
        this.symbolName = symbolName;
        // Reads the current account once, so a later change of account does not move this order.
        Account current = ApiAccess.INSTANCE.getAccountManager().getCurrentAccount();
        // With no current account, accountId keeps its default 0.
        if (current != null) this.accountId = current.getId();
    }

    /** A copy to change (a modify, or a new order like this one). */
    public Order(Order other) {
        // Copies field by field, by reference: the BigDecimal values are immutable, and the Dates
        // and the instrument are the same objects as other's.
        this.symbolId = other.symbolId;
        this.instrument = other.instrument;
        this.accountId = other.accountId;
        this.createTime = other.createTime;
        this.updateTime = other.updateTime;
        this.orderId = other.orderId;
        this.externalId = other.externalId;
        this.externalOrderId = other.externalOrderId;
        this.side = other.side;
        this.orderType = other.orderType;
        this.notStopOrder = other.notStopOrder;
        this.status = other.status;
        this.eventStatus = other.eventStatus;
        this.productType = other.productType;
        this.source = other.source;
        this.leverage = other.leverage;
        this.price = other.price;
        this.stopPrice = other.stopPrice;
        this.quantity = other.quantity;
        this.disclosedQuantity = other.disclosedQuantity;
        this.validity = other.validity;
        this.expirationDate = other.expirationDate;
        this.currency = other.currency;
        this.rejectionReason = other.rejectionReason;
        this.symbolName = other.symbolName;
        this.clientOrderId = other.clientOrderId;
        this.amountType = other.amountType;
        this.cashValue = other.cashValue;
        this.originalQuantity = other.originalQuantity;
        this.initialQuantity = other.initialQuantity;
        this.initialPrice = other.initialPrice;
        this.multiplier = other.multiplier;
        this.executionMode = other.executionMode;
        this.stopLossType = other.stopLossType;
        this.takeProfitType = other.takeProfitType;
        this.stopLossPrice = other.stopLossPrice;
        this.protectiveStopPrice = other.protectiveStopPrice;
        this.note = other.note;
    }

    public final SymbolId getSymbolId() {
        return this.symbolId;
    }

    public final Instrument getInstrument() {
        return this.instrument;
    }

    public final void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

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

    public final Date getUpdateTime() {
        return this.updateTime;
    }

    public final void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public final long getOrderId() {
        return this.orderId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final String getExternalId() {
        return this.externalId;
    }

    public final void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public final String getExternalOrderId() {
        return this.externalOrderId;
    }

    public final void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public final int getSide() {
        return this.side;
    }

    public final void setSide(int side) {
        this.side = side;
    }

    public final int getOrderType() {
        return this.orderType;
    }

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public final void setNotStopOrder(boolean notStopOrder) {
        this.notStopOrder = notStopOrder;
    }

    public final OrderStatus getStatus() {
        return this.status;
    }

    public final void setStatus(OrderStatus status) {
        this.status = status;
    }

    public final OrderStatus getEventStatus() {
        return this.eventStatus;
    }

    public final void setEventStatus(OrderStatus eventStatus) {
        this.eventStatus = eventStatus;
    }

    public final void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public final OrderSource getSource() {
        return this.source;
    }

    public final void setSource(OrderSource source) {
        this.source = source;
    }

    public final short getLeverage() {
        return this.leverage;
    }

    public final void setLeverage(short leverage) {
        this.leverage = leverage;
    }

    public final BigDecimal getPrice() {
        return this.price;
    }

    public final void setPrice(BigDecimal price) {
        this.price = price;
    }

    public final void setStopPrice(BigDecimal stopPrice) {
        this.stopPrice = stopPrice;
    }

    public final BigDecimal getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public final void setDisclosedQuantity(BigDecimal disclosedQuantity) {
        this.disclosedQuantity = disclosedQuantity;
    }

    public final byte getValidity() {
        return this.validity;
    }

    public final void setValidity(byte validity) {
        this.validity = validity;
    }

    public final Date getExpirationDate() {
        return this.expirationDate;
    }

    public final void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public final Quote getBought() {
        return this.bought;
    }

    public final Quote getSold() {
        return this.sold;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final void setRejectionReason(String rejectionReason) {
        this.rejectionReason = rejectionReason;
    }

    // The order entry's names for the same values (records style).

    public final long getId() {
        return this.orderId;
    }

    public final long orderId() {
        return this.orderId;
    }

    public final String symbolName() {
        // Falls back to the instrument's name only when no name was given, so a name given at
        // construction wins even after an instrument is set.
        if (this.symbolName == null && this.instrument != null) return this.instrument.getName();
        return this.symbolName;
    }

    public final Instrument instrument() {
        return this.instrument;
    }

    /** The account the order is for, among the session's. */
    public final Account account() {
        // Looks up the account manager on every call, so the result follows the manager's current
        // list and is not a stored reference.
        return ApiAccess.INSTANCE.getAccountManager().findAccount(this.accountId);
    }

    public final int side() {
        return this.side;
    }

    public final void setOperationType(int side) {
        this.side = side;
    }

    /** The side, by which the instrument's price tables and sizes go. */
    public final int tradeMode() {
        // Returns the same value as side: 0 buy, 1 sell.
        return this.side;
    }

    public final boolean isSell() {
        // Any side other than 1, including 0, reads as not a sell.
        return this.side == 1;
    }

    public final int orderType() {
        return this.orderType;
    }

    public final int type() {
        return this.orderType;
    }

    /**
     * These checks compare orderType with fixed ids from 1 to 6, so exactly one of them is true
     * for ids 1 to 6, and none is true for 0 or for ids above 6.
     */
    public final boolean isMarket() {
        return this.orderType == 1;
    }

    public final boolean isStop() {
        return this.orderType == 2;
    }

    public final boolean isLimit() {
        return this.orderType == 3;
    }

    public final boolean isStopLimit() {
        return this.orderType == 4;
    }

    public final boolean isTrailingStop() {
        return this.orderType == 5;
    }

    public final boolean isCare() {
        return this.orderType == 6;
    }

    /** An order that waits for a condition of its own, not for a price. */
    public final boolean isConditional() {
        // For example, type 7 gives true, while type 6 (care), every lower id, 0 and negative ids
        // give false.
        return this.orderType > 6;
    }

    public final boolean hasStopPrice() {
        // Covers types 2, 4 and 5; a stop limit (4) also has a limit price.
        return isStop() || isStopLimit() || isTrailingStop();
    }

    public final boolean hasLimitPrice() {
        return isLimit() || isStopLimit();
    }

    /** Only a market order's size may be given as a cash value. */
    public final boolean isCashEligible() {
        // Follows isMarket alone, so it changes with orderType and does not look at amountType.
        return isMarket();
    }

    /** Working at the server: accepted and not yet filled, canceled or refused. */
    public final boolean isActive() {
        // Any other status, STATUS_NONE included, gives false.
        return this.status == OrderStatus.STATUS_ACCEPTED || this.status == OrderStatus.STATUS_REPLACED
                || this.status == OrderStatus.STATUS_PART_FILLED || this.status == OrderStatus.STATUS_NEW;
    }

    /** The server gave it an id. */
    public final boolean isPlaced() {
        // A copy passed through resetForCopy reads as unplaced again.
        return this.orderId != 0;
    }

    public final BigDecimal price() {
        return this.price;
    }

    public final BigDecimal quantity() {
        return this.quantity;
    }

    public final BigDecimal triggerPrice() {
        // Reads stopPrice, the field that setStopPrice and setTriggerPrice both write.
        return this.stopPrice;
    }

    /** The stop price of a stop, stop limit or trailing stop order. */
    public final void setTriggerPrice(BigDecimal triggerPrice) {
        this.stopPrice = triggerPrice;
    }

    public final ProductType productType() {
        return this.productType;
    }

    public final OrderSource source() {
        return this.source;
    }

    public final OrderStatus status() {
        return this.status;
    }

    public final void setLeverage(Short leverage) {
        // A null Short keeps the default leverage of 1, and any other value is unboxed; a
        // primitive short argument goes to the other overload.
        this.leverage = leverage == null ? 1 : leverage;
    }

    public final void setTimeInForce(int timeInForce) {
        // The cast keeps only the low 8 bits, so codes up to 127 pass unchanged, while 130, for
        // example, becomes -126.
        this.validity = (byte) timeInForce;
    }

    public final void setValidity(int validity) {
        // Narrows in the same way as setTimeInForce; both methods write validity.
        this.validity = (byte) validity;
    }

    public final void setCreationTime(long time) {
        // Takes epoch milliseconds and wraps them in a new Date.
        this.createTime = new Date(time);
    }

    public final String clientOrderId() {
        return this.clientOrderId;
    }

    public final void setClientOrderId(String clientOrderId) {
        this.clientOrderId = clientOrderId;
    }

    public final void setClientId(String clientId) {
        // Writes the same field as setClientOrderId.
        this.clientOrderId = clientId;
    }

    public final AmountType amountType() {
        return this.amountType;
    }

    public final AmountType sizeType() {
        return this.amountType;
    }

    public final void setAmountType(AmountType amountType) {
        this.amountType = amountType;
    }

    public final BigDecimal cashValue() {
        return this.cashValue;
    }

    public final void setCashValue(BigDecimal cashValue) {
        this.cashValue = cashValue;
    }

    public final void setOriginalQuantity(BigDecimal originalQuantity) {
        this.originalQuantity = originalQuantity;
    }

    public final void setInitialQuantity(BigDecimal initialQuantity) {
        this.initialQuantity = initialQuantity;
    }

    public final void setInitialPrice(BigDecimal initialPrice) {
        this.initialPrice = initialPrice;
    }

    /** Only an order whose size counts in lots of a multiplier needs one. */
    public final boolean requiresMultiplier() {
        // Gives false while instrument is null, for example after deserialization and before
        // setInstrument.
        return this.instrument != null && this.instrument.isTradedInLots();
    }

    public final void setMultiplier(BigDecimal multiplier) {
        this.multiplier = multiplier;
    }

    public final void setExecutionMode(int executionMode) {
        this.executionMode = executionMode;
    }

    public final StopType stopLossType() {
        return this.stopLossType;
    }

    public final void setStopLossType(StopType stopLossType) {
        this.stopLossType = stopLossType;
    }

    public final void setTakeProfitType(StopType takeProfitType) {
        this.takeProfitType = takeProfitType;
    }

    public final BigDecimal stopLossPrice() {
        return this.stopLossPrice;
    }

    public final void setProtectiveStopPrice(BigDecimal protectiveStopPrice) {
        this.protectiveStopPrice = protectiveStopPrice;
    }

    public final String note() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    /** A copy made anew: no id, no status, no start values of its own. */
    public final void resetForCopy() {
        // Clearing orderId makes isPlaced false, and STATUS_NONE makes isActive false.
        this.orderId = 0;
        this.status = OrderStatus.STATUS_NONE;
        // Only these five fields are reset; the account, side, type, prices, quantity and times
        // stay as copied.
        this.clientOrderId = null;
        this.initialPrice = null;
        this.initialQuantity = null;
    }

    /** Whether a modify would change anything the server keeps: quantity, prices, validity. */
    public final boolean differsFrom(Order other) {
        // Returns true when any one of the four differs. For example, a price of 10.0 against
        // 10.00 is equal by compareTo, so that pair alone gives false, while a validity of 1
        // against 2 gives true.
        return compare(this.quantity, other.quantity) || compare(this.price, other.price)
                || compare(this.stopPrice, other.stopPrice) || this.validity != other.validity;
    }

    private static boolean compare(BigDecimal a, BigDecimal b) {
        // Returns true when the two differ: two nulls are equal, a null against a value differs,
        // and two values are compared by numeric value, so their scale is ignored.
        return a == null || b == null ? !Objects.equals(a, b) : a.compareTo(b) != 0;
    }

    public final String getRejectionReason() {
        return this.rejectionReason;
    }

    /** The logo of the order's symbol: no report names one, so there is none to show. */
    public final String getImageUrl() {
        return null;
    }
}
