/*
 * Gives each message code with no consumer of its own a handler that only stores it: every class
 * forwards to RecordKeeper.keep, which puts the message into the session's cache. One handler
 * class often takes several codes. Code483Listener is the exception: it stores nothing and only
 * calls back the app's registered functions. Since each store goes by code and id, messages of
 * different codes never overwrite each other even when their ids match.
 */
package com.lorrerel.profinanceapi.messaging.handlers

import com.google.gson.JsonObject
import com.lorrerel.profinanceapi.app.session.Session
import com.lorrerel.profinanceapi.network.data.DataHandler
import com.lorrerel.profinanceapi.network.messages.Code2Message
import com.lorrerel.profinanceapi.network.messages.Code13Message
import com.lorrerel.profinanceapi.network.messages.Code17Message
import com.lorrerel.profinanceapi.network.messages.Code27Message
import com.lorrerel.profinanceapi.network.messages.Code50Message
import com.lorrerel.profinanceapi.network.messages.Code51Message
import com.lorrerel.profinanceapi.network.messages.Code52Message
import com.lorrerel.profinanceapi.network.messages.Code68Message
import com.lorrerel.profinanceapi.network.messages.Code84Message
import com.lorrerel.profinanceapi.network.messages.Code85Message
import com.lorrerel.profinanceapi.network.messages.Code87Message
import com.lorrerel.profinanceapi.network.messages.Code95Message
import com.lorrerel.profinanceapi.network.messages.Code96Message
import com.lorrerel.profinanceapi.network.messages.Code97Message
import com.lorrerel.profinanceapi.network.messages.Code99Message
import com.lorrerel.profinanceapi.network.messages.Code100Message
import com.lorrerel.profinanceapi.network.messages.Code101Message
import com.lorrerel.profinanceapi.network.messages.Code102Message
import com.lorrerel.profinanceapi.network.messages.Code105Message
import com.lorrerel.profinanceapi.network.messages.Code111Message
import com.lorrerel.profinanceapi.network.messages.Code119Message
import com.lorrerel.profinanceapi.network.messages.Code123Message
import com.lorrerel.profinanceapi.network.messages.Code124Message
import com.lorrerel.profinanceapi.network.messages.Code125Message
import com.lorrerel.profinanceapi.network.messages.Code127Message
import com.lorrerel.profinanceapi.network.messages.Code129Message
import com.lorrerel.profinanceapi.network.messages.Code417Message
import com.lorrerel.profinanceapi.network.messages.Code419Message
import com.lorrerel.profinanceapi.network.messages.Code421Message
import com.lorrerel.profinanceapi.network.messages.Code441Message
import com.lorrerel.profinanceapi.network.messages.Code443Message
import com.lorrerel.profinanceapi.network.messages.Code454Message
import com.lorrerel.profinanceapi.network.messages.Code455Message
import com.lorrerel.profinanceapi.network.messages.Code456Message
import com.lorrerel.profinanceapi.network.messages.Code463Message
import com.lorrerel.profinanceapi.network.messages.Code464Message
import com.lorrerel.profinanceapi.network.messages.Code467Message
import com.lorrerel.profinanceapi.network.messages.Code468Message
import com.lorrerel.profinanceapi.network.messages.Code469Message
import com.lorrerel.profinanceapi.network.messages.Code480Message
import com.lorrerel.profinanceapi.network.messages.Code481Message
import com.lorrerel.profinanceapi.network.messages.Code483Message
import com.lorrerel.profinanceapi.network.messages.Code490Message
import com.lorrerel.profinanceapi.network.messages.Code492Message
import com.lorrerel.profinanceapi.network.messages.Code493Message
import com.lorrerel.profinanceapi.network.messages.Code494Message
import com.lorrerel.profinanceapi.network.messages.Code496Message
import com.lorrerel.profinanceapi.network.messages.Code498Message
import com.lorrerel.profinanceapi.network.messages.Code503Message
import com.lorrerel.profinanceapi.network.messages.Code505Message
import com.lorrerel.profinanceapi.network.messages.Code506Message
import com.lorrerel.profinanceapi.network.messages.Code508Message
import com.lorrerel.profinanceapi.network.messages.Code509Message
import com.lorrerel.profinanceapi.network.messages.Code510Message
import com.lorrerel.profinanceapi.network.messages.Code511Message
import com.lorrerel.profinanceapi.network.messages.RecordMessage
import java.util.concurrent.CopyOnWriteArrayList

// The handlers of the codes whose data no job reads yet: each keeps its messages in the session
// cache, by code and id (a later message with the same id replaces the earlier one).

abstract class RecordKeeper(private val session: Session) {
    /**
     * For messages that carry their own code and id; the cache takes both from the RecordMessage.
     */
    protected fun keep(message: RecordMessage) = session.cache.keep(message)

    /**
     * For raw data with no message around it: the caller supplies the code and id, as onCode18Data
     * does.
     */
    protected fun keep(code: Int, id: Long, record: Any) = session.cache.keep(code, id, record)
}

/**
 * Codes 2, 419, 421 and 494 share this handler but land in separate cache slots, one per code.
 */
class Code2Handler(session: Session) : RecordKeeper(session) {
    fun onCode2Message(dataHandler: DataHandler, message: Code2Message) = keep(message)
    fun onCode419Message(message: Code419Message) = keep(message)
    fun onCode421Message(message: Code421Message) = keep(message)
    fun onCode494Message(message: Code494Message) = keep(message)
}

/**
 * Codes 13 and 443; each keeps the latest message per id within its own code.
 */
class Code13Handler(session: Session) : RecordKeeper(session) {
    fun onCode13Message(message: Code13Message) = keep(message)
    fun onCode443Message(message: Code443Message) = keep(message)
}

/**
 * Code 17 arrives as a typed message, code 18 as raw JSON. An 18 whose id is missing, JSON null,
 * an object or an array is kept under id 0, so all such records share one slot; {"id": 42} goes to
 * code 18, id 42.
 */
class Code17Handler(session: Session) : RecordKeeper(session) {
    fun onCode17Message(dataHandler: DataHandler, message: Code17Message) = keep(message)

    /** Code 18 hands over only its data: kept by the data's id. */
    fun onCode18Data(data: JsonObject) = keep(18, data.get("id")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0, data)
}

/**
 * Codes 125, 127 and 129, each stored whole, as received; nothing is derived or checked on the way
 * in.
 */
class Code125Handler(session: Session) : RecordKeeper(session) {
    fun onCode125Message(message: Code125Message) = keep(message)
    fun onCode127Message(message: Code127Message) = keep(message)
    fun onCode129Message(message: Code129Message, dataHandler: DataHandler) = keep(message)
}

/**
 * Only stores code 483; the app reacts to it through Code483Listener.
 */
class Code483Handler(session: Session) : RecordKeeper(session) {
    fun onCode483Message(dataHandler: DataHandler, message: Code483Message) = keep(message)
}

/**
 * Seven codes, 463 to 481, all with the same treatment; a later message of one code replaces only
 * the earlier one of that code with the same id.
 */
class Code463Handler(session: Session) : RecordKeeper(session) {
    fun onCode463Message(message: Code463Message) = keep(message)
    fun onCode464Message(message: Code464Message) = keep(message)
    fun onCode467Message(message: Code467Message) = keep(message)
    fun onCode468Message(message: Code468Message) = keep(message)
    fun onCode469Message(message: Code469Message) = keep(message)
    fun onCode480Message(message: Code480Message) = keep(message)
    fun onCode481Message(message: Code481Message) = keep(message)
}

/**
 * One code, 511; kept until a later 511 with the same id replaces it.
 */
class Code511Handler(session: Session) : RecordKeeper(session) {
    fun onCode511Message(message: Code511Message) = keep(message)
}

/**
 * Codes 95 to 101, without 98; each method is a one-line store with no filtering, so a message
 * with an id already seen overwrites the earlier one.
 */
class Code95Handler(session: Session) : RecordKeeper(session) {
    fun onCode95Message(message: Code95Message) = keep(message)
    fun onCode96Message(message: Code96Message) = keep(message)
    fun onCode97Message(message: Code97Message) = keep(message)
    fun onCode99Message(message: Code99Message) = keep(message)
    fun onCode100Message(message: Code100Message) = keep(message)
    fun onCode101Message(message: Code101Message) = keep(message)
}

/**
 * Codes 102 and 111, stored side by side under their own codes.
 */
class Code102Handler(session: Session) : RecordKeeper(session) {
    fun onCode102Message(message: Code102Message) = keep(message)
    fun onCode111Message(message: Code111Message) = keep(message)
}

/**
 * Code 52 only; a repeat with the same id overwrites the earlier one.
 */
class Code52Handler(session: Session) : RecordKeeper(session) {
    fun onCode52Message(message: Code52Message) = keep(message)
}

/**
 * Codes 51, 508 and 509, each a one-line store.
 */
class Code508Handler(session: Session) : RecordKeeper(session) {
    fun onCode51Message(message: Code51Message) = keep(message)
    fun onCode508Message(message: Code508Message) = keep(message)
    fun onCode509Message(message: Code509Message) = keep(message)
}

/**
 * Code 51 only, stored by its code and id.
 */
class Code51Handler(session: Session) : RecordKeeper(session) {
    fun onCode51Message(message: Code51Message) = keep(message)
}

/**
 * Code 68; the message object itself is what the cache holds.
 */
class Code68Handler(session: Session) : RecordKeeper(session) {
    fun onCode68Message(dataHandler: DataHandler, message: Code68Message) = keep(message)
}

/**
 * Code 84; stored like the others, with no event posted here.
 */
class Code84Handler(session: Session) : RecordKeeper(session) {
    fun onCode84Message(message: Code84Message) = keep(message)
}

/**
 * Codes 85, 119, 124 and 441, kept in four separate per-code slots.
 */
class Code85Handler(session: Session) : RecordKeeper(session) {
    fun onCode85Message(message: Code85Message) = keep(message)
    fun onCode119Message(message: Code119Message) = keep(message)
    fun onCode124Message(message: Code124Message) = keep(message)
    fun onCode441Message(message: Code441Message) = keep(message)
}

/**
 * Codes 496 and 498; no event is posted, unlike the session handlers that fill AccountManager.
 */
class Code496Handler(session: Session) : RecordKeeper(session) {
    fun onCode496Message(message: Code496Message) = keep(message)
    fun onCode498Message(message: Code498Message) = keep(message)
}

/**
 * Code 417 only, keyed by its id within code 417.
 */
class Code417Handler(session: Session) : RecordKeeper(session) {
    fun onCode417Message(message: Code417Message) = keep(message)
}

/**
 * Seven codes, 454 to 510; the widest group here, all plain stores.
 */
class Code454Handler(session: Session) : RecordKeeper(session) {
    fun onCode454Message(message: Code454Message) = keep(message)
    fun onCode455Message(message: Code455Message) = keep(message)
    fun onCode456Message(message: Code456Message) = keep(message)
    fun onCode503Message(message: Code503Message) = keep(message)
    fun onCode505Message(message: Code505Message) = keep(message)
    fun onCode506Message(message: Code506Message) = keep(message)
    fun onCode510Message(message: Code510Message) = keep(message)
}

/**
 * Codes 492 and 493, kept apart by code.
 */
class Code492Handler(session: Session) : RecordKeeper(session) {
    fun onCode492Message(message: Code492Message) = keep(message)
    fun onCode493Message(message: Code493Message) = keep(message)
}

/**
 * Code 105 alone; a new 105 with a known id replaces the kept one.
 */
class Code105Handler(session: Session) : RecordKeeper(session) {
    fun onCode105Message(message: Code105Message) = keep(message)
}

/**
 * Code 123 alone, stored whole.
 */
class Code123Handler(session: Session) : RecordKeeper(session) {
    fun onCode123Message(message: Code123Message) = keep(message)
}

/**
 * Codes 27 and 50; each call stores one message.
 */
class Code27Handler(session: Session) : RecordKeeper(session) {
    fun onCode27Message(dataHandler: DataHandler, message: Code27Message) = keep(message)
    fun onCode50Message(dataHandler: DataHandler, message: Code50Message) = keep(message)
}

/**
 * Code 490 alone.
 */
class Code490Handler(session: Session) : RecordKeeper(session) {
    fun onCode490Message(message: Code490Message) = keep(message)
}

/**
 * Code 87 alone.
 */
class Code87Handler(session: Session) : RecordKeeper(session) {
    fun onCode87Message(message: Code87Message) = keep(message)
}

/** The app's listeners for code 483; MessageListener tells them after Code483Handler kept it. */
class Code483Listener {
    /**
     * Callbacks are held by identity: removeListener needs the same function object that was
     * added, and a separately written lambda with the same body is a different object.
     */
    private val listeners = CopyOnWriteArrayList<(Code483Message) -> Unit>()

    /**
     * Uses add, not addIfAbsent, so adding one callback twice makes it run twice per message;
     * removeListener then drops only one copy.
     */
    fun addListener(listener: (Code483Message) -> Unit) = listeners.add(listener)

    fun removeListener(listener: (Code483Message) -> Unit) = listeners.remove(listener)

    /**
     * Runs the callbacks on the caller's thread in order of adding; the copy-on-write list lets a
     * callback remove itself mid-loop without breaking the iteration.
     */
    fun onCode483Message(dataHandler: DataHandler, message: Code483Message) = listeners.forEach { it(message) }
}
