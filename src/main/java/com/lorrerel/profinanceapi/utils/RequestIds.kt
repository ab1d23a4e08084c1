@file:JvmName("RequestIds")

package com.lorrerel.profinanceapi.utils

import java.util.UUID

/** A new client order id: unique, so the server can tell a repeated request from a new order. */
fun generateRequestId(): UUID = UUID.randomUUID()
