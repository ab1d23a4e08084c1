/*
 * Computes a fixed-length digest of a text, for use as a stable key.
 */
package com.lorrerel.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * One-way digests of short texts such as account ids.
 */
public final class HashUtils {
    /**
     * A single shared instance for Java callers; the private constructor keeps others from being
     * made.
     */
    public static final HashUtils instance = new HashUtils();

    private HashUtils() {
    }

    /**
     * The SHA-256 digest of the UTF-8 text, in standard Base64 (44 characters, which may include
     * '+', '/' and '='). The same text always gives the same hash.
     */
    public final String hash(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(Charsets.UTF_8));
            // Standard Base64, unlike PasswordEncoder's hex, so the two digests of one text differ
            // as strings; the '/' it may contain rules it out for file names, where
            // StringEncoding.toDirectoryName is used instead.
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
