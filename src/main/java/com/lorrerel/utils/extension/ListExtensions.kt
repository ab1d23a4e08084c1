package com.lorrerel.utils.extension

import android.view.View
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorrerel.tradethepool.R

/** Whether a list's selected entry shows its detail beside the list (a setting of the layout). */
fun Fragment.isPanelEnabled(): Boolean = resources.getBoolean(R.bool.panel_enabled)

fun Fragment.runOnUi(action: () -> Unit) {
    activity?.runOnUiThread(action)
}

/** Runs [action] after the current frame, if the fragment is still shown then. */
fun Fragment.runOnUiLater(action: () -> Unit) {
    view?.post { if (isAdded) action() }
}

fun Fragment.setupSwipeRefresh(layout: SwipeRefreshLayout) {
    layout.setColorSchemeColors(requireContext().resolveColor(R.attr.color_default_blue))
}

/** Calls [onNextPage] when a scroll down brings the list within [threshold] rows of its end. */
fun RecyclerView.setupPaging(threshold: Int, onNextPage: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val last = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
            if (dy > 0 && last >= (adapter?.itemCount ?: 0) - threshold) onNextPage()
        }
    })
}

/** The symbol's logo: no logos are fetched here, so the placeholder logo shows. */
fun ImageView.loadImage(url: String?) {
    setImageResource(R.drawable.ic_symbol_logo)
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setLoading(loading: Boolean) {
    isInvisible = loading
}

fun <T> MutableList<T>.append(item: T) {
    add(item)
}

/** Scrolls the list to show [position]; a negative one takes it back to its first row. */
fun RecyclerView.scrollTo(position: Int) = scrollToPosition(position.coerceAtLeast(0))
