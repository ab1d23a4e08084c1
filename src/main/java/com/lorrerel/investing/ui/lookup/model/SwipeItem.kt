package com.lorrerel.investing.ui.lookup.model

import java.io.Serializable

/** An action the caller offers on each result of the lookup; a tap on it is sent back with the result's symbol. */
data class SwipeItem(val id: Int, val title: String) : Serializable
