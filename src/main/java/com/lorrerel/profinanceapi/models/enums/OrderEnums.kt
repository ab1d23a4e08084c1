package com.lorrerel.profinanceapi.models.enums

/** How an order's size is given: as a quantity, or as a cash value the quantity is worked out from. */
enum class AmountType { CASH, QUANTITY }

/** How a stop loss or take profit is given: as an offset from the price, or as a price. */
enum class StopType { OFFSET, PRICE, PROTECTIVE_ABSOLUTE }
