/*
 * Names the two kinds of option, so code that matches on it sees only these.
 */
package com.lorrerel.profinanceapi.enums;

/** The kind of an option: a plain (vanilla) call or put. */
public enum InstrumentType {
    OPTION_CALL_VANILLA,
    OPTION_PUT_VANILLA
}
