/*
 * Draws a transaction type's icon through IconBuilder from the enum name, sized by
 * market_info_icon, in white on the default operations colour. It reads the app context's
 * resources on every call.
 */
package com.lorrerel.investing.ui.symbolicon

import android.graphics.drawable.Drawable
import com.lorrerel.MainApp
import com.lorrerel.profinanceapi.enums.TransactionType
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.IconBuilder

/** The icon of an account operation: its kind's initial on the operations colour. */
object SymbolIconResolver {
    fun resolve(type: TransactionType): Drawable = IconBuilder.build(
        type.name, MainApp.appContext.resources.getDimensionPixelSize(R.dimen.market_info_icon),
        MainApp.appContext.getColor(R.color.white), MainApp.appContext.getColor(R.color.fragment_operations_default_icon)
    )
}
