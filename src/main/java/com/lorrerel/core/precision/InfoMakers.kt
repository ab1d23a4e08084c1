/*
 * Turns entity values into titled cells for market info. Every branch passes its text to cell,
 * which adds the field's title and returns null when the text is null, so a missing value gives no
 * cell at all. Each when covers every constant of its enum, so a new field needs a branch in its
 * maker.
 */
package com.lorrerel.core.precision

import android.graphics.Color
import android.view.View
import com.lorrerel.core.domain.precision.config.source.ConfigSource
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.profinanceapi.model.entities.AccountStatement
import com.lorrerel.profinanceapi.model.entities.Asset
import com.lorrerel.profinanceapi.model.entities.Balance
import com.lorrerel.profinanceapi.model.entities.Dividend
import com.lorrerel.profinanceapi.model.entities.IpoInfo
import com.lorrerel.profinanceapi.model.entities.Position
import com.lorrerel.profinanceapi.model.entities.Trade
import com.lorrerel.utils.TradeLabels
import com.lorrerel.utils.extension.toLocalString
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date

// The cells of market info: one maker per kind of entity, a cell per field (null when the entity
// has no value for it).

private fun cell(field: Enum<*>, value: String?, color: Int = Color.BLACK): CellValue? =
    value?.let { CellValue(it, View.NO_ID, color, fieldTitle(field), Color.GRAY) }

/**
 * Null stays null, so a missing number gives no cell rather than an empty one.
 */
private fun BigDecimal?.text(): String? = this?.toLocalString()

/**
 * Dates use the default locale's medium style and show no time of day.
 */
private fun Date?.text(): String? = this?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }

/** Green for a gain, red for a loss. */
private fun profitColor(value: BigDecimal?): Int = if (value == null || value.signum() >= 0) 0xFF2E7D32.toInt() else 0xFFC62828.toInt()

class PositionInfoMaker {
    fun makeCell(field: PositionField, position: Position): CellValue? = when (field) {
        PositionField.NAME -> cell(field, position.symbol)
        PositionField.SIDE_QUANTITY -> cell(field,
            TradeLabels.getLabels().getPositionSideLabel(position.side) + " " + position.quantity.toLocalString())
        PositionField.OPEN_PRICE -> cell(field, position.openPrice.text())
        PositionField.CURRENT_PRICE -> cell(field, position.currentPrice.text())
        // Zero and null profit both show green, since profitColor turns only a negative sign red;
        // e.g. -0.01 is red and 0 is green.
        PositionField.NET_PROFIT -> cell(field, position.netProfit.text(), profitColor(position.netProfit))
        PositionField.ACCOUNT -> cell(field, position.accountId.toString())
    }
}

/** The cells of a position balance; [configSource] is the server's configuration (the chart screen takes one, [compact] false, but shows no cells). */
class PositionBalanceInfoMaker(private val configSource: ConfigSource, private val compact: Boolean) {
    fun makeCell(field: PositionBalanceField, balance: Balance): CellValue? = when (field) {
        PositionBalanceField.NET_POSITION_QTY -> cell(field, balance.netQuantity.text())
        PositionBalanceField.AVERAGE_PRICE -> cell(field, balance.averagePrice.text())
        PositionBalanceField.GROSS_PL -> cell(field, balance.grossProfit.text(), profitColor(balance.grossProfit))
    }
}

class TradeInfoMaker {
    fun makeCell(field: TradeField, trade: Trade): CellValue? = when (field) {
        // The id is written with its plain toString, without local formatting.
        TradeField.TRADE_ID -> cell(field, trade.tradeId.toString())
        TradeField.SIDE_QUANTITY -> cell(field,
            TradeLabels.getLabels().getTradeSideLabel(trade.side) + " " + trade.quantity.toLocalString())
        TradeField.PRICE -> cell(field, trade.price.text())
        // Fee and profit go through toLocalString directly rather than through the null-passing
        // text().
        TradeField.FEE -> cell(field, trade.fee.toLocalString())
        // The profit is wrapped with BigDecimal.valueOf so profitColor can test its sign.
        TradeField.NET_PROFIT -> cell(field, trade.netProfit.toLocalString(), profitColor(BigDecimal.valueOf(trade.netProfit)))
        TradeField.TIME -> cell(field, trade.time.text())
    }
}

class AssetInfoMaker {
    fun makeCell(field: AssetField, asset: Asset): CellValue? = when (field) {
        AssetField.NAME -> cell(field, asset.name)
        AssetField.SOD_QTY -> cell(field, asset.quantity.text())
        AssetField.CURRENT_VALUE_FOR_SELL -> cell(field, asset.value.text())
    }
}

class AccountStatementInfoMaker {
    fun makeCell(field: AccountStatementField, statement: AccountStatement): CellValue? = when (field) {
        AccountStatementField.OPERATION_TYPE -> cell(field, TradeLabels.getLabels().getAccountStatementLabel(statement))
        // Both fields show the amount, followed by the currency when there is one: 100 with USD
        // gives "100 USD", and 100 without a currency gives "100". The amount is written with its
        // own toString, not toLocalString, and no amount means no cell even when a currency is
        // set.
        AccountStatementField.AMOUNT, AccountStatementField.VALUE ->
            cell(field, statement.amount?.let { listOfNotNull(it, statement.currency).joinToString(" ") })
        // A null quantity gives no cell.
        AccountStatementField.QUANTITY -> cell(field, statement.quantity?.toLocalString())
        AccountStatementField.DESCRIPTION -> cell(field, statement.description)
    }
}

class DividendsInfoMaker {
    fun makeCell(field: DividendField, dividend: Dividend): CellValue? = when (field) {
        DividendField.PER_SHARE -> cell(field, dividend.perShare.text())
        DividendField.EX_DIV_DATE -> cell(field, dividend.exDivDate.text())
        DividendField.PAYMENT_DATE -> cell(field, dividend.paymentDate.text())
    }
}

class IpoInfoMaker {
    fun makeCell(field: IpoField, ipo: IpoInfo): CellValue? = when (field) {
        // Each IPO price and date goes through text(), so any missing one gives no cell.
        IpoField.IPO_MIN -> cell(field, ipo.minPrice.text())
        IpoField.IPO_MAX -> cell(field, ipo.maxPrice.text())
        IpoField.OFFER_DATE -> cell(field, ipo.offerDate.text())
        IpoField.INITIAL_PRICE -> cell(field, ipo.initialPrice.text())
        IpoField.LAST -> cell(field, ipo.lastPrice.text())
    }
}
