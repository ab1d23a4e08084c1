/*
 * A single instance reads and writes strings in a private preferences file named key_value_store.
 * Every call fetches the preferences again instead of holding them, so all calls see one shared,
 * current store.
 */
package com.lorrerel.core.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrerel.MainApp;

import kotlin.jvm.internal.Intrinsics;

/**
 * Text values kept by key in the application's shared preferences, so they survive restarts.
 * Writes are applied in memory at once and saved to disk in the background.
 */
public final class KeyValueStore {
    public static final KeyValueStore instance = new KeyValueStore();
    private static final String PREFERENCES_NAME = "key_value_store";

    private KeyValueStore() {
    }

    private SharedPreferences preferences() {
        // No caching here; the platform hands back the same SharedPreferences object for a given
        // name.
        return MainApp.Companion.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True for any stored key, even one holding an empty string.
     */
    public final boolean contains(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return preferences().contains(key);
    }

    /**
     * The stored text, or defaultValue when nothing is stored under the key.
     */
    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        String value = preferences().getString(key, defaultValue);
        // A stored value always wins. With nothing stored the result is defaultValue, so a null
        // default yields null.
        return value != null ? value : defaultValue;
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        preferences().edit().putString(key, value).apply();
    }
}
