/*
 * Holds a server entry parsed from a pipe-separated line and derives from it the socket address
 * and the host-and-port string.
 */
package com.lorrerel.core.ui.model

/**
 * A trading server the app can sign in to: its name, host name (or ip) and port, and whether it
 * speaks SSL. Hidden connections are not offered in the chooser; a deep link may still name them.
 */
data class ServerConnection(
    val id: Int = 0,
    val name: String? = null,
    val host: String? = null,
    val ip: String? = null,
    val port: Int = 0,
    val isSsl: Boolean = false,
    val isHidden: Boolean = false,
) {
    /** Where a socket connects: the host name, else the ip. */
    val address: String
        get() = if (!host.isNullOrEmpty()) host else ip.orEmpty()

    /**
     * The address and port joined by a colon; with no host, no ip and port 0, this is ":0".
     */
    val url: String
        get() = "$address:$port"

    companion object {
        /** A connection as res/values/connections.xml writes it: "id|name|host|ip|port|ssl|hidden". */
        fun parse(line: String): ServerConnection {
            // Fields are trimmed and only the id is required; an empty or non-numeric id throws
            // NumberFormatException. An empty field becomes null and a bad port becomes 0. ssl and
            // hidden are true only for the text true in any case, so "3|A|h||443|true" gives host
            // h, no ip and url "h:443".
            val f = line.split('|').map { it.trim() }
            return ServerConnection(
                id = f[0].toInt(), name = f.getOrNull(1)?.ifEmpty { null }, host = f.getOrNull(2)?.ifEmpty { null },
                ip = f.getOrNull(3)?.ifEmpty { null }, port = f.getOrNull(4)?.toIntOrNull() ?: 0,
                isSsl = f.getOrNull(5).toBoolean(), isHidden = f.getOrNull(6).toBoolean()
            )
        }
    }
}
