/*
 * A single instance writes handled exceptions to the system log under one tag. Each message is
 * prefixed with where the error happened.
 */
package com.lorrerel.core.data.logging;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports errors that the app handles and goes on from (a file that could not be written, a link
 * with no app to open it) to the system log, tagged with where they happened.
 */
public final class ErrorLogger {
    public static final ErrorLogger instance = new ErrorLogger();
    private static final String TAG = "ErrorLogger";

    private ErrorLogger() {
    }

    public final void log(String where, Exception error) {
        // These checks throw a null-argument exception naming the parameter, as Kotlin does for
        // non-null parameters.
        Intrinsics.checkNotNullParameter(where, "where");
        Intrinsics.checkNotNullParameter(error, "error");
        // Passing error as the third argument makes Log.e append its stack trace. The text reads
        // "null" after the colon when the exception has no message.
        Log.e(TAG, where + ": " + error.getMessage(), error);
    }
}
