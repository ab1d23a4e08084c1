/*
 * Drives order entry: it builds a new order or copies a given one, adds an order panel and form,
 * and sends the order on to sheets and alerts for confirmation. placeNewOrder and
 * modifyOrderForPanel set the symbol, add the panel and form, fill in defaults from feature flags
 * and the instrument, then ask for a margin estimate and start a 10-second timer. The throttled
 * timerCallback asks for margin only for cash amounts. clearCallbacks nulls that callback and
 * cancels the timer, so it is the teardown step. buy and sell write the side into state and
 * refresh the price before a confirmation sheet is shown, while modifications work on a copy that
 * is compared with the old order.
 */
package com.lorrerel.view.main.order

import android.content.Context
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.models.enums.AmountType
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.enums.ProductType
import com.lorrerel.profinanceapi.models.enums.StopType
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.utils.math.DecimalUtils
import com.lorrerel.profinanceapi.utils.decimal.toBigDecimalOrNull
import com.lorrerel.profinanceapi.utils.generateRequestId
import com.lorrerel.utils.extension.currentPrice
import com.lorrerel.utils.extension.firstExecutionMode
import com.lorrerel.utils.extension.isExecutionModeAllowed
import com.lorrerel.utils.extension.isLeverageAllowed
import com.lorrerel.utils.extension.showInfo
import com.lorrerel.utils.extension.showOrderSheet
import com.lorrerel.utils.extension.showSheet
import com.lorrerel.utils.extension.supportedProductType
import com.lorrerel.utils.extension.throttle
import com.lorrerel.utils.extension.timeInForceOptions
import com.lorrerel.utils.extension.toLocalString
import com.lorrerel.utils.extension.toTimestamp

import java.math.BigDecimal
import java.util.Date

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class OrderPresenter(private val context: Context) : BasePresenter(context) {


   fun onStart() {
      setLoading(false)
   }

   fun onRefresh() {
      state.refresh()
   }


   /**
    * Prepares the current order: refreshes the price of market orders, clears the trigger price
    * where it is not used and applies the protective offset.
    */
   fun prepareCurrentOrder(): Order? {
      // Only the form's current order is prepared; any other value, or none, gives null and buy or
      // sell then show nothing.
      val order = currentOrder as? Order ?: return null

      // Market orders take the live quote: side 1 reads the bid and any other side reads the ask.
      // If the quote cannot be parsed, the price becomes -1.
      if (order.isMarket() == true) {
         val bdClose = if (order.side() == 1) {
            symbol.quote().bid(order.account()).toBigDecimalOrNull() ?: BigDecimal.ONE.negate()
         } else {
            symbol.quote().ask(order.account()).toBigDecimalOrNull() ?: BigDecimal.ONE.negate()
         }
         order.setPrice(bdClose)
      }

      // The trigger price is kept only for stop and stop limit orders
      if ((!(order.isStop() == true)) && (!(order.isStopLimit() == true))) {
         order.setTriggerPrice(null)
      }

      // The offset is applied last, so it reads the stop loss values as they stand after the
      // trigger price has been cleared.
      applyOffsetToOrder(order)

      return order
   }

   /**
    * Prepares the current order like [prepareCurrentOrder], without applying the protective offset,
    * and passes it to [onDone].
    */
   fun withPreparedOrder(onDone: (Order) -> Unit) {
      val order = currentOrder as? Order
      if (order != null) {
         if (order.isMarket() == true) {
            // Uses the same quote rule as prepareCurrentOrder: bid for side 1, ask otherwise, and
            // -1 when the quote does not parse.
            val bdClose = if (order.side() == 1) {
               symbol.quote().bid(order.account()).toBigDecimalOrNull() ?: BigDecimal.ONE.negate()
            } else {
               symbol.quote().ask(order.account()).toBigDecimalOrNull() ?: BigDecimal.ONE.negate()
            }
            order.setPrice(bdClose)
         }

         // The trigger price is kept only for stop and stop limit orders
         if ((!(order.isStop() == true)) && (!(order.isStopLimit() == true))) {
            order.setTriggerPrice(null)
         }

         // onDone is never called when there is no current order.
         onDone(order)
      }
   }

   /**
    * Sets the buy side and sends the prepared current order.
    */
   fun buy() {
      // The side is written to state before preparing, because the quote choice in
      // prepareCurrentOrder depends on order.side().
      state.setSide(0)
      prepareCurrentOrder()?.let { order ->
         notifyOrderChanged(order)
      }
   }

   /**
    * Sets the sell side and sends the prepared current order.
    */
   fun sell() {
      // Side 1 makes prepareCurrentOrder price a market order at the bid.
      state.setSide(1)
      prepareCurrentOrder()?.let { order ->
         notifyOrderChanged(order)
      }
   }

   fun onClose() {
      close()
   }

   fun onResetOne() {
      state.resetOne()
   }

   fun onResetTwo() {
      state.resetTwo()
   }

   fun onResetThree() {
      state.resetThree()
   }

   fun startMarketOperationMarginTimer() {
      // A second launch is skipped while a job is running, so repeated starts from placeNewOrder
      // or modifyOrderForPanel leave only one loop.
      if (!(timerJob?.isActive == true)) {
         // GlobalScope is not tied to the screen, so the loop runs until
         // cancelMarketOperationMarginTimer or clearCallbacks cancels it.
         timerJob = GlobalScope.launch {
            while (this.isActive) {
               // The margin request only fires when state reports that an update is needed.
               // Otherwise the loop just waits another 10000 ms.
               if (state.isMarginUpdateRequired() == true) {
                  timerCallback?.invoke(Unit)
               }
               delay(10000L)
            }
         }
      }
   }

   fun cancelMarketOperationMarginTimer() {
      timerJob?.cancel()
   }

   fun clearCallbacks() {
      setOnSuccess(null)
      setOnError(null)
      setOnCancel(null)
      setOnTimeout(null)
      setOnResult(null)
      setOnDismiss(null)
      // After this, every ?.invoke on timerCallback does nothing, because only init assigns it.
      timerCallback = null
      // Cancelling here stops the GlobalScope loop, which would otherwise keep polling after
      // teardown.
      cancelMarketOperationMarginTimer()
   }

   /**
    * Shows the order sheet for a copy of the current order and modifies the order
    * when the sheet is confirmed.
    */
   fun saveOrderChange(oldOrder: Order) {
      // This local shadows the property. The sheet edits a copy, so the current order stays as it
      // was if the sheet is not confirmed.
      val currentOrder = currentOrder as? Order
      currentOrder?.let { order ->
         val neworder = Order(order)

         ViewStack.instance.showOrderSheet(neworder) {
            saveOrderChangeInternal(neworder, oldOrder)
         }
      }
   }

   private fun saveOrderChangeInternal(order: Order, oldOrder: Order) {
      // The server is only asked to modify the order when the edited copy differs from oldOrder,
      // while onTimerDone runs in both cases.
      if (oldOrder.differsFrom(order)) {
         ApiAccess.AppContext.orders().modify(order)
      }
      onTimerDone?.invoke()
   }

   fun notifyOrderChanged(order: Order, shouldShowMessage: Boolean = true) {
      // Placement happens in PlaceOrderCallback when the sheet is confirmed. shouldShowMessage is
      // passed through to it unchanged.
      ViewStack.instance.showSheet(order = order, onConfirm = PlaceOrderCallback(shouldShowMessage, this))
   }

   fun setOrderValue(value: BigDecimal) {
      // Current and initial value are set to the same number.
      state.inputs().setValue(value)
      state.inputs().setInitialValue(value)
   }

   companion object

   /**
    * Written only by init and by clearCallbacks, which sets it to null. Callers invoke it with ?.
    * so a cleared presenter makes no margin requests.
    */
   var timerCallback: ((Unit) -> Unit)? = null
      private set

   init {
      // Calls are wrapped by throttle with a 1000 ms window on GlobalScope. The margin request
      // uses the order built from state at the time it runs.
      timerCallback = throttle(1000L, GlobalScope) {
         if (state.amountType() == AmountType.CASH) {
            ApiAccess.AppContext.core().marginService().requestMargin(
               state.buildOrder() as Order,
               MarginEstimateCallback(this@OrderPresenter)
            )
         }
      }
   }

   fun modifyOrderForPanel(order: Order, clientPanel: OrderSource, hasOverlay: Boolean = false): Boolean {
      // The symbol is looked up by the order's name. If it is unknown, nothing is added and false
      // is returned.
      ApiAccess.AppContext.core().instruments().bySymbol()[order.symbolName()]?.let { symbolObject ->
         this.setSymbol(symbolObject)

         addPanel(OrderPanelView(context, this))

         addForm(OrderForm(order, hasOverlay, false))
         state.setSource(clientPanel)

         // Every order type except 4 gets the current time as its time. Type 4 keeps its own.
         if (state.orderType() != 4) {
            state.setTime(Date().toTimestamp())
         }

         setLoading(true)
         // One margin request is made right away, and the timer then repeats it while an update is
         // required.
         timerCallback?.invoke(Unit)
         startMarketOperationMarginTimer()
         return true
      }
      return false
   }

   /**
    * Create a new order (inserts order panel and order details form).
    */
   fun placeNewOrder(
      symbolInfo: Instrument,
      panelID: OrderSource,
      price: Double? = null,
      quantity: BigDecimal? = null,
      productType: ProductType? = null,
      orderDirection: Int? = null,
      orderType: Int? = null,
      timeInForce: Int? = null,
      slPrice: Double? = null,
      tpPrice: Double? = null,
      timing: StopType? = null,
      pattern: Order? = null,
      hasOverlay: Boolean = true,
      cmFixedSizeAllowed: Boolean = false,
      value: BigDecimal? = SettingsHolder.FeatureFlags.defaultOrderValue()
   ): Boolean {
      // The symbol must be set before the panel and form are added, and before anything later
      // reads state.
      this.setSymbol(symbolInfo)

      addPanel(OrderPanelView(context, this))

      // With a pattern, the order is a copy carrying the new source, and a cash value of 1 when
      // the pattern has none. Without a pattern, a fresh order is built from the instrument and
      // the defaults.
      var orderX: Order = pattern?.let {

         val patternOrder = Order(it)
         patternOrder.setSource(panelID)
         patternOrder.setCashValue(patternOrder.cashValue() ?: BigDecimal.ONE)

         if (ApiAccess.AppContext.core().settings().shouldResetCopies()) {
            patternOrder.resetForCopy()

         }
         patternOrder
      } ?: let {
         val order = Order(symbolInfo.name())

         order.setSource(panelID)

         order.setClientOrderId(generateRequestId().toString())

         order.setInstrument(symbolInfo)

         val availableOptions = SettingsHolder.FeatureFlags.availableOperations()

         // The direction comes from the argument, else from the first available operation, else 0.
         val resultOperationType = orderDirection ?: availableOptions.firstOrNull()?.operationType ?: 0

         order.setOperationType(resultOperationType)

         val resultOrderType = orderType ?: SettingsHolder.FeatureFlags.preferences().orderEntry().defaultOrderType()
         order.setOrderType(resultOrderType)

         //Timing and duration is symbol dependent!
         val orderParams = symbolInfo.timeInForceOptions()

         // The time in force is resolved as follows. The flag default is used, and becomes 100
         // when the default is 2 and protective stop is on. An allowed caller value wins over that
         // default. A disallowed default falls back to the first allowed option. Example: allowed
         // [1,3], caller 2, default 2 with protective stop on gives 100, which is not allowed, so
         // the result is 1. With an empty list, no time in force is set.
         var resultDuration = SettingsHolder.FeatureFlags.defaultTimeInForce()
         if (resultDuration == 2 && SettingsHolder.FeatureFlags.isProtectiveStopEnabled()) {
            resultDuration = 100
         }
         if (timeInForce != null && orderParams.second.contains(timeInForce)) {
            resultDuration = timeInForce
            order.setTimeInForce(resultDuration)
         } else {
            if (!orderParams.second.contains(resultDuration)) {
               if (orderParams.second.isNotEmpty()) {
                  resultDuration = orderParams.second.first()
                  order.setTimeInForce(resultDuration)
               }
            } else {
               order.setTimeInForce(resultDuration)
            }
         }

         // The Double goes through toString, so BigDecimal gets its short decimal form (0.1)
         // rather than the exact binary value.
         val resultPrice: BigDecimal = price?.let { BigDecimal(it.toString()) }
            ?: BigDecimal(symbolInfo.currentPrice(order.account(), order.side()).toString())
         order.setPrice(resultPrice)
         // The trigger price starts equal to the price. prepareCurrentOrder later clears it unless
         // the order is a stop or stop limit.
         order.setTriggerPrice(resultPrice)

         if (order.requiresMultiplier() == true) {
            order.setMultiplier(BigDecimal.ONE)
         }

         val resultTiming = SettingsHolder.FeatureFlags.defaultExecutionMode()
         if (!symbolInfo.isExecutionModeAllowed(order.type(), resultTiming)) {
            order.setExecutionMode(symbolInfo.firstExecutionMode(order.type()))
         } else {
            order.setExecutionMode(resultTiming)
         }
         order.setCreationTime(Date().toTimestamp())

         val resultProductType =
            symbolInfo.supportedProductType(productType ?: SettingsHolder.FeatureFlags.defaultProductType(), order.tradeMode())
         order.setProductType(resultProductType)

         // Highest leverage level offered for the product type
         val symbolPriceTable = symbolInfo.priceTables(order.tradeMode())
            ?.get(resultProductType)
            ?.leverageLevels()
            ?.maxByOrNull { priceTableEntry -> priceTableEntry.value() }
            ?.value()

         // Leverage is null when the product type does not allow it, or when there is no price
         // table for it.
         order.setLeverage(if (symbolInfo.isLeverageAllowed(resultProductType, order.tradeMode())) symbolPriceTable else null)

         // The value argument has a flag default, so the instrument's default size is used only
         // when quantity and value are both null.
         val resultQuantity = quantity ?: value ?: symbolInfo.defaultSize(order.tradeMode(), order.sizeType())

         order.setQuantity(
            DecimalUtils.normalizeSize(
               size = resultQuantity,
               symbol = symbolInfo,
               isMax = true,
               side = order.tradeMode(),
               quantityType = order.sizeType()
            )
         )

         order.setCashValue(SettingsHolder.FeatureFlags.defaultCashValue() ?: BigDecimal.ONE)
         // The original quantity is taken after normalization, so it matches the stored quantity.
         order.setOriginalQuantity(order.quantity())
         order
      }

      // The form wraps orderX. The stop loss and take profit texts are set on it before addForm
      // runs at the end of this block.
      val form = OrderForm(orderX, cmFixedSizeAllowed, true).apply {
         if (hasStopLoss() && timing != null) {
            orderX.setStopLossType(timing)

            // In offset mode with points display, the value is read as ticks and shown as points.
            // Otherwise it is shown as given. A null price gives empty text.
            val convertedSLValue = slPrice?.let { it1 ->
               if (timing == StopType.OFFSET && SettingsHolder.FeatureFlags.isOffsetInPoints()) {
                  it1.toBigDecimalOrNull()?.let { slOffset ->
                     symbolInfo.ticksToPoints(slOffset).toLocalString()
                  }
               } else {
                  it1.toLocalString()
               }
            }
            setStopLossText(convertedSLValue ?: "")

            // Protective stop text
            if (SettingsHolder.FeatureFlags.isProtectiveStopEnabled()) {
               var initialOffsetValue = ""
               // For offset-style timing, the text is the configured tick offset itself, either
               // raw or converted to points.
               if ((timing != StopType.PRICE) && (timing != StopType.PROTECTIVE_ABSOLUTE)) {
                  if (!SettingsHolder.FeatureFlags.isOffsetInPoints()) {
                     initialOffsetValue = SettingsHolder.FeatureFlags.protectiveOffsetTicks().toString()
                  } else {
                     val bdTickOffset =
                        SettingsHolder.FeatureFlags.protectiveOffsetTicks().toBigDecimal()
                     initialOffsetValue = symbolInfo.ticksToPoints(bdTickOffset).toLocalString()
                  }
               } else {
                  // For price-style timing, the text is a price: the stop loss is turned into
                  // ticks and moved by the depth, which is negated for sells. Example: a depth of
                  // 5 with a stop loss at 1000 ticks gives 995 ticks for a buy and 1005 for a
                  // sell. A missing stop loss is treated as 0.
                  val initialSLPrice = slPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                  val bracketDepth = SettingsHolder.FeatureFlags.protectiveOffsetTicks()
                  val horizontalSign =
                     if (order().isSell()) -bracketDepth
                     else bracketDepth
                  val distanceInTicks = symbolInfo.priceToTicks(initialSLPrice)
                  initialOffsetValue = symbolInfo.convertTicksToPrice(
                     (distanceInTicks.toLong() - horizontalSign).toBigDecimal()
                  )
                     .toLocalString()
               }
               setProtectiveStopText(initialOffsetValue)
            }
         }

         if (hasTakeProfit() && timing != null) {
            orderX.setTakeProfitType(timing)

            val convertedTPValue = tpPrice?.let {
               if (timing == StopType.OFFSET && SettingsHolder.FeatureFlags.isOffsetInPoints()) {
                  it.toBigDecimalOrNull()?.let { tpOffset ->
                     symbolInfo.ticksToPoints(tpOffset).toLocalString()
                  }
               } else {
                  it.toLocalString()
               }
            }
            setTakeProfitText(convertedTPValue ?: "")
         }

         addForm(this)
      }

      // The busy state follows hasOverlay.
      setBusy(hasOverlay)

      if (pattern != null) {
         // A copy keeps cash sizing only when the pattern used cash and state still offers it. The
         // quantity is then recomputed the same way as for a new order.
         if (pattern.amountType() == AmountType.CASH && state.availableAmountTypes().contains(AmountType.CASH)) {
            orderX.setAmountType(AmountType.CASH)

            val resultQuantity = quantity ?: value ?: symbolInfo.defaultSize(orderX.tradeMode(), orderX.sizeType())
            orderX.setQuantity(
               DecimalUtils.normalizeSize(
                  size = resultQuantity,
                  symbol = symbolInfo,
                  isMax = true,
                  side = orderX.tradeMode(),
                  quantityType = orderX.sizeType()
               )
            )
         } else {
            orderX.setAmountType(AmountType.QUANTITY)

            // Falling back to quantity resets the cash value to the flag default, or to 1 when
            // there is none.
            orderX.setCashValue(SettingsHolder.FeatureFlags.defaultCashValue() ?: BigDecimal.ONE)
         }
      } else {
         val availableSizeOption = SettingsHolder.FeatureFlags.defaultAmountType()

         val postedSize =
            if (state.availableAmountTypes().contains(availableSizeOption)) availableSizeOption else null

         // State is read here, after the form was added, to check whether the default amount type
         // is offered. If it is not, quantity is used.
         orderX.setAmountType(postedSize ?: AmountType.QUANTITY)
      }

      // An explicit quantity always forces quantity sizing, overriding every choice made above.
      quantity?.let {
         orderX.setAmountType(AmountType.QUANTITY)
      }

      timerCallback?.invoke(Unit)
      startMarketOperationMarginTimer()
      setLoading(true)
      return true
   }

   fun confirmModifyOrder(oldOrder: Order) {
      // The change is built on a copy. It takes the quantity typed into the inputs, and its time
      // in force is set to 1.
      val orderX: Order = Order(oldOrder).apply {
         val resultQuantity = state.inputs().quantity()
         setQuantity(resultQuantity)
         setTimeInForce(1)
      }

      if (SettingsHolder.FeatureFlags.isModifyConfirmationEnabled()) {
         //confirm with alert...
         val title = String.format(
            StringResources.StringResourceLookup.getString(com.lorrerel.tradethepool.R.string.oe_confirm_modify_order),
            orderX.orderId().toString()
         )
         val message = String.format(
            StringResources.StringResourceLookup.getString(com.lorrerel.tradethepool.R.string.pe_confirm_execute),
            orderX.orderId().toString(),
            orderX.account()?.displayName()
         )
         // The alert callback is given both orders, so the decision to modify can still be made
         // after the user confirms.
         ViewStack.instance.showAlert(ConfirmModifyCallback(title, message, this, orderX, oldOrder))
      } else {
         // Without confirmation, the change is saved at once through the same differsFrom check.
         saveOrderChangeInternal(orderX, oldOrder)
      }
   }

   fun setOrderComment(value: String) {
      // The comment and the initial comment get the same value.
      state.setComment(value)
      state.setInitialComment(value)
   }

   fun updateOrderTrades(order: Order) {
      // The info view is opened with the order's own source.
      ViewStack.instance.showInfo(order, order.source())
   }

   /**
    * Applies the configured tick offset to the order's stop loss price and stores the result
    * as the protective stop price.
    *
    * @param order The order to which the offset should be applied.
    */
   fun applyOffsetToOrder(order: Order) {
      // Nothing changes unless stateFlag is enabled. Protective stop must also be on, and the
      // order needs a stop loss price, an instrument and stop loss type PRICE.
      if (stateFlag().isEnabled()) {
         val neg = order.isSell()
         // The offset is negated for sells, so subtracting it moves a buy's stop down and a sell's
         // stop up. Example: with 3 ticks and a stop loss at 200 ticks, a buy gets 197 and a sell
         // gets 203.
         val barrierOffset: BigDecimal =
            if (neg) BigDecimal.valueOf(SettingsHolder.FeatureFlags.protectiveOffsetTicks()).negate()
            else BigDecimal.valueOf(SettingsHolder.FeatureFlags.protectiveOffsetTicks())

         val symbol = order.instrument()
         val stopLossPrice = order.stopLossPrice()

         // This condition amounts to: stop loss present, protective stop on, instrument present
         // and type PRICE.
         if (stopLossPrice != null && (if (SettingsHolder.FeatureFlags.isProtectiveStopEnabled()) stopLossPrice else null) != null && symbol != null && order.stopLossType() == StopType.PRICE) {
            val newStopPrice = symbol.priceToTicks(stopLossPrice).subtract(barrierOffset)
            order.setProtectiveStopPrice(symbol.convertTicksToPrice(newStopPrice))
         }
      }
   }
}
