package com.lorrerel.utils.extension

import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.utils.settings.TabItem

// The list, tab and search-field helpers of the lookup, notification and watchlist screens.

/** Sizes the dialog for the device (DialogExtensions.setDialogSize with its default sizes). */
fun Dialog.setDialogSize() = DialogExtensions.setDialogSize(this, null, null)

/** A list that ends where its rows end: no overscroll glow. */
fun RecyclerView.setupAsList() {
    overScrollMode = View.OVER_SCROLL_NEVER
}

/** The keyboard's action key is [action]; pressing it runs [onAction]. */
fun EditText.setupClearButton(action: Int, onAction: () -> Unit) {
    imeOptions = action
    setOnEditorActionListener { _, actionId, _ -> (actionId == action).also { if (it) onAction() } }
}

/** Fills a tab strip with TabItems. */
class TabItemAdapter(private val tabs: TabLayout) {
    /** Replaces the tabs with [items]; [selected] is the selected one. */
    fun submit(items: List<TabItem>, selected: TabItem) {
        tabs.removeAllTabs()
        items.forEach { tabs.addTab(tabs.newTab().setText(it.title).setTag(it), it == selected) }
    }
}

fun TabLayout.tabAdapter() = TabItemAdapter(this)

/** Runs [onTab] with the TabItem of each tab the user selects. */
fun TabLayout.setOnTabClick(onTab: (TabItem) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            (tab.tag as? TabItem)?.let(onTab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}

        override fun onTabReselected(tab: TabLayout.Tab) {}
    })
}

/** Runs [block] with the session's instrument of this key; nothing when the session has none. */
fun SymbolId.withSymbol(block: (Instrument) -> Unit) {
    ApiAccess.session.instrumentCache.find(this)?.let(block)
}

/** Lists mark their selected row where the main screen shows the selection's details beside them (panel mode). */
fun Fragment.isSelectionEnabled(): Boolean = isPanelEnabled()
