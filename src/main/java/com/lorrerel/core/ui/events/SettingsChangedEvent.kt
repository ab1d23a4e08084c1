package com.lorrerel.core.ui.events

/** Posted on the app's event bus after a setting changed, for the screens that show it to refresh. */
class SettingsChangedEvent
