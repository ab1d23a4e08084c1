/*
 * Four constants whose ordinal and compareTo follow the declared order, DEBUG first and ERROR
 * last.
 */
package com.lorrerel.core.common.logging

/** Levels of the app's log; the logs screen shows the levels it is given. */
enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
