package com.lorrerel.profinanceapi.network.errors

import java.security.cert.CertificateException

/** The session broke: the server closed the connection, or nothing can be sent on it. */
class SessionException(message: String) : Exception(message)

/** The server's certificate is not the one the client expects for it. */
class WrongCertificateException(message: String) : CertificateException(message)
