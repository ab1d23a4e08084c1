package com.lorrerel.utils.extension

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

/** The view's description is asked of [provider] each time accessibility reads it. */
fun View.setDescriptionProvider(provider: () -> String) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.contentDescription = provider()
        }
    }
}

/** The view's bottom padding, in pixels (the others stay). */
fun View.setBottomPadding(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)
