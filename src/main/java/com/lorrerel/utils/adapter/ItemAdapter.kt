/*
 * Lets an adapter that mixes view types hand one type's creation, binding and window events to a
 * delegate; a partial rebind defaults to a full bind, and the window events default to doing
 * nothing.
 */
package com.lorrerel.utils.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Creates and binds the rows of one view type for an adapter that mixes several. */
interface ItemAdapter {
    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun bind(holder: RecyclerView.ViewHolder, item: Any)

    /** A partial rebind; by default the whole row is bound again. */
    fun bind(holder: RecyclerView.ViewHolder, item: Any, payloads: MutableList<Any>) = bind(holder, item)

    fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {}

    fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {}
}
