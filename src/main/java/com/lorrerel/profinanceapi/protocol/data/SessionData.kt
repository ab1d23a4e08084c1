package com.lorrerel.profinanceapi.protocol.data

import com.google.gson.annotations.SerializedName
import com.lorrerel.profinanceapi.app.config.ServerLink
import com.lorrerel.profinanceapi.domain.model.InstrumentInfo
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.profinanceapi.enums.AssetClass
import com.lorrerel.profinanceapi.enums.LoginAction
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.trading.Route

/** A trading route as code 14 sends it. */
class RouteRecord(
    val id: Int = 0,
    val name: String = "",
    @SerializedName("active") val isActive: Boolean = true,
)

/**
 * An instrument as code 14 and the instrument search send it: its symbol and the id of its route;
 * with its tradable [id] (0: none), what it is and where it trades.
 */
class InstrumentRecord(
    val name: String = "",
    val route: Int = 0,
    @SerializedName("hidden") val isHidden: Boolean = false,
    val id: Long = 0,
    val description: String? = null,
    val exchange: String? = null,
    val assetClass: Int = 0,
) {
    fun toInstrument(route: Route): Instrument {
        val info = InstrumentInfo()
        info.description = description
        info.tradingExchange = exchange
        info.assetClass = AssetClass.values().firstOrNull { it.key == assetClass } ?: AssetClass.GENERAL
        return Instrument(name, route, isHidden, if (id != 0L) SymbolId(route.routeId, id, false, 0) else null, info)
    }
}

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
