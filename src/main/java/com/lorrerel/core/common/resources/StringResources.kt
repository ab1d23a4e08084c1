package com.lorrerel.core.common.resources

import androidx.annotation.StringRes
import com.lorrerel.MainApp

/** Looks strings up by resource id in the application's resources, in its current locale. */
class StringResources private constructor() {

    fun getString(@StringRes id: Int): String = MainApp.appContext.getString(id)

    companion object {
        @JvmField
        val instance = StringResources()

        /** The same instance, under the name Java callers use. */
        @JvmField
        val INSTANCE = instance
    }
}
