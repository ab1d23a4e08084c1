/*
 * Tags that ViewStack.dismissByTag compares against each dialog's tag.
 */
package com.lorrerel.core.ui;

public enum ViewTag {
    NONE,
    ACCOUNT_MENU;

}
