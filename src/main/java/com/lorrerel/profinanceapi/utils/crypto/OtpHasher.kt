/*
 * Answers a one-time challenge with an HMAC keyed by the password's hex digest.
 */
package com.lorrerel.profinanceapi.utils.crypto

import com.lorrerel.profinanceapi.utils.security.PasswordEncoder
import com.lorrerel.profinanceapi.utils.security.PasswordEncoder.toHex
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The answer to the server's one-time-password step (code 442): HMAC-SHA256 of "value:time",
 * keyed by the encoded password (PasswordEncoder), in lower-case hex. The server, which keeps the
 * encoded password, computes the same.
 */
object OtpHasher {
    fun hash(password: String, value: String, time: Long): String {
        val mac = Mac.getInstance("HmacSHA256")
        // The key is the UTF-8 of the 64-character hex text, not the 32 raw digest bytes, so the
        // server must key with that same text.
        mac.init(SecretKeySpec(PasswordEncoder.encode(password).toByteArray(Charsets.UTF_8), "HmacSHA256"))
        // The time is written in decimal: value "abc" with time 1700 signs "abc:1700".
        return mac.doFinal("$value:$time".toByteArray(Charsets.UTF_8)).toHex()
    }
}
