/*
 * Drives an order entry ticket. submitOrder builds a new order, or passes an existing one to the
 * Order constructor, fills in defaults from the instrument and settings, wraps it in an
 * OrderEntryOperation and stores that as marketOperation. The other methods then read or edit
 * marketOperation, and most of them end with notifyChanged, which invokes the change listener. By
 * default that listener is debounced, so only the last call within one second runs
 * marketOperation.check(). The two handler methods choose one message for the quantity and amount
 * fields. confirmOrder and resolveAvailableType take a finished order through an optional
 * confirmation dialog to placement.
 */
package com.lorrerel.investing.ui.orderentry

import com.lorrerel.core.common.resources.StringResources.StringResourceLookup
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.precision.OrderFieldInfoMaker as MarketOperationInfoMaker
import com.lorrerel.investing.dialogs.DialogManager
import com.lorrerel.investing.ui.orderentry.DynamicMarketObjects as MarketObjects
import com.lorrerel.investing.ui.orderentry.model.OrderEntryType
import com.lorrerel.profinanceapi.ApiAccess.AppContext
import com.lorrerel.profinanceapi.models.enums.AmountType
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.enums.ProductType
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.utils.PriceUtils
import com.lorrerel.profinanceapi.utils.generateRequestId as generateId
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.availableOrderTypes
import com.lorrerel.utils.extension.debounce
import com.lorrerel.utils.extension.isLeverageAvailable
import com.lorrerel.utils.extension.resolveProductType
import com.lorrerel.utils.extension.selectAvailableType
import com.lorrerel.utils.extension.toTimestamp
import com.lorrerel.utils.extension.validationError
import com.lorrerel.utils.theme.ThemeHolder

import java.math.BigDecimal
import java.util.Date

import kotlinx.coroutines.GlobalScope

class OrderEntryPresenter(
  dynamicMarketObjects: MarketObjects,
  private val infoMaker: MarketOperationInfoMaker
) : OrderTicketPresenter(dynamicMarketObjects, infoMaker) {
  // Debounced so that rapid edits trigger a single check of the order at the server
  private var changeListener: ((Unit) -> Unit)? = debounce<Unit>(1000L, GlobalScope) {
    marketOperation.check()
  }

  /**
   * Returns the first non-null message in a fixed priority: subtitle, general, quantity, minimum
   * quantity, then margin unless the margin check is skipped, then cash only for amount type CASH
   * and units only for QUANTITY, and last the order's own validation error. For example, with
   * amount type QUANTITY a cash error is passed over even when present.
   */
  fun buildQuantityStepHandler(): String? = subtitle ?: marketOperation.generalError()
    ?: marketOperation.quantityError() ?: marketOperation.minQuantityError()
    ?: marketOperation.marginError()?.takeIf { !marketOperation.isMarginCheckSkipped() }
    ?: marketOperation.cashError()?.takeIf { marketOperation.amountType() == AmountType.CASH }
    ?: marketOperation.unitsError()?.takeIf { marketOperation.amountType() == AmountType.QUANTITY }
    ?: (marketOperation.order() as? Order)?.validationError()

  /**
   * Same chain as buildQuantityStepHandler, with amount and minimum-amount errors in place of the
   * quantity ones. Units come before cash here, but both conditions cannot hold for one amount
   * type, so that order does not change the result.
   */
  fun buildAmountHandler(): String? = subtitle ?: marketOperation.generalError()
    ?: marketOperation.amountError() ?: marketOperation.minAmountError()
    ?: marketOperation.marginError()?.takeIf { !marketOperation.isMarginCheckSkipped() }
    ?: marketOperation.unitsError()?.takeIf { marketOperation.amountType() == AmountType.QUANTITY }
    ?: marketOperation.cashError()?.takeIf { marketOperation.amountType() == AmountType.CASH }
    ?: (marketOperation.order() as? Order)?.validationError()

  /**
   * Returns null when buildOrder does not yield an Order. The initial quantity is cleared only for
   * an order that is neither active nor placed.
   */
  fun updateQuantityRange(): Order? = (marketOperation.buildOrder() as? Order)?.apply {
    if (!isActive() && !isPlaced()) {
      setInitialQuantity(null)
    }
  }

  /**
   * Replacing the listener through setChangeListener drops the default debounce. A null listener
   * makes notifyChanged do nothing.
   */
  fun getChangeListener() = changeListener

  /**
   * Resets the quantity to the operation's default, parsed from its printed form. Unlike most
   * setters here, it does not call notifyChanged.
   */
  fun updateSizeRange() {
    marketOperation.order().setQuantity(BigDecimal(marketOperation.defaultQuantity().toString()))
  }

  fun refresh() {
    notifyChanged()
  }

  /**
   * Keeps the current leverage if it is one of the product's leverage values. Otherwise it sets
   * the largest value (the last of the sorted list), or null when the list is empty, and invokes
   * onCancel. For example, leverages [5, 1, 10] with current 3 becomes 10. When leverage is not
   * available, it is cleared.
   */
  fun updateMarginRange() {
    if ((symbolInfo.isLeverageAvailable(
        marketOperation.productType(),
        marketOperation.account()?.id()
      ))
    ) {
      val currentLeverage: Short? = marketOperation.leverage()
      val marginRange = marketOperation.productSettings()?.leverages()?.map { it.value() }?.sortedBy { it } ?: listOf()
      if (marginRange.contains(currentLeverage)) {
        return
      }
      marketOperation.setLeverage(marginRange.lastOrNull())
      onCancel?.invoke()
    } else {
      marketOperation.setLeverage(null)
      onCancel?.invoke()
    }
  }

  fun updateSelection() {
    marketOperation.updateSelection()
    notifyChanged()
  }

  fun notifyChanged() {
    changeListener?.invoke(Unit)
  }

  fun increase() {
    marketOperation.increase()
    notifyChanged()
  }

  fun decrease() {
    marketOperation.decrease()
    notifyChanged()
  }

  /**
   * Price and initial price are set to the same value.
   */
  fun setPrice(value: BigDecimal) {
    marketOperation.order().setPrice(value)
    marketOperation.order().setInitialPrice(value)
    notifyChanged()
  }

  fun confirmOrder(
    confirmationRequired: Boolean = true,
    order: Order,
    onCancel: (Order) -> Unit = {},
    onDone: (Order) -> Unit
  ) {
    // With confirmation disabled in settings, onDone runs at once and confirmationRequired has no
    // effect. Otherwise the dialog's positive button calls onDone and its negative button calls
    // onCancel.
    if (SettingsHolder.isOrderConfirmationEnabled()) {
      val dialogTitle = StringResourceLookup.getString(R.string.investing_trading_ideas_placing_order)
      DialogManager.INSTANCE.showPrimary(confirmationRequired) { it.apply {
        title { dialogTitle }
        symbol { order.instrument() }
        items { buildSummaryItems(order) }
        color { ThemeHolder.current().primaryColor() }
        positiveTitle { StringResourceLookup.getString(R.string.oe_send_order) }
        negativeTitle { StringResourceLookup.getString(R.string.investing_discard) }
        onPositive { onDone(order) }
        onNegative { onCancel(order) }
      } }
    } else {
      onDone(order)
    }
  }

  fun submitOrder(
    orderEntryType: OrderEntryType,
    symbolInfo: Instrument,
    panelID: OrderSource,
    defaultVolume: Double? = null,
    priceOverride: BigDecimal? = null,
    netType: ProductType? = null,
    operationType: Int? = null,
    accountId: Int? = null,
    orderType: Int? = null,
    leverageOverride: Int? = null,
    existingOrder: Order? = null,
    disableDialogOnConfirm: Boolean = false,
    showConfirmationDialog: Boolean = true,
    triggerPriceOverride: BigDecimal? = null
  ): Boolean {
    selectSymbol(symbolInfo)
    applyOrderType(orderEntryType)
    // For an existing order only the source is reset. All defaults below apply only to a new
    // order.
    val copiedOrder = existingOrder?.let { Order(it).also { copy -> copy.setSource(panelID) } }
    val orderToUse = copiedOrder ?: Order(symbolInfo.tradableId()).also { order ->
      order.setSource(panelID)
      order.setClientId(generateId().toString())
      order.setInstrument(symbolInfo)
      // Operation type falls back to the first trade preset, then to 0.
      order.setOperationType(
        operationType ?: SettingsHolder.tradePresets().firstOrNull()?.operationType ?: 0
      )
      order.setAccountId(accountId ?: SettingsHolder.session().currentAccount().id())

      val orderTypes = symbolInfo.availableOrderTypes().second
      val defaultOrderType = SettingsHolder.orderDefaults().orderType()
      // The order type is the given orderType if the instrument allows it, then the
      // settings default if allowed, then the first allowed type. An empty list leaves the order
      // type unset.
      if (orderType != null && orderTypes.contains(orderType)) {
        order.setOrderType(orderType)
      } else if (!orderTypes.contains(defaultOrderType)) {
        if (orderTypes.isNotEmpty()) {
          order.setOrderType(orderTypes.first())
        }
      } else {
        order.setOrderType(defaultOrderType)
      }
      // First validity that the instrument allows for the selected order type
      order.setValidity(
        MarketOperation.validityTypes().firstOrNull { step ->
          symbolInfo.tradingRules().allowedValidities()[order.orderType()]?.get(step) == true
        } ?: -1
      )
      order.setCreationTime(
        Date().toTimestamp()
      )
      // A given netType limits product type resolution to that one type. Otherwise GENERAL,
      // DELIVERY and INTRADAY are offered, in that order, together with the order side.
      val productTypes = if (netType != null) {
        listOf(netType)
      } else {
        listOf(
          ProductType.GENERAL,
          ProductType.DELIVERY,
          ProductType.INTRADAY
        )
      }
      order.setProductType(
        symbolInfo.resolveProductType(
          productTypes,
          order.side()
        )
      )
      // Uses the highest leverage among the product settings for the order's account, or -1 as the
      // account id when there is none. The result is null when no settings or leverages exist.
      order.setLeverage(
        symbolInfo.productSettings(
          order.account()?.id() ?: -1
        )?.get(order.productType())?.leverages()
          ?.maxOfOrNull { it.value() }
      )

      // Price priority is priceOverride, then triggerPriceOverride, then the instrument default,
      // run through adjustPrice with the default as fallback. The initial price then copies the
      // adjusted price.
      val defaultPrice = symbolInfo.defaultPrice(order.side(), order.productType(), order.orderType(), true)
      order.setPrice(
        PriceUtils.adjustPrice(
          priceOverride ?: triggerPriceOverride ?: defaultPrice,
          symbolInfo,
          true,
          order.side(),
          order.productType(),
          fallbackPrice = defaultPrice
        )
      )
      order.setInitialPrice(
        order.price()
      )
    }
    // Margin rules are read only when leverageOverride is given, and the rule keyed by it is set;
    // otherwise the margin rule is null. Quantity is defaultVolume when given, but the initial
    // quantity is always the default. For example, defaultVolume 2.5 with default 1 gives quantity
    // 2.5 and initial quantity 1.
    OrderEntryOperation(orderToUse, disableDialogOnConfirm, showConfirmationDialog).also { operation ->
      val marginRules = AppContext.api().data().marginRules().takeIf { leverageOverride != null }
      operation.setMarginRule(
        leverageOverride?.let { marginRules?.get(it) }
      )
      (operation.order() as Order).setQuantity(
        if (defaultVolume != null) BigDecimal(defaultVolume.toString()) else BigDecimal(operation.defaultQuantity().toString())
      )

      (operation.order() as Order).setInitialQuantity(BigDecimal(operation.defaultQuantity().toString()))
      // From here on, every method of this presenter acts on the new operation. The notification
      // schedules a check of the new order.
      marketOperation = operation
      notifyChanged()
    }
    // Always returns true.
    return true
  }

  /**
   * Note and initial note are set together, the same pattern as setPrice.
   */
  fun setNote(value: String) {
    marketOperation.setNote(value)
    marketOperation.setInitialNote(value)
    notifyChanged()
  }

  fun setChangeListener(changeListener: ((Unit) -> Unit)?) {
    this.changeListener = changeListener
  }

  /**
   * After the user picks an available type, the selected order goes through confirmOrder with its
   * defaults. Only a confirmed order is placed, and notifyChanged runs in the placement callback.
   */
  fun resolveAvailableType(order: Order) {
    DialogManager.INSTANCE.selectAvailableType(order = order) { selected ->
      confirmOrder(order = selected) { confirmed ->
        AppContext.api().orders().placeOrder(confirmed) {
          notifyChanged()
        }
      }
    }
  }

  companion object
}
