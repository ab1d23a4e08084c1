/*
 * Shows the account figures from OverviewPresenter in a grid RecyclerView. The presenter comes
 * from the fragment's scope on first use and pushes its cells through showFigures.
 */
package com.lorrerel.view.main.overview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.architecturalpattern.mvp.BaseFragment
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.grid.GridFieldAdapter

/** The overview's screen: the account's figures as a grid of cells. */
class OverviewFragment : BaseFragment<OverviewPresenter>(R.layout.fragment_overview), OverviewView {

    override val presenter: OverviewPresenter by lazy { scope.get() }

    private val figures = GridFieldAdapter().apply { setGridMode(true) }

    override fun setupViews() {
        super<BaseFragment>.setupViews()
        requireView().findViewById<RecyclerView>(R.id.figureList).apply {
            // The column count comes from a resource, so it can differ by screen configuration.
            layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.list_grid_field_column_count))
            adapter = figures
        }
    }

    override fun showFigures(figures: List<CellValue>) = this.figures.setItems(figures)
}
