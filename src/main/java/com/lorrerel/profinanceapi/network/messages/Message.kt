/*
 * Base classes for inbound messages. DataHandler hands a message with a nonzero requestId to its
 * connection as a reply. RecordMessage keeps the raw JSON in a transient field, which Gson's field
 * mapping skips by default.
 */
package com.lorrerel.profinanceapi.network.messages

import com.google.gson.JsonObject

/**
 * An inbound message from the trading server. On the wire each message is one JSON object on one
 * line (transport.MessageCodec): its "code" names the message class, its other members are the
 * class's fields. A reply to a request carries that request's "requestId"; other messages carry 0.
 */
abstract class Message(val code: Int) {
    val requestId: Long = 0
}

/**
 * A message whose data no job reads yet: decoded as its id, with every member kept in [data].
 * Its handler keeps it in the session cache by code and id (app.session.SessionCache).
 */
abstract class RecordMessage(code: Int) : Message(code) {
    val id: Long = 0

    /** The whole message as the server sent it; the codec fills it. */
    @Transient
    var data: JsonObject = JsonObject()
}
