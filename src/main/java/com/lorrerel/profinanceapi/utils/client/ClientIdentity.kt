/*
 * Joins the Android release and the device model after "android/", separated by slashes.
 */
package com.lorrerel.profinanceapi.utils.client

import android.os.Build

/** How the client names itself to the server in logins and password requests. */
object ClientIdentity {
    @JvmStatic
    fun get(): String = "android/${Build.VERSION.RELEASE}/${Build.MODEL}"
}
