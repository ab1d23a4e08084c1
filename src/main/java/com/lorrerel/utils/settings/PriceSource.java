/*
 * Offers one price source, close, as the only constant.
 */
package com.lorrerel.utils.settings;

/**
 * The bar price an indicator or label reads. The lower-case name is what Gson stores.
 */
public enum PriceSource {

    close
}
