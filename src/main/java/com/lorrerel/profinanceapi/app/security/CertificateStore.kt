/*
 * Maps a login to a file name by turning every character outside letters, digits, dot, underscore,
 * at and hyphen into an underscore, so "jo smith" becomes jo_smith.crt inside the certificates
 * directory. putCertificate stores the bytes as given; they are parsed only when the info is asked
 * for.
 */
package com.lorrerel.profinanceapi.app.security

import com.lorrerel.MainApp
import java.io.File
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.DateFormat

/**
 * The client certificates the user installed, one per login, as X.509 files (PEM or DER) in the
 * app's files ("certificates/<login>.crt").
 */
class CertificateStore {
    private val directory: File
        get() = File(MainApp.appContext.filesDir, "certificates")

    private fun fileOf(login: String): File = File(directory, login.replace(Regex("[^A-Za-z0-9._@-]"), "_") + ".crt")

    /**
     * An empty login never counts as having a certificate, whatever files exist.
     */
    fun hasCertificate(login: String): Boolean = login.isNotEmpty() && fileOf(login).isFile

    fun putCertificate(login: String, certificate: ByteArray) {
        // The directory is created on the first store, and writeBytes replaces any earlier
        // certificate for the login.
        directory.mkdirs()
        fileOf(login).writeBytes(certificate)
    }

    fun removeCertificate(login: String) {
        fileOf(login).delete()
    }

    /** The certificate's subject, issuer and validity to [onInfo]; [onError] when there is none or it can't be read. */
    fun getCertificateInfo(login: String, onInfo: (String) -> Unit, onError: () -> Unit) {
        // Any read or parse failure, including a file that isn't a certificate, becomes null and
        // so goes to onError.
        val certificate = try {
            fileOf(login).takeIf { it.isFile }?.inputStream()?.use {
                CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
            }
        } catch (e: Exception) {
            null
        }
        if (certificate == null) {
            onError()
            return
        }
        // Dates use the medium format of the device's default locale.
        val dates = DateFormat.getDateInstance(DateFormat.MEDIUM)
        onInfo(
            "${certificate.subjectX500Principal.name}\n${certificate.issuerX500Principal.name}\n" +
                "${dates.format(certificate.notBefore)} – ${dates.format(certificate.notAfter)}"
        )
    }
}
