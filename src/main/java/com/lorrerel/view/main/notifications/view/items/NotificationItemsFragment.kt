/*
 * Shows a fragment's list of notification items, filtered by product ids, and marks the currently
 * selected one. The product ids come in through newInstance arguments, or later through
 * setProductIds, and are passed to NotificationItemsViewModel. The fragment draws the view model's
 * items LiveData into the list. A tap on a row goes to NotificationSelectionViewModel.selectItem,
 * and setSelectedItemId redraws the list with the selection marked.
 */
package com.lorrerel.view.main.notifications.view.items

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.databinding.FragmentNotificationItemsBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.isSelectionEnabled
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.view.customViews.DividerItemDecoration
import com.lorrerel.view.main.notifications.view.selection.NotificationSelectionViewModel

class NotificationItemsFragment : BaseMvpFragment(R.layout.fragment_notification_items) {

    private val binding by viewBinding(FragmentNotificationItemsBinding::bind)

    private val viewModel by lazy { createViewModel<NotificationItemsViewModel>() }

    private val itemsViewModel by lazy { createViewModel<NotificationSelectionViewModel>() }

    override fun attachPresenter() = Unit

    override fun onDestroy() {
        super.onDestroy()
        // This ends the view model's event bus subscriptions, which would otherwise keep running.
        viewModel.clearDisposables()
    }

    private fun setupRecyclerView() {
        with(binding) {
            val adapter = NotificationsItemsRvAdapter { itemsViewModel.selectItem(it) }.apply {
                // Stable ids tell the RecyclerView that each row keeps the same id from one update
                // to the next.
                setHasStableIds(true)
            }
            list.apply {
                setHasFixedSize(true)
                val decor = DividerItemDecoration(
                    requireContext().getDrawable(R.drawable.divider_list)
                )
                addItemDecoration(decor)
                layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false)
                this.adapter = adapter
            }
        }
    }

    /**
     * This casts list.adapter, so it works only after the view exists and setupRecyclerView has
     * set the adapter.
     */
    fun setSelectedItemId(itemId: Long?) {
        with(binding) {
            (list.adapter as NotificationsItemsRvAdapter).update(list, selectedId = itemId)
        }
    }

    fun setProductIds(productIds: Set<Int>) {
        viewModel.updateProductIds(productIds)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        with(binding) {
            viewModel.items.observe(viewLifecycleOwner) {
                // The LiveData starts as null before the first filter result, and a null value is
                // skipped so the list is not cleared too early.
                it?.also { items ->
                    (list.adapter as NotificationsItemsRvAdapter).update(
                        list,
                        items,
                        itemsViewModel.selectedItem?.id?.takeIf { isSelectionEnabled() },
                    )
                    // The placeholder is shown only when the filtered list is empty.
                    placeholder.isVisible = items.isEmpty()
                }
            }
        }
        // Without arguments the view model gets an empty set.
        viewModel.onCreate(arguments?.getIntArray(BUNDLE_KEY_PRODUCT_IDS)?.toSet() ?: emptySet())
    }

    companion object {

        private const val BUNDLE_KEY_PRODUCT_IDS = "BUNDLE_KEY_PRODUCT_IDS"

        /**
         * The Set is stored as an IntArray for the Bundle; for example {3, 7} is saved as [3, 7]
         * and turned back into a set in onViewCreated.
         */
        fun newInstance(productIds: Set<Int>) = NotificationItemsFragment().apply {
            arguments = bundleOf(
                BUNDLE_KEY_PRODUCT_IDS to productIds.toIntArray()
            )
        }
    }
}
