package com.lorrerel.investing.ui.orderentry.mode

/** What the ticket's stepper steps: the quantity. */
enum class StepMode { STEP_QUANTITY }

/** The kind of ticket: a plain order, one on a held asset, an option, or the simple one without titles. */
enum class TicketType { NONE, ASSET, OPTION, SIMPLE }
