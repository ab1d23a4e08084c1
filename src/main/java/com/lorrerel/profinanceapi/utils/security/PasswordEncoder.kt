/*
 * Hashes passwords to hex text; its toHex helper is shared with OtpHasher.
 */
package com.lorrerel.profinanceapi.utils.security

import java.security.MessageDigest

/**
 * The form a password takes on the wire and in the session: the SHA-256 of its UTF-8 bytes, in
 * lower-case hex. The plain password is never sent.
 */
object PasswordEncoder {
    @JvmStatic
    fun encode(password: String): String =
        MessageDigest.getInstance("SHA-256").digest(password.toByteArray(Charsets.UTF_8)).toHex()

    /**
     * The formatter treats a negative byte as unsigned, so -1 gives "ff"; 32 digest bytes become
     * 64 characters.
     */
    internal fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
