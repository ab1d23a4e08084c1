/*
 * Shows the drawings list in a bottom sheet with a search field. The item list fills the adapter,
 * and an empty list shows the placeholder. Events from the view model are collected so that
 * Dismiss closes the sheet. Typed text goes to the view model. A clear icon shows on the right
 * while the text is non-empty, and tapping that icon empties the field. The adapter's header,
 * click, select, open and remove callbacks go straight to the view model.
 */
package com.lorrerel.view.main.chart.drawingsList

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.binding.SearchDrawingsBinding as FragmentDrawingsBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.applyNavigationBarPadding
import com.lorrerel.utils.extension.DialogExtensions
import com.lorrerel.utils.extension.hideKeyboard
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.setOnDoneAction
import com.lorrerel.utils.extension.viewBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class DrawingsListFragment : BaseMvpBottomSheet(R.layout.fragment_drawings) {

    /**
     * Kept so the items observer can submit lists to it. It stays null until setupAdapter runs.
     */
    private var adapter: DrawingsAdapter? = null

    private val binding by viewBinding(FragmentDrawingsBinding::bind)

    private val viewModel by lazy { scope.get<DrawingsListViewModel>() }

    override fun isFeatureEnabled() = SettingsHolder.isFeatureEnabled()

    override fun attachPresenter() {
        // noop
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DialogExtensions.configureBottomSheet(this) {
            it.enableRoundedCorners()
            it.enableDragHandle()
            it.setCollapsedState()
        }

        // Set up before the observer is attached, so the adapter field is already filled when
        // lists arrive.
        setupAdapter()
        viewModel.getItems().observe(viewLifecycleOwner) {
            binding.placeholder.isVisible = it.isEmpty()
            adapter?.submitList(it)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection follows the view's lifecycle. It restarts when the view reaches CREATED
            // again and stops when the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.getEvents().collect { event ->
                    when (event) {
                        is DrawingsListViewModel.Event.Dismiss -> {
                            dismiss()
                        }
                    }
                }
            }
        }

        binding.run {
            // The field starts with only the search icon. The text listener adds the clear icon
            // once there is text.
            edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(appContext, R.drawable.ic_search),
                null,
                null,
                null
            )

            edSearchView.setOnTouchListener { _, event -> onSearchTouch(event) }

            edSearchView.setOnDoneAction(EditorInfo.IME_ACTION_DONE) { binding.edSearchView.hideKeyboard() }

            edSearchView.onTextChanged { text ->
                viewModel.setSearchText(text)
                // The right-hand clear icon shows only for non-empty text. onSearchTouch takes its
                // presence as the sign that clearing is possible.
                if (text.isNotEmpty()) {
                    val leftSearch =
                        AppCompatResources.getDrawable(appContext, R.drawable.ic_search)
                    binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                        leftSearch,
                        null,
                        AppCompatResources.getDrawable(appContext, R.drawable.ic_clear),
                        null
                    )
                }

                if (text.isEmpty()) {
                    binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                        AppCompatResources.getDrawable(appContext, R.drawable.ic_search),
                        null,
                        null,
                        null
                    )
                }
            }
        }
    }

    /**
     * Returns false in every case, so the touch is not consumed and the field still handles it.
     */
    private fun onSearchTouch(event: MotionEvent?): Boolean {
        // compoundDrawables[2] is the right-hand drawable. It is null while the field shows only
        // the search icon, so no hit test runs then.
        if (event != null && event.action == MotionEvent.ACTION_UP && binding.edSearchView.compoundDrawables[2] != null) {
            // A release within the icon's width of the view's right edge counts as a tap on it.
            // For example, with width 1000 and an icon 48 wide, x must be 952 or more.
            if (event.x >= (binding.edSearchView.width - binding.edSearchView.compoundDrawables[2].bounds.width())) {
                binding.edSearchView.setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(appContext, R.drawable.ic_search),
                    null,
                    null,
                    null
                )
                // This method does not call the view model. The empty search reaches it only
                // through the text listener.
                binding.edSearchView.setText("")
            }
        }
        return false
    }

    private fun setupAdapter() {
        val itemAdapter = DrawingsAdapter(
            onHeaderClicked = { viewModel.toggleGroup(it) },
            onDrawingClicked = { viewModel.onDrawingClicked(it) },
            onDrawingSelected = { viewModel.selectDrawing(it) },
            onDrawingOpen = { viewModel.openDrawingTool(it) },
            onDrawingRemove = { viewModel.removeDrawingTool(it) },
        )
        // With clipping to padding turned off, rows draw into the padding that
        // applyNavigationBarPadding adds instead of being cut off at it.
        binding.containerExpantableListDrawings.apply {
            setClipToPadding(false)
            applyNavigationBarPadding(this)
            setHasFixedSize(true)
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                appContext,
                androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,
                false
            )
            // Inside apply this sets the RecyclerView's own adapter. The fragment's field is set
            // separately below.
            adapter = itemAdapter
        }

        adapter = itemAdapter
    }

    companion object {
        fun newInstance() = DrawingsListFragment()
    }
}
