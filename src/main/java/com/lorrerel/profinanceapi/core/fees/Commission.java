package com.lorrerel.profinanceapi.core.fees;

/**
 * The commission terms of an instrument. An instrument built from a report alone gets an empty
 * one: the report carries no fee terms (the account's plans are in PlanCache).
 */
public final class Commission {
}
