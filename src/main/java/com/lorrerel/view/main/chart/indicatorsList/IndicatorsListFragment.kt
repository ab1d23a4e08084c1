/*
 * A bottom sheet that lists chart indicators, filters them through a search field and passes list
 * clicks on to IndicatorsListViewModel. onViewCreated sets up the sheet and builds the list
 * through setupList. It then observes the view model's items, showing a placeholder when they are
 * empty, and collects its events, closing the sheet on a Close event. Typing updates the query and
 * switches the field's end drawable between nothing and a clear icon. onSearchTouch treats a
 * release over that icon as a tap that clears the text.
 */
package com.lorrerel.view.main.chart.indicatorsList

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.binding.FragmentIndicatorsBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.chart.indicators.IndicatorSettingFragment
import com.lorrerel.utils.extension.DialogExtensions
import com.lorrerel.utils.extension.applyInsetsPadding
import com.lorrerel.utils.extension.hideKeyboard
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.setupClearIcon
import com.lorrerel.utils.extension.viewBinding
import kotlinx.coroutines.launch

/**
 * BottomSheet, showing indicators list.
 */
class IndicatorsListFragment : BaseMvpBottomSheet(R.layout.fragment_indicators) {
    private val binding by viewBinding(FragmentIndicatorsBinding::bind)
    /**
     * Resolved from scope on first access, not when the fragment is constructed.
     */
    private val viewModel: IndicatorsListViewModel by lazy { scope.get<IndicatorsListViewModel>() }
    /**
     * Null until setupList runs, so the items observer reaches it through a safe call.
     */
    private var adapter: IndicatorListAdapter? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        DialogExtensions.configureBottomSheet(this) { with(it) {
            enableRoundedCorners()
            enableDragHandle()
            setCollapsedState()
        } }
        // Runs before the items observer is attached, so submitted lists find an adapter instead
        // of being skipped by the safe call.
        setupList()
        viewModel.getItems().observe(viewLifecycleOwner) {
            // An empty list, such as a query that matches nothing, hides the list content behind
            // the placeholder.
            binding.placeholder.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter?.submitItems(it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection continues while the view lifecycle is at least CREATED, even when the
            // sheet is stopped, and is cancelled when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.getEvents().collect {
                    when (it) {
                        is IndicatorsListViewModel.IndicatorListEvent.Close -> dismiss()
                    }
                }
            }
        }

        binding.edSearchView.apply {
            // The field starts with only the search icon and no end drawable, so onSearchTouch
            // ignores taps until text is entered.
            setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(appContext(), R.drawable.ic_search),
                null,
                null,
                null,
            )

            // onSearchTouch always returns false, so the field still handles the touch itself, for
            // example for focus and the cursor.
            setOnTouchListener { touchedView, event -> onSearchTouch(touchedView, event) }

            setupClearIcon(6, afterClearCallback = {
                binding.edSearchView.hideKeyboard()
            })
            // Every change sends the query to the view model. The end drawable follows the text:
            // typing "r" adds the clear icon, and deleting back to "" removes it. That drawable is
            // what onSearchTouch checks.
            onTextChanged { query ->
                viewModel.setQuery(query)
                if (query.isNotEmpty()) {
                    binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(appContext(), R.drawable.ic_search),
                        null,
                        AppCompatResources.getDrawable(appContext(), R.drawable.ic_clear),
                        null,
                    )
                }
                if (query.isEmpty()) {
                    binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(appContext(), R.drawable.ic_search),
                        null,
                        null,
                        null,
                    )
                }
            }
        }
    }

    private fun onSearchTouch(
        v: View,
        event: MotionEvent?,
    ): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            // compoundDrawables[2] is the end (right) drawable. A release counts as a tap on the
            // clear icon when it lands within that drawable's width of the field's right edge (in
            // the field's own coordinates), and only while the icon is shown.
            if (binding.edSearchView.compoundDrawables[2] != null &&
                event.x >=
                binding.edSearchView.width -
                binding.edSearchView
                    .compoundDrawables[2]
                    .bounds
                    .width()
            ) {
                // Resets the drawables directly, in the same form the empty-query branch of
                // onTextChanged uses.
                binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(
                        appContext(),
                        R.drawable.ic_search,
                    ),
                    null,
                    null,
                    null,
                )
                // Clearing fires onTextChanged with an empty query, which also resets the view
                // model's query.
                binding.edSearchView.text?.clear()
            }
        }
        return false
    }

    private fun setupList() {
        // onSelectIndicator first updates the selection in the view model and then opens the
        // settings sheet, so the sheet is shown after the selection is recorded.
        val indicatorAdapter = IndicatorListAdapter(
            onGroupClick = { type -> viewModel.onGroupClick(type) },
            onChildClick = { selectedIndicator -> viewModel.onChildClick(selectedIndicator) },
            onItemSelectionChanged = { isChildSelected -> viewModel.addIndicator(isChildSelected) },
            onSelectIndicator = { type -> viewModel.onChildSelect(type); showSettings() },
            onDeleteIndicator = { type -> viewModel.removeIndicator(type) },
        )
        // Lets rows scroll into the inset padding that applyInsetsPadding adds on the next line,
        // instead of being cut off at it.
        binding.containerExpantableListIndicators.clipToPadding = false
        applyInsetsPadding(binding.containerExpantableListIndicators)
        binding.containerExpantableListIndicators.setHasFixedSize(true)
        binding.containerExpantableListIndicators.layoutManager = LinearLayoutManager(
            appContext(),
            LinearLayoutManager.VERTICAL,
            false,
        )
        binding.containerExpantableListIndicators.adapter = indicatorAdapter
        // Stored only after the RecyclerView has been fully configured with it.
        adapter = indicatorAdapter
    }

    companion object {
        fun newInstance() = IndicatorsListFragment()
    }

    override fun isFeatureEnabled(): Boolean = SettingsHolder.FeatureFlags.isDefaultBottomSheetEnabled()

    /** The selected indicator's property sheet. */
    private fun showSettings() = IndicatorSettingFragment.companion.create().show(parentFragmentManager, "IndicatorSettingFragment")
}
