/*
 * handleIntent does nothing by default, so implementers override it only when needed.
 */
package com.lorrerel.architecturalpattern.mvp

import android.content.Intent

/** A screen that reacts to the intent its activity was started or resumed with. */
interface IntentHandler {
    fun handleIntent(intent: Intent) {}
}
