/*
 * Declares the session events: a single SessionEvent carries the changes that differ only by their
 * EventType, and the other changes each get an empty marker class. The marker classes carry no
 * data, so a receiver tells them apart by class alone.
 */
package com.lorrerel.profinanceapi.model.events

/** What happened to the session, as [SessionEvent.type]. */
enum class EventType {
    TRADE_ALLOWED,
    BRANDING_UPDATED,
    CONNECTION_RECONNECT,
    CONNECTION_END_OF_RECONNECT
}

/** Session-level changes, posted on the app's event bus. */
class SessionEvent(val type: EventType)

/** The session's accounts arrived from the server. */
class AccountsLoadedEvent

/** The current account changed. */
class AccountChangedEvent

/** The server changed the user's rules (what the user may do). */
class RulesChangedEvent

/** The server changed the user's permissions. */
class PermissionsChangedEvent

/** The user's settings stored on the server changed. */
class UserSettingsChangedEvent

/** The products (instrument groups) the user may trade changed. */
class ProductsChangedEvent

/** The session was signed in again. */
class ReloginEvent

/** The app's language changed. */
class LocaleChangedEvent

/** The connection to the server ended, or came up again: what was loaded from it may be stale. */
class ConnectionEvent

/** The orders changed, or what they show did (an instrument they wait for arrived). */
class OrderUpdateEvent
