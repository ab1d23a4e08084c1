package com.lorrerel.profinanceapi.protocol.data

import com.google.gson.annotations.SerializedName
import com.lorrerel.profinanceapi.app.config.ServerLink
import com.lorrerel.profinanceapi.enums.LoginAction

/** A trading route as code 14 sends it. */
class RouteRecord(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("active") val isActive: Boolean = true,
)

/**
 * An instrument as code 14 sends it: its symbol and the id of its route; one asked for by its
 * tradable id (Connection.requestInstrument) comes with that id and its description.
 */
class InstrumentRecord(
    val name: String = "",
    val route: Int = 0,
    @SerializedName("hidden") val isHidden: Boolean = false,
    val tradableId: Long = 0,
    val description: String? = null,
)

/** The client configuration the server sends with its identity (code 75). */
class ServerConfigRecord(
    val broker: Int = 0,
    val minVersion: String? = null,
    val loginAction: LoginAction? = null,
    val url: String? = null,
    val primaryServer: ServerLink? = null,
    val secondaryServer: ServerLink? = null,
    val rememberAllowed: Boolean = true,
    val passwordVisibleAllowed: Boolean = true,
    val loginPrompt: String? = null,
    val links: List<ExternalLinkRecord>? = null,
)

/** A link of the server's config: a web page ([url]) or a contact ([email]). */
class ExternalLinkRecord(
    val id: Long = 0,
    val sortOrder: Long = 0,
    val name: String? = null,
    val url: String? = null,
    val email: String? = null,
)
