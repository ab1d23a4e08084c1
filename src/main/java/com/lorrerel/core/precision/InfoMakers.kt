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

private fun cell(field: Enum<*>, title: String, value: String?, color: Int = Color.BLACK): CellValue? =
    value?.let { CellValue(it, View.NO_ID, color, title, Color.GRAY) }

private fun BigDecimal?.text(): String? = this?.toLocalString()

private fun Date?.text(): String? = this?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) }

/** Green for a gain, red for a loss. */
private fun profitColor(value: BigDecimal?): Int = if (value == null || value.signum() >= 0) 0xFF2E7D32.toInt() else 0xFFC62828.toInt()

class PositionInfoMaker {
    fun makeCell(field: PositionField, position: Position): CellValue? = when (field) {
        PositionField.NAME -> cell(field, field.title, position.symbol)
        PositionField.SIDE_QUANTITY -> cell(field, field.title,
            TradeLabels.getLabels().getPositionSideLabel(position.side) + " " + position.quantity.toLocalString())
        PositionField.OPEN_PRICE -> cell(field, field.title, position.openPrice.text())
        PositionField.CURRENT_PRICE -> cell(field, field.title, position.currentPrice.text())
        PositionField.NET_PROFIT -> cell(field, field.title, position.netProfit.text(), profitColor(position.netProfit))
        PositionField.ACCOUNT -> cell(field, field.title, position.accountId.toString())
    }
}

/** The cells of a position balance; [configSource] is the server's configuration (the chart screen takes one, [compact] false, but shows no cells). */
class PositionBalanceInfoMaker(private val configSource: ConfigSource, private val compact: Boolean) {
    fun makeCell(field: PositionBalanceField, balance: Balance): CellValue? = when (field) {
        PositionBalanceField.NET_POSITION_QTY -> cell(field, field.title, balance.netQuantity.text())
        PositionBalanceField.AVERAGE_PRICE -> cell(field, field.title, balance.averagePrice.text())
        PositionBalanceField.GROSS_PL -> cell(field, field.title, balance.grossProfit.text(), profitColor(balance.grossProfit))
    }
}

class TradeInfoMaker {
    fun makeCell(field: TradeField, trade: Trade): CellValue? = when (field) {
        TradeField.TRADE_ID -> cell(field, field.title, trade.tradeId.toString())
        TradeField.SIDE_QUANTITY -> cell(field, field.title,
            TradeLabels.getLabels().getTradeSideLabel(trade.side) + " " + trade.quantity.toLocalString())
        TradeField.PRICE -> cell(field, field.title, trade.price.text())
        TradeField.FEE -> cell(field, field.title, trade.fee.toLocalString())
        TradeField.NET_PROFIT -> cell(field, field.title, trade.netProfit.toLocalString(), profitColor(BigDecimal.valueOf(trade.netProfit)))
        TradeField.TIME -> cell(field, field.title, trade.time.text())
    }
}

class AssetInfoMaker {
    fun makeCell(field: AssetField, asset: Asset): CellValue? = when (field) {
        AssetField.NAME -> cell(field, field.title, asset.name)
        AssetField.SOD_QTY -> cell(field, field.title, asset.quantity.text())
        AssetField.CURRENT_VALUE_FOR_SELL -> cell(field, field.title, asset.value.text())
    }
}

class AccountStatementInfoMaker {
    fun makeCell(field: AccountStatementField, statement: AccountStatement): CellValue? = when (field) {
        AccountStatementField.OPERATION_TYPE -> cell(field, field.title, TradeLabels.getLabels().getAccountStatementLabel(statement))
        AccountStatementField.AMOUNT, AccountStatementField.VALUE ->
            cell(field, field.title, statement.amount?.let { listOfNotNull(it, statement.currency).joinToString(" ") })
        AccountStatementField.QUANTITY -> cell(field, field.title, statement.quantity?.toLocalString())
        AccountStatementField.DESCRIPTION -> cell(field, field.title, statement.description)
    }
}

class DividendsInfoMaker {
    fun makeCell(field: DividendField, dividend: Dividend): CellValue? = when (field) {
        DividendField.PER_SHARE -> cell(field, field.title, dividend.perShare.text())
        DividendField.EX_DIV_DATE -> cell(field, field.title, dividend.exDivDate.text())
        DividendField.PAYMENT_DATE -> cell(field, field.title, dividend.paymentDate.text())
    }
}

class IpoInfoMaker {
    fun makeCell(field: IpoField, ipo: IpoInfo): CellValue? = when (field) {
        IpoField.IPO_MIN -> cell(field, field.title, ipo.minPrice.text())
        IpoField.IPO_MAX -> cell(field, field.title, ipo.maxPrice.text())
        IpoField.OFFER_DATE -> cell(field, field.title, ipo.offerDate.text())
        IpoField.INITIAL_PRICE -> cell(field, field.title, ipo.initialPrice.text())
        IpoField.LAST -> cell(field, field.title, ipo.lastPrice.text())
    }
}
