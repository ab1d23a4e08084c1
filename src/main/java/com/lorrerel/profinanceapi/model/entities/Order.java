package com.lorrerel.profinanceapi.model.entities;

import com.lorrerel.profinanceapi.domain.model.Quote;
import com.lorrerel.profinanceapi.domain.symbol.SymbolId;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.enums.ProductType;
import com.lorrerel.profinanceapi.model.trading.Instrument;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * A working or historical order of one of the user's accounts. It travels in a screen's arguments
 * (Serializable); its instrument stays behind and is looked up again by the symbol id.
 */
public class Order implements Serializable {
    private static final long serialVersionUID = 1L;
    private final SymbolId symbolId;
    private transient Instrument instrument;
    private int accountId;
    private Date createTime;
    private Date updateTime;
    private long orderId;
    private String externalId;
    private String externalOrderId;
    /** 0 buy, 1 sell. */
    private int side;
    /** An order type id (core.orders.OrderTypes). */
    private int orderType;
    private boolean notStopOrder = true;
    private OrderStatus status = OrderStatus.STATUS_NONE;
    private OrderStatus eventStatus = OrderStatus.STATUS_NONE;
    private ProductType productType = ProductType.GENERAL;
    private OrderSource source;
    private short leverage = 1;
    private BigDecimal price = BigDecimal.ZERO;
    private BigDecimal stopPrice = BigDecimal.ZERO;
    private BigDecimal quantity = BigDecimal.ZERO;
    private BigDecimal disclosedQuantity = BigDecimal.ZERO;
    /** The time in force code (ReportParser.toValidityCode): 1 Day, 2 GTC, 4 GTD and so on. */
    private byte validity = 2;
    /** The expiry of a GTD order. */
    private Date expirationDate;
    private final Quote bought = new Quote();
    private final Quote sold = new Quote();
    private String currency;
    private String rejectionReason;

    public Order() {
        this(null);
    }

    public Order(SymbolId symbolId) {
        this.symbolId = symbolId;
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

    public final String getRejectionReason() {
        return this.rejectionReason;
    }

    /** The logo of the order's symbol: no report names one, so there is none to show. */
    public final String getImageUrl() {
        return null;
    }
}
