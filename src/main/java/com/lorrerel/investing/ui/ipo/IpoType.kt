package com.lorrerel.investing.ui.ipo

/** Whether an IPO is still to come or already listed (market info shows different fields). */
enum class IpoType { UPCOMING, LISTED }
