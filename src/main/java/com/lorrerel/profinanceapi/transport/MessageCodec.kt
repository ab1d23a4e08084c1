/*
 * Turns each inbound line into a typed message and each outbound request into JSON text. decode
 * parses the line as a JSON object, reads its numeric code, asks typeOf for a class and lets Gson
 * fill an instance; a RecordMessage also keeps the raw object. typeOf checks the fixed table
 * first, then a cache of classes found by name, and only then asks Class.forName, storing what it
 * finds. The cache is a ConcurrentHashMap, so lines decoded on different threads can fill it at
 * once.
 */
package com.lorrerel.profinanceapi.transport

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrerel.profinanceapi.network.messages.Code50Message
import com.lorrerel.profinanceapi.network.messages.HistoryMessage
import com.lorrerel.profinanceapi.network.messages.QuoteMessage
import com.lorrerel.profinanceapi.network.messages.CommissionPlanMessage
import com.lorrerel.profinanceapi.network.messages.CrossRatePlanMessage
import com.lorrerel.profinanceapi.network.messages.LimitsMessage
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.NewsFeedsMessage
import com.lorrerel.profinanceapi.network.messages.NewsMessage
import com.lorrerel.profinanceapi.network.messages.NotificationItemsMessage
import com.lorrerel.profinanceapi.network.messages.SearchResultMessage
import com.lorrerel.profinanceapi.network.messages.OneTimeMessage
import com.lorrerel.profinanceapi.network.messages.PasswordResponse
import com.lorrerel.profinanceapi.network.messages.PlanGroupMessage
import com.lorrerel.profinanceapi.network.messages.RecordMessage
import com.lorrerel.profinanceapi.network.messages.ReportMessage
import com.lorrerel.profinanceapi.network.messages.RetailListMessage
import com.lorrerel.profinanceapi.network.messages.SpreadPlanMessage
import com.lorrerel.profinanceapi.network.messages.UnlockResponse
import com.lorrerel.profinanceapi.protocol.messages.Request
import java.util.concurrent.ConcurrentHashMap

/**
 * The wire format, both ways: one JSON object per line (UTF-8), {"code": N, ...fields}. Inbound
 * code N decodes into network.messages.CodeNMessage, or into the named message of that code;
 * unknown codes decode to null.
 */
object MessageCodec {
    /**
     * One Gson instance serves both decode and encode; it keeps no per-call state.
     */
    private val gson = Gson()

    /**
     * Searched before the naming convention, so these codes never reach Class.forName.
     */
    private val named: Map<Int, Class<out Message>> = mapOf(
        60 to ReportMessage::class.java,
        64 to PasswordResponse::class.java,
        70 to HistoryMessage::class.java,
        71 to QuoteMessage::class.java,
        409 to CommissionPlanMessage::class.java,
        411 to RetailListMessage::class.java,
        413 to SpreadPlanMessage::class.java,
        415 to CrossRatePlanMessage::class.java,
        439 to UnlockResponse::class.java,
        442 to OneTimeMessage::class.java,
        477 to PlanGroupMessage::class.java,
        513 to LimitsMessage::class.java,
        // 533 carries the record of code 50
        533 to Code50Message::class.java,
        1301 to SearchResultMessage::class.java,
        1303 to NewsFeedsMessage::class.java,
        1304 to NewsMessage::class.java,
        1305 to NotificationItemsMessage::class.java,
    )
    /**
     * Holds only classes that were found; a code without a class is looked up again each time it
     * arrives.
     */
    private val numbered = ConcurrentHashMap<Int, Class<out Message>>()

    fun typeOf(code: Int): Class<out Message>? = named[code] ?: numbered[code] ?: try {
        // Code 50, for example, looks for Code50Message in Message's own package.
        Class.forName("${Message::class.java.`package`!!.name}.Code${code}Message")
            .asSubclass(Message::class.java).also { numbered[code] = it }
    } catch (e: ClassNotFoundException) {
        null
    }

    /** The message of one line; null for a line with no known code. Malformed JSON throws. */
    fun decode(line: String): Message? {
        val json: JsonObject = JsonParser.parseString(line).asJsonObject
        // A missing code, or one that is null, an object or an array, yields null; a numeric
        // string such as "71" still reads as 71.
        val code = json.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: return null
        val type = typeOf(code) ?: return null
        val message = gson.fromJson(json, type)
        // Keeps the whole object, including fields the class doesn't declare.
        if (message is RecordMessage) message.data = json
        return message
    }

    /**
     * Gson's default output has no line breaks and leaves out null fields, so one request becomes
     * one line.
     */
    fun encode(request: Request): String = gson.toJson(request)
}
