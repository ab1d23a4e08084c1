package com.lorrerel.profinanceapi.model.notifications

/** A notification the server keeps for the user: about one [product], sent at [time] (epoch ms). */
class NotificationItem(
    val id: Long = 0,
    val product: Int = 0,
    val time: Long = 0,
    val title: String = "",
    val text: String = "",
)
