/*
 * Turns any text into a reversible token made of file-name characters; the class holds only static
 * members.
 */
package com.lorrerel.profinanceapi.utils.strings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.util.Base64;

/**
 * Encodings of texts for places that allow only some characters.
 */
public final class StringEncoding {
    private StringEncoding() {
    }

    /**
     * The UTF-8 text in URL-safe Base64 without padding: only letters, digits, '-' and '_', so any
     * text (an account id such as "demo/1") becomes one valid directory name. Different texts give
     * different names,.
     */
    public static String toDirectoryName(String text) {
        // Rejects a null coming from a Java caller at once, with an exception naming the
        // parameter.
        Intrinsics.checkNotNullParameter(text, "text");
        // Four characters for every three bytes, rounded up: the 6 bytes of "demo/1" give 8
        // characters, and the encoding can be decoded back to the text.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(Charsets.UTF_8));
    }
}
