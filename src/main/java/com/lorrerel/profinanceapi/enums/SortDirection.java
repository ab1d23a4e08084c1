/*
 * Three states for a column's sort; only ASCENDING and DESCENDING reorder the list.
 */
package com.lorrerel.profinanceapi.enums;

/**
 * The order a list column is sorted in; NONE keeps the list's own order.
 */
public enum SortDirection {
    NONE,
    ASCENDING,
    DESCENDING
}
