package com.lorrerel.profinanceapi.enums

/** The state of an order, or the event a report row records for it (ReportParser.toOrderStatus). */
enum class OrderStatus {
    STATUS_NONE,
    STATUS_NEW,
    STATUS_PENDING_NEW,
    STATUS_ACCEPTED,
    STATUS_WAITING_MARKET,
    STATUS_OFF_MARKET,
    STATUS_UNPLACED,
    STATUS_PART_FILLED,
    STATUS_FILLED,
    STATUS_REPLACED,
    STATUS_RESTATED,
    STATUS_CANCELED,
    STATUS_REMOVED,
    STATUS_REFUSED,
    EXEC_TYPE_ACTIVATED,
}
