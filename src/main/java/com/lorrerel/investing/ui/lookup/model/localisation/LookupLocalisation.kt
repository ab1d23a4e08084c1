/*
 * Supplies the lookup's search hint. The default variant reads it from string resources each time
 * it is asked, and the empty variant returns an empty hint; both are Serializable through the
 * interface.
 */
package com.lorrerel.investing.ui.lookup.model.localisation

import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.tradethepool.R
import java.io.Serializable

/** The texts the lookup shows, which its caller may choose. */
interface LookupLocalisation : Serializable {
    val searchHint: String
}

class LookupLocalisationDefault : LookupLocalisation {
    override val searchHint: String
        get() = StringResources.instance.getString(R.string.lookup_search_hint)
}

class LookupLocalisationEmpty : LookupLocalisation {
    override val searchHint: String
        get() = ""
}
