/*
 * Reordering these constants changes which side each group type byte means.
 */
package com.lorrerel.profinanceapi.interval;

/**
 * The side a commission group applies to. A group's type byte is this enum's ordinal.
 */
public enum OrderSide {
   BUY,
   SELL,
   SHORT,
   OPEN,
   CLOSE,
   ALL
}
