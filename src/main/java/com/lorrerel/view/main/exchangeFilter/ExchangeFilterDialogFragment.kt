/*
 * A bottom sheet that shows a toggleable list of exchanges and sends the current selection back to
 * its caller as a fragment result. newInstance stores the exchange names in the arguments.
 * onViewCreated reads them back and seeds the view model with them. Rows from the view model's
 * items fill the adapter, and each tap is handed back to the view model. Every non-null emission
 * of exchanges is published under REQUEST_KEY, and the caller reads it with getActiveExchanges.
 */
package com.lorrerel.view.main.exchangeFilter

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.binding.DialogFilterExchangesBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.DialogExtensions
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.extension.setupAsList
import com.lorrerel.view.customViews.DividerItemDecoration

class ExchangeFilterDialogFragment : BaseMvpBottomSheet(R.layout.dialog_filter_exchanges) {

    companion object Factory {
        /**
         * The caller registers its result listener under this key; the exchange array inside the
         * result sits under a private key, so callers read it only through getActiveExchanges.
         */
        const val REQUEST_KEY = "REQUEST_KEY"

        private const val KEY_EXCHANGES = "KEY_EXCHANGES"
        private const val KEY_ACTIVE_EXCHANGES = "KEY_ACTIVE_EXCHANGES"

        fun newInstance(exchanges: List<String>): ExchangeFilterDialogFragment {
            return ExchangeFilterDialogFragment().apply {
                // Stored as an array, not a List, because onViewCreated reads it back with
                // getStringArray.
                arguments = bundleOf(KEY_EXCHANGES to exchanges.toTypedArray())
            }
        }

        fun getActiveExchanges(bundle: Bundle): Array<String>? {
            // Returns null when the bundle has no active-exchange array, for example a bundle that
            // this dialog did not produce.
            return bundle.getStringArray(KEY_ACTIVE_EXCHANGES)
        }
    }

    private val binding by viewBinding(DialogFilterExchangesBinding::bind)
    private val viewModel: ExchangeViewModel by lazy {
        scope.get<ExchangeViewModel>()
    }

    override fun isAiSupported(): Boolean {
        return SettingsHolder.isAiSupported()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DialogExtensions.configureBottomSheet(this) {
            it.enableRoundedCorners()
            it.enableDragHandle()
        }

        // Missing arguments fall back to an empty array, so the view model is still seeded, just
        // with an empty list.
        val exchanges = arguments?.getStringArray(KEY_EXCHANGES) ?: emptyArray()
        // A tap only forwards the item to the view model; the rows change only when items emits
        // again.
        val adapter = ExchangeAdapter(
            { exchangeListItem ->
                viewModel.toggleItem(exchangeListItem)
            }
        )
        with(binding.exchangetList) {
            setupAsList()
            layoutManager = LinearLayoutManager(
                requireContext().applicationContext,
                RecyclerView.VERTICAL,
                false
            )
            setHasFixedSize(true)
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(requireContext().getDrawable(R.drawable.divider_list)))
            this.adapter = adapter
        } // end recycler view binding

        // Seeding runs after the adapter is attached, and LiveData delivery waits until the view
        // lifecycle starts, so the first emission always finds an adapter.
        viewModel.selectExchanges(exchanges.toList())
        viewModel.items.observe(viewLifecycleOwner) {
            (binding.exchangetList.adapter as ExchangeAdapter).setItems(it)
        }

        viewModel.exchanges.observe(viewLifecycleOwner) { selectedExchanges ->
            if (selectedExchanges != null) {
                // A new result is sent on every change, not only when the sheet closes, and each
                // one replaces any result still pending under REQUEST_KEY.
                setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTIVE_EXCHANGES to selectedExchanges.toTypedArray()))
            }
        }

        // Closing publishes nothing extra; the last selection has already been sent from the
        // observer above.
        binding.closeIv.setOnClickListener { dismiss() }
    }
}
