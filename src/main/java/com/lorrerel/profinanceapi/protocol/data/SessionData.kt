/*
 * Records decoded from server messages, each with defaults for every field; only InstrumentRecord
 * has logic. Its toInstrument splits the flat record into a model Instrument and an
 * InstrumentInfo, which holds precision, description, exchange and asset class. A tradable id
 * other than 0 also gives the instrument a SymbolId and a display name.
 */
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
    /** The venue's time zone id (e.g. America/New_York); null when not sent. */
    val timeZone: String? = null,
)

/**
 * An instrument as code 14 and the instrument search send it: its symbol, the id of its route and
 * the decimals of its prices; one asked for by its tradable id (Connection.requestInstrument) or
 * found by a search comes with that id, its description, exchange and asset class (a key).
 */
class InstrumentRecord(
    val name: String = "",
    val route: Int = 0,
    @SerializedName("hidden") val isHidden: Boolean = false,
    val precision: Int = 0,
    val tradableId: Long = 0,
    val description: String? = null,
    val exchange: String? = null,
    val assetClass: Int = 0,
) {
    /**
     * The caller supplies the model Route; the record's own route number is not read here.
     */
    fun toInstrument(route: Route): Instrument {
        val info = InstrumentInfo()
        info.precision = precision
        info.description = description
        info.tradingExchange = exchange
        // An asset class key that matches no AssetClass falls back to GENERAL.
        info.assetClass = AssetClass.values().firstOrNull { it.key == assetClass } ?: AssetClass.GENERAL
        // A tradable id of 0 means the record came without one. Such an instrument keeps its
        // default display name and gets no SymbolId.
        if (tradableId != 0L) info.displayName = name
        // The SymbolId combines the given route's id with the tradable id.
        return Instrument(name, route, isHidden, if (tradableId != 0L) SymbolId(route.routeId, tradableId, false, 0) else null, info)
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
