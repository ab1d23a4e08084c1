package com.lorrerel.utils.extension

import android.net.Uri

/** The text, or an empty one for null. */
fun String?.orDefault(): String = this ?: ""

/** The value of the query parameter [name], null when absent or when the URI has no query. */
fun Uri.queryParam(name: String): String? = if (isHierarchical) getQueryParameter(name) else null
