/*
 * A single shared instance resolves string ids through the application context held by MainApp.
 * instance, INSTANCE and StringResourceLookup all reach that same object.
 */
package com.lorrerel.core.common.resources

import androidx.annotation.StringRes
import com.lorrerel.MainApp

/** Looks strings up by resource id in the application's resources, in its current locale. */
class StringResources private constructor() {

    fun getString(@StringRes id: Int): String = MainApp.appContext.getString(id)

    companion object {
        @JvmField
        val instance = StringResources()

        /** The same lookup under the name the Java screens use. */
        @JvmField
        val INSTANCE = instance
    }

    /** The same lookup as a Kotlin object (the order panel's form). */
    object StringResourceLookup {
        /**
         * Delegates to instance, so all three paths return the same string for an id.
         */
        fun getString(@StringRes id: Int): String = instance.getString(id)
    }
}
