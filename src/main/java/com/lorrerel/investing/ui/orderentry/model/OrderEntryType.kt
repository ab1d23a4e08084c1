package com.lorrerel.investing.ui.orderentry.model

/** The order type a ticket opens on: an order type id (core.orders.OrderTypes: 1 Market, 3 Limit, ...). */
typealias OrderEntryType = Int
