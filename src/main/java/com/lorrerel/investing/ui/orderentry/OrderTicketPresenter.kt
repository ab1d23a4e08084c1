/*
 * Builds and wires the form items of an order ticket. Every row, dropdown and stepper is created
 * lazily by the injected DynamicMarketObjects factory and given provider and listener lambdas that
 * read this presenter's state at the moment they run. User edits flow back through those lambdas,
 * either into the lateinit marketOperation (order type, instrument) or out to the nullable
 * listener fields that hosts register through the setters. marketOperation and symbolInfo must be
 * assigned before any item that touches them is first read. The two build methods turn an Order
 * into grouped, divider-separated lists through OrderFieldInfoMaker, and the update*Range methods
 * recompute shared ValueRange objects used for input formatting.
 */
package com.lorrerel.investing.ui.orderentry

import com.lorrerel.core.config.preferences.TradingPreferences
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.core.ui.settings.ItemTypes
import com.lorrerel.core.ui.precision.OrderField
import com.lorrerel.core.ui.precision.OrderFieldInfoMaker
import com.lorrerel.investing.ui.orderentry.mode.StepMode
import com.lorrerel.investing.ui.orderentry.mode.TicketType
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.models.enums.AmountType as SizeMode
import com.lorrerel.profinanceapi.utils.CurrencySymbols
import com.lorrerel.utils.TradeLabels
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.symbolMenuItems
import com.lorrerel.utils.numbers.ValueRange

/**
 * Takes the factory that makes every UI item and the maker that renders one OrderField of an
 * order, with or without operation flags.
 */
open class OrderTicketPresenter(
    private val dynamicMarketObjects: DynamicMarketObjects,
    private val marketOperationInfoMaker: OrderFieldInfoMaker
) {

    /**
     * Created, and its title provider attached, only on first read through getInfoList; the
     * provider returns whatever subtitle holds when it is called.
     */
    private val infoList: ItemTypes.ItemList<CellValue> by lazy {
        dynamicMarketObjects.newInfoList()
            .also { it.setTitleProvider { subtitle } }
    }
    /**
     * Must be assigned before applyOrderType, resetOperationType, refreshSymbolInfo, the build
     * methods, stopRow's first access or any provider that reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var marketOperation: MarketOperation
    private var onSymbolChanged: ((Instrument) -> Unit)? = null
    /**
     * The listener lambdas read onValidated, onReset and onSubmit when invoked, not when the row
     * is built, so callbacks registered after first access still fire, and an unset callback makes
     * the event a no-op. The title provider, in contrast, is fixed from ticketType at first
     * access.
     */
    private val priceRow: ItemTypes.Row by lazy {
        dynamicMarketObjects.newPriceRow()
            .also { it.setOnValueChanged { onValidated?.invoke() } }
            .also { it.setOnFocusChanged { onReset?.invoke() } }
            .also { it.setValueProvider { subtitle } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also { it.setTitleProvider(getStepHandler()) }
            .also { it.setHintProvider { null } }
            .also { it.setIconProvider { null } }
            .also { it.setFormatProvider { updateQuantityRange() } }
    }
    /**
     * Shows the operation's current size mode; picking a value only fires onReset, and the number
     * format comes from the account's decimals through updateQuantityRange.
     */
    private val typeField: ItemTypes.Dropdown<SizeMode> by lazy {
        dynamicMarketObjects.newTypeDropdown()
            .also { it.setSuffixProvider { subtitle } }
            .also { it.setTextProvider { subtitle } }
            .also { it.setValueProvider { marketOperation.sizeMode() } }
            .also { it.setIconProvider { onValidated?.invoke() } }
            .also { it.setFormatProvider { updateQuantityRange() } }
            .also { it.setOnValueChanged { onReset?.invoke() } }
    }
    private val expiryField: ItemTypes.Stepper by lazy {
        dynamicMarketObjects.newStepper()
            .also { it.setTitleProvider { subtitle } }
    }
    private val timeField: ItemTypes.Stepper by lazy {
        dynamicMarketObjects.newTimeRow()
            .also { it.setTitleProvider { subtitle } }
    }
    /**
     * Read by updateSizeRange, updateMarginRange, resetOperationType and at costSummary's first
     * access, so it must be set before those run; selectSymbol and refreshSymbolInfo replace it.
     */
    lateinit var symbolInfo: Instrument

    private var onConfirm: (() -> Unit)? = null
    private var submitting: Boolean = false
    /**
     * Only stored and reported back through isConfirmationRequired; no logic in the presenter
     * branches on it.
     */
    private var confirmationRequired: Boolean = false
    /**
     * Wired like priceRow, but its number format comes from updateSizeRange, so its step follows
     * the instrument's lot size instead of the account's decimals.
     */
    private val sizeRow: ItemTypes.Row by lazy {
        dynamicMarketObjects.newSizeRow()
            .also { it.setOnValueChanged { onValidated?.invoke() } }
            .also { it.setOnFocusChanged { onReset?.invoke() } }
            .also { it.setValueProvider { subtitle } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also { it.setTitleProvider(getStepHandler()) }
            .also { it.setHintProvider { null } }
            .also { it.setIconProvider { null } }
            .also { it.setFormatProvider { updateSizeRange() } }
    }
    private var onValidated: (() -> Unit)? = null
    private val limitRow: ItemTypes.Row by lazy {
        dynamicMarketObjects.newLimitRow()
            .also { it.setOnValueChanged { onValidated?.invoke() } }
            .also { it.setOnFocusChanged { onReset?.invoke() } }
            .also { it.setValueProvider { subtitle } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also { it.setTitleProvider(getStepHandler()) }
            .also { it.setHintProvider { null } }
            .also { it.setIconProvider { null } }
            .also { it.setFormatProvider { updateQuantityRange() } }
    }

    private var onReset: (() -> Unit)? = null
    private val cashValue: ItemTypes.Stepper by lazy {
        dynamicMarketObjects
            .newCashValue()
            .also { it.setTitleProvider { subtitle } }
    }
    /**
     * Decides, at each item's first access, whether rows get a title provider (anything but
     * SIMPLE), and drives the ASSET and OPTION branches of the build methods. Calling
     * setTicketType after rows are built leaves their title providers as they were.
     */
    private var ticketType: TicketType = TicketType.NONE
    /**
     * Stored for getStepMode only; nothing here branches on it.
     */
    private var stepMode: StepMode = StepMode.STEP_QUANTITY
    private val feeRow: ItemTypes.Row by lazy {
        dynamicMarketObjects.newFeeRow()
            .also { it.setOnValueChanged { onValidated?.invoke() } }
            .also { it.setOnFocusChanged { onReset?.invoke() } }
            .also { it.setValueProvider { subtitle } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also { it.setTitleProvider(getStepHandler()) }
            .also { it.setHintProvider { null } }
            .also { it.setIconProvider { null } }
            .also { it.setFormatProvider { updateQuantityRange() } }
    }
    /**
     * A selection is converted from Short to Int and forwarded to onQuantityChanged; the format
     * follows the instrument's margin step through updateMarginRange.
     */
    private val priceField: ItemTypes.Dropdown<Short> by lazy {
        dynamicMarketObjects.newPriceDropdown()
            .also { it.setIconProvider { onValidated?.invoke() } }
            .also { it.setValueProvider { subtitle } }
            .also { it.setSuffixProvider { subtitle } }
            .also { it.setTextProvider { subtitle } }
            .also { it.setOnValueChanged { value -> onQuantityChanged?.invoke(value.toInt()) } }
            .also { it.setFormatProvider { updateMarginRange() } }
    }
    /**
     * The symbol is computed once, at first access, so the suffix keeps the currency of the
     * account marketOperation held then, even if the account later changes.
     */
    private val stopRow: ItemTypes.Row by lazy {
        // Currency symbol of the selected account, empty code when unknown
        val currencySymbol = CurrencySymbols.symbolFor(
            marketOperation.account()?.details()?.marketSettings()?.currency() ?: ""
        )
        dynamicMarketObjects.newStopRow()
            .also { it.setOnValueChanged { onValidated?.invoke() } }
            .also { it.setOnFocusChanged { onReset?.invoke() } }
            .also { it.setValueProvider { subtitle } }
            .also { it.setSuffixProvider { currencySymbol } }
            .also { it.setTextProvider { subtitle ?: currencySymbol } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also { it.setTitleProvider(getStepHandler()) }
            .also { it.setHintProvider { null } }
            .also { it.setIconProvider { null } }
            .also { it.setFormatProvider { updateQuantityRange() } }
    }
    /**
     * Shows and edits marketOperation's order type: the value provider reads the current type, a
     * selection goes through applyOrderType, and on non-SIMPLE tickets the title provider returns
     * the icon resource for the current type.
     */
    private val quantityField: ItemTypes.Dropdown<Int> by lazy {
        dynamicMarketObjects.newQuantityDropdown()
            .also { it.setValueProvider { marketOperation.orderType() } }
            .also { it.setSuffixProvider { subtitle } }
            .also { it.setTextProvider { subtitle } }
            .also { it.setIconProvider { onValidated?.invoke() } }
            .also { it.setTitleProvider(getStepCallback()) }
            .also { it.setOnValueChanged { type -> applyOrderType(type) } }
            .also { it.setHintProvider { subtitle } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also { it.setFormatProvider { updateSizeRange() } }
    }
    /**
     * Reads symbolInfo once, at first access, so the label keeps that symbol code even after
     * selectSymbol swaps instruments.
     */
    private val costSummary: ItemTypes.Label by lazy {
        dynamicMarketObjects.newCostSummary(symbolInfo.symbolCode())
    }
    private val symbolField: ItemTypes.Dropdown<String> by lazy {
        dynamicMarketObjects.newSymbolInput()
            .also { it.setSuffixProvider { subtitle } }
            .also { it.setTextProvider { subtitle } }
            .also { it.setValueProvider { symbolInfo.symbolCode() } }
            .also { it.setFormatProvider { updateQuantityRange() } }
            .also { it.setErrorProvider { onSubmit?.invoke() } }
            .also {
                // The picked code is looked up in the session's instrument map; a code with no
                // entry is ignored and the current instrument stays.
                it.setOnValueChanged { code ->
                    ApiAccess.AppContext.session().data().instruments()[code]?.let { info -> selectSymbol(info) }
                }
            }
    }
    private val rowOptions: ItemTypes.ItemList<ItemTypes<*>> by lazy {
        dynamicMarketObjects.newRowOptions()
            .also { it.setTitleProvider { subtitle } }
    }
    private var onSubmit: (() -> Unit)? = null

    internal var onCancel: (() -> Unit)? = null

    private var onQuantityChanged: ((Int) -> Unit)? = null
    private val marginField: ItemTypes.Divider by lazy {
        dynamicMarketObjects.newMarginDivider()
    }
    /**
     * Shared text source: most items' title, value, suffix, text or hint provider returns this
     * field, so changing it changes all of them at their next redraw; stopRow's text falls back to
     * the currency symbol when it is null.
     */
    internal var subtitle: String? = null

    /**
     * Its title provider returns null, and its format, like sizeRow's, follows the instrument's
     * size step.
     */
    private val quantityStepper: ItemTypes.Stepper by lazy {
        dynamicMarketObjects.newStepper()
            .also { it.setTitleProvider { null } }
            .also { it.setFormatProvider { updateSizeRange() } }
    }

    fun getMarketObjects(): DynamicMarketObjects = dynamicMarketObjects

    fun setSubtitle(v: String?) {
        subtitle = v
    }

    fun setOnValidated(callback: (() -> Unit)?) {
        onValidated = callback
    }

    fun setOnQuantityChanged(callback: ((Int) -> Unit)?) {
        onQuantityChanged = callback
    }

    fun setStepMode(mode: StepMode) {
        stepMode = mode
    }

    fun setTicketType(type: TicketType) {
        ticketType = type
    }

    fun setSubmitting(value: Boolean) {
        submitting = value
    }

    fun setOnReset(callback: (() -> Unit)?) {
        onReset = callback
    }

    fun setOnSymbolChanged(callback: ((Instrument) -> Unit)?) {
        onSymbolChanged = callback
    }

    fun setConfirmationRequired(value: Boolean) {
        confirmationRequired = value
    }

    fun isConfirmationRequired(): Boolean = confirmationRequired

    fun setOnConfirm(callback: (() -> Unit)?) {
        onConfirm = callback
    }

    fun setOnCancel(callback: (() -> Unit)?) {
        onCancel = callback
    }

    fun setOnSubmit(callback: (() -> Unit)?) {
        onSubmit = callback
    }

    fun getStepMode(): StepMode = stepMode

    fun getOnValidated(): (() -> Unit)? = onValidated

    fun getOnReset(): (() -> Unit)? = onReset

    fun getOnConfirm(): (() -> Unit)? = onConfirm

    fun getOnCancel(): (() -> Unit)? = onCancel

    fun getOnSubmit(): (() -> Unit)? = onSubmit

    fun getOnQuantityChanged(): ((Int) -> Unit)? = onQuantityChanged

    fun getSubtitle(): String? = subtitle

    fun getAccount(): Account? = marketOperation.account()

    /**
     * The JVM name is changed so Java callers see priceRowItem() and the like, while Kotlin
     * callers keep using getPriceRow().
     */
    @JvmName("priceRowItem") fun getPriceRow(): ItemTypes.Row = priceRow

    @JvmName("limitRowItem") fun getLimitRow(): ItemTypes.Row = limitRow

    @JvmName("stopRowItem") fun getStopRow(): ItemTypes.Row = stopRow

    @JvmName("feeRowItem") fun getFeeRow(): ItemTypes.Row = feeRow

    @JvmName("marginFieldItem") fun getMarginField(): ItemTypes.Divider = marginField

    @JvmName("symbolFieldItem") fun getSymbolField(): ItemTypes.Dropdown<String> = symbolField

    @JvmName("rowOptionsItem") fun getRowOptions(): ItemTypes.ItemList<ItemTypes<*>> = rowOptions

    @JvmName("typeFieldItem") fun getTypeField(): ItemTypes.Dropdown<SizeMode> = typeField

    @JvmName("expiryFieldItem") fun getExpiryField(): ItemTypes.Stepper = expiryField

    @JvmName("timeFieldItem") fun getTimeField(): ItemTypes.Stepper = timeField

    @JvmName("quantityStepperItem") fun getQuantityStepper(): ItemTypes.Stepper = quantityStepper

    @JvmName("sizeRowItem") fun getSizeRow(): ItemTypes.Row = sizeRow

    @JvmName("priceFieldItem") fun getPriceField(): ItemTypes.Dropdown<Short> = priceField

    @JvmName("quantityFieldItem") fun getQuantityField(): ItemTypes.Dropdown<Int> = quantityField

    @JvmName("costSummaryItem") fun getCostSummary(): ItemTypes.Label = costSummary

    @JvmName("cashValueItem") fun getCashValue(): ItemTypes.Stepper = cashValue

    @JvmName("infoListItem") fun getInfoList(): ItemTypes.ItemList<CellValue> = infoList

    /**
     * Title provider handed to rows on non-SIMPLE tickets; it always returns 0.
     */
    private object NoStepHandler : () -> Int {
        override fun invoke(): Int = 0
    }

    /**
     * Each range is a single instance mutated and returned by its update method, so every item
     * sharing it sees the values from the most recent call.
     */
    private val quantityRange: ValueRange = ValueRange(true, false)

    private val sizeRange: ValueRange = ValueRange(true, false)

    private val marginRange: ValueRange = ValueRange(true, true)

    /**
     * Moving between the order types 4 or 100 and any other type re-applies one side of the
     * operation before the new type is stored. Example: old 2, new 100 re-applies the primary
     * order type; old 100, new 3 re-applies the secondary one; old 4, new 100 crosses no boundary
     * and only sets the type. The label is re-applied for new type 5 only when no boundary is
     * crossed, so old 4, new 5 takes the secondary branch instead.
     */
    internal fun applyOrderType(newType: Int) {
        val oldType = marketOperation.orderType()

        if ((newType == 4 || newType == 100) &&
            (oldType != 4 && oldType != 100)
        ) {
            marketOperation.setPrimaryOrderType(marketOperation.primaryOrderType())
        } else if ((newType != 4 && newType != 100) &&
            (oldType == 4 || oldType == 100)
        ) {
            marketOperation.setSecondaryOrderType(marketOperation.secondaryOrderType())
        } else if (newType == 5) {
            marketOperation.setLabel(marketOperation.label())
        }

        // Runs in every case, after any re-application above.
        marketOperation.setOrderType(newType)
    }

    /**
     * symbolInfo is replaced first, so code reading it during the listener sees the new
     * instrument; then the operation gets the instrument, then onSymbolChanged fires if set.
     */
    internal fun selectSymbol(info: Instrument) {
        symbolInfo = info
        marketOperation.setInstrument(symbolInfo)
        (onSymbolChanged)?.invoke(info)
    }

    /**
     * The first matching case wins: ASSET tickets always get the asset quantity whatever the
     * order; otherwise a cash-eligible order on a shortable operation gets AVAILABLE_QUANTITY with
     * margin on and AVAILABLE_QTY with margin off; anything else falls back to AVAILABLE_CASH.
     */
    private fun resolveAvailableType(order: Order): OrderField =
        when {
            ticketType == TicketType.ASSET -> OrderField.ASSET_AVAILABLE_QTY

            order.isCashEligible() &&
                    marketOperation.isMarginEnabled() &&
                    marketOperation.isShortable()
            -> OrderField.AVAILABLE_QUANTITY

            order.isCashEligible() &&
                    marketOperation.isShortable()
            -> OrderField.AVAILABLE_QTY

            else -> OrderField.AVAILABLE_CASH
        }

    /** Build the "details" list for the order entry panel; fields without a value are left out. */
    fun buildOrderDetails(order: Order): MutableList<ItemTypes<*>> {
        // The first group is added with no leading divider; each later non-empty group is preceded
        // by a Divider.
        val items = mutableListOf<ItemTypes<*>>()

        // Group 1: Quantity, Cash, Exchange, Price, Leverage
        val group1Fields = mutableListOf<OrderField>()
        // The quantity appears once in either size mode: here in QUANTITY mode, or among the
        // computed fields below in CASH mode.
        if (marketOperation.sizeMode() == SizeMode.QUANTITY) group1Fields.add(OrderField.QUANTITY)
        group1Fields.add(OrderField.CASH)
        if (ticketType == TicketType.ASSET) group1Fields.add(OrderField.EXCHANGE)
        if (!marketOperation.isPriceHidden()) group1Fields.add(OrderField.PRICE)
        group1Fields.add(OrderField.LEVERAGE)

        // Each title provider is called once here to drop fields the maker returns null for; kept
        // items call it again on every redraw with live flags, so a shown value can later change
        // or turn null while the row stays.
        val group1Items = group1Fields
            .map { field ->
                dynamicMarketObjects.newItem().also {
                    it.setTitleProvider {
                        marketOperationInfoMaker.create(field, order, marketOperation.flags())
                    }
                }
            }
            .filter { it.titleProvider().invoke() != null }
        if (group1Items.isNotEmpty()) items.addAll(group1Items)

        // Group 2: Computed fields (Quantity if Cash mode, Required Margin, Margin Returned)
        val group2Fields = mutableListOf<OrderField>()
        if (marketOperation.sizeMode() == SizeMode.CASH) group2Fields.add(OrderField.QUANTITY)
        // Margin rows appear only for operations that are not shortable.
        if (!marketOperation.isShortable()) {
            group2Fields.add(OrderField.REQUIRED_MARGIN)
            group2Fields.add(OrderField.MARGIN_RETURNED)
        }

        val group2Items = group2Fields
            .map { field ->
                ItemTypes.Item(
                    titleProvider = {
                        marketOperationInfoMaker.create(field, order, marketOperation.flags())
                    }
                )
            }
            .filter { it.titleProvider().invoke() != null }
        if (group2Items.isNotEmpty()) {
            items.add(ItemTypes.Divider())
            items.addAll(group2Items)
        }

        // Option tickets get an extra potential gain and loss group between the computed fields
        // and the costs.
        if (ticketType == TicketType.OPTION) {
            val optionFields = mutableListOf(
                OrderField.POTENTIAL_GAIN,
                OrderField.POTENTIAL_LOSS
            )
            val optionItems = optionFields
                .map { field ->
                    ItemTypes.Item(
                        titleProvider = {
                            marketOperationInfoMaker.create(field, order, marketOperation.flags())
                        }
                    )
                }
                .filter { it.titleProvider().invoke() != null }
            if (optionItems.isNotEmpty()) {
                items.add(ItemTypes.Divider())
                items.addAll(optionItems)
            }
        }

        // Group 3: Cost, fees and total cost
        val group3Fields = mutableListOf(
            OrderField.COST,
            OrderField.FEES
        )

        val group3Items = group3Fields
            .map { field ->
                ItemTypes.Item(
                    titleProvider = {
                        marketOperationInfoMaker.create(field, order, marketOperation.flags())
                    }
                )
            }
            .filter { it.titleProvider().invoke() != null }
            .toMutableList()

        // Total cost item is always appended
        val totalCostItem = dynamicMarketObjects.newTotalCostItem()
            .also {
                it.setTitleProvider {
                    marketOperationInfoMaker.create(OrderField.TOTAL_COST, order, marketOperation.flags())
                }
            }
        // Added after the filter, so it is kept even when its title is null; group3Items is
        // therefore never empty, and the final divider and cost group are always present.
        group3Items.add(totalCostItem)

        if (group3Items.isNotEmpty()) {
            items.add(ItemTypes.Divider())
            items.addAll(group3Items)
        }

        return items
    }

    /** Build the summary item list (used in confirmation/submit views). */
    fun buildSummaryItems(order: Order): MutableList<ItemTypes<*>> {
        // Unlike buildOrderDetails, every group here, the first included, is preceded by a
        // Divider, and the maker is called without operation flags.
        val items = mutableListOf<ItemTypes<*>>()

        // Group 1: Side, Type, Quantity, Cash, Price, Leverage
        val group1Fields = mutableListOf(
            OrderField.SIDE,
            OrderField.TYPE
        )
        if (marketOperation.sizeMode() == SizeMode.QUANTITY) group1Fields.add(OrderField.QUANTITY)
        group1Fields.add(OrderField.CASH)
        if (!marketOperation.isPriceHidden()) group1Fields.add(OrderField.PRICE)
        group1Fields.add(OrderField.LEVERAGE)

        // Values are computed once, now; null fields are dropped and each item's provider returns
        // that fixed snapshot, so these rows do not follow later edits.
        val group1Info = group1Fields.mapNotNull { field ->
            marketOperationInfoMaker.create(field, order)
        }
        val group1Items = group1Info.map { infoItem ->
            dynamicMarketObjects.newItem().also { item ->
                item.setTitleProvider { infoItem }
            }
        }
        if (group1Items.isNotEmpty()) {
            items.add(ItemTypes.Divider())
            items.addAll(group1Items)
        }

        // Group 2: Computed fields (Quantity if Cash mode, Required Margin, Margin Returned, Estimated Available Cash)
        val group2Fields = mutableListOf<OrderField>()
        if (marketOperation.sizeMode() == SizeMode.CASH) group2Fields.add(OrderField.QUANTITY)
        if (!marketOperation.isShortable()) {
            group2Fields.add(OrderField.REQUIRED_MARGIN)
            group2Fields.add(OrderField.MARGIN_RETURNED)
        }

        // The estimated cash row depends on the session's current account settings, not on
        // marketOperation's account; no current account or no settings leaves the row out.
        val accountModel = ApiAccess.AppContext.session().data().currentAccount()
        val profile = accountModel?.settings()
        if (profile != null && profile.isEstimatedCashEnabled()) {
            group2Fields.add(OrderField.EST_AVAILABLE_CASH)
        }

        val group2Info = group2Fields.mapNotNull { field ->
            marketOperationInfoMaker.create(field, order)
        }
        val group2Items = group2Info.map { infoItem ->
            dynamicMarketObjects.newItem().also { item ->
                item.setTitleProvider { infoItem }
            }
        }
        if (group2Items.isNotEmpty()) {
            items.add(ItemTypes.Divider())
            items.addAll(group2Items)
        }

        // Group 3: Cost, fees and total cost
        val group3Fields = mutableListOf(
            OrderField.COST,
            OrderField.FEES
        )

        val group3Info = group3Fields.mapNotNull { field ->
            marketOperationInfoMaker.create(field, order)
        }
        val group3Items = group3Info.map { infoItem ->
            dynamicMarketObjects.newItem().also { item ->
                item.setTitleProvider { infoItem }
            }
        }.toMutableList()

        // The total is the only summary row computed at each redraw, with flags, and it is
        // appended unfiltered, so the cost group and its divider are always emitted.
        val totalCostItem = dynamicMarketObjects.newItem()
            .also { item ->
                item.setTitleProvider {
                    marketOperationInfoMaker.create(
                        OrderField.TOTAL_COST, order,
                        marketOperation.flags()
                    )
                }
                // Sizes are given in dp and converted to pixels: at least 20 dp wide and 24 dp
                // high.
                item.minWidth(20.dpToPx().toInt())
                item.minHeight(24.dpToPx().toInt())
                item.bold(true)
                item.enabledAll(true)
            }
        group3Items.add(totalCostItem)

        if (group3Items.isNotEmpty()) {
            items.add(ItemTypes.Divider())
            items.addAll(group3Items)
        }

        return items
    }

    /** Title provider for the order type dropdown, or null for the simple ticket. */
    private fun getStepCallback(): (() -> Int)? =
        if (ticketType != TicketType.SIMPLE) ({
            // The icon is looked up on each call, so it follows order type changes made after the
            // dropdown was built.
            TradeLabels.getLabels().getOrderTypeIconRes(marketOperation.orderType())
        })
        else null

    /**
     * Evaluated when a row is first built, so the ticket type at that moment decides whether the
     * row gets NoStepHandler or no title provider.
     */
    private fun getStepHandler(): (() -> Int)? =
        if (ticketType != TicketType.SIMPLE) NoStepHandler
        else null

    /**
     * Uses the decimal count of the account's market settings, falling back to 2 when the account,
     * its details, settings or decimals are missing. Example: no account gives value 2, enabled;
     * decimals 0 gives value 0, disabled.
     */
    private fun updateQuantityRange(): ValueRange {
        val md = marketOperation.account()?.details()?.marketSettings()
        val fp =
            md?.decimals() ?: 2
        quantityRange.setValue(fp)
        quantityRange.setEnabled(fp > 0)
        return quantityRange
    }

    private fun updateSizeRange(): ValueRange {
        // Margin-capable setups step by amount and others by quantity, both from the current
        // quote's lot size; a step of 0 or less disables the range.
        val step = if (TradingPreferences.hasMarginSupport()) {
            symbolInfo.amountStep(marketOperation.quote().lotSize())
        } else {
            symbolInfo.quantityStep(marketOperation.quote().lotSize())
        }
        sizeRange.setValue(step)
        sizeRange.setEnabled(step > 0)
        return sizeRange
    }

    private fun updateMarginRange(): ValueRange {
        val step = symbolInfo.marginSettings().marginStep()
        // The value is stored as an Int, while enabled is decided on the unconverted step.
        marginRange.setValue(step.toInt())
        marginRange.setEnabled(step > 0)
        return marginRange
    }

    /**
     * Picks the order type in this priority: the operation's current type if the instrument offers
     * it, else the preferred default, else the first offered type; a preferred 2 becomes 100 when
     * the alternate setting is on. Example: offered [1, 100], current 3, preferred 2 with
     * alternate on gives 100; offered [1] with the same inputs gives 1; nothing offered returns
     * early and leaves the type untouched.
     */
    fun resetOperationType() {
        val orderTypes = symbolInfo.symbolMenuItems().second
        var type = TradingPreferences.orderDefaults().orderType()
        if (type == 2 && TradingPreferences.isAlternateOrderTypeEnabled()) {
            type = 100
        }
        // When the current type is kept, applyOrderType still runs with it; old and new are then
        // equal, so only a type 5 re-applies the label.
        if (orderTypes.contains(marketOperation.orderType())) {
            type = marketOperation.orderType()
        } else if (!orderTypes.contains(type)) {
            if (orderTypes.isEmpty()) {
                return
            }
            type = orderTypes.first()
        }
        applyOrderType(type)
    }

    /**
     * Reloads the instrument by code from the session and returns with no change if the code is
     * gone from the map. Otherwise the fee type is refreshed from the trade info for the
     * operation's account, skipped when there is no account, before the operation receives the new
     * instrument. Unlike selectSymbol, onSymbolChanged is not called.
     */
    fun refreshSymbolInfo() {
        val instr = ApiAccess.AppContext
            .session()
            .data()
            .instruments()[symbolInfo.symbolCode()] ?: return
        symbolInfo = instr
        val acct = marketOperation.account()
        if (acct != null) {
            val marketTradeInfo = ApiAccess.AppContext.session().tradeInfo()
            marketOperation.setFeeType(marketTradeInfo.forAccount(acct.id()))
        }
        marketOperation.setInstrument(symbolInfo)
    }
}
