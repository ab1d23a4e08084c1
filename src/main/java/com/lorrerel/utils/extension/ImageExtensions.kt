package com.lorrerel.utils.extension

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.IconBuilder

/** The symbol's icon: its initial on the primary colour. */
fun ImageView.loadSymbol(symbol: Instrument) {
    setImageDrawable(
        IconBuilder.build(symbol.name, resources.getDimensionPixelSize(R.dimen.market_info_icon),
            context.getColor(R.color.white), context.getColor(R.color.order_primary))
    )
}

/** Scrolls the list to [position] (the first row for 0). */
fun RecyclerView.scrollToTop(position: Int) = scrollToPosition(position)
