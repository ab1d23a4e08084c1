/*
 * Builds the overview cells from the current account when a view attaches: balance, equity and
 * open profit, each formatted with two decimals and coloured by sign. showFigures is called only
 * from attachView, so a later change in the account shows only after a view attaches again.
 */
package com.lorrerel.view.main.overview

import android.content.Context
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.architecturalpattern.mvp.BaseView
import com.lorrerel.core.domain.precision.OverviewInteractor
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.profinanceapi.utils.NumberFormatter
import com.lorrerel.tradethepool.R

interface OverviewView : BaseView {
    fun showFigures(figures: List<CellValue>)
}

/** The overview: the current account's balance, equity and open profit, as the session has them. */
class OverviewPresenter(private val context: Context, private val interactor: OverviewInteractor) :
    BasePresenter<OverviewView>() {

    override fun attachView(view: OverviewView) {
        super.attachView(view)
        // With no current account the view still gets a call, with an empty list.
        val account = interactor.currentAccount() ?: return view.showFigures(emptyList())
        view.showFigures(listOf(
            cell(R.string.overview_balance, account.balance),
            cell(R.string.overview_equity, account.equity),
            cell(R.string.overview_open_profit, account.openProfit),
        ))
    }

    /**
     * A value below zero, e.g. -3.5, takes the negative colour; exactly 0 is not below zero and
     * takes the primary text colour.
     */
    private fun cell(title: Int, value: Double) = CellValue(NumberFormatter.formatDecimal(value, 2, 2),
        color = context.getColor(if (value < 0) R.color.number_negative else R.color.text_primary),
        title = context.getString(title))
}
