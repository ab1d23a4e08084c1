/*
 * Router extensions that open the option master's dialogs on the activity's fragment manager: the
 * option entry is tagged with the shared scope name, and the orders settings with their own tag.
 */
package com.lorrerel.view.main.optionMaster

import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.view.main.MainRouter
import com.lorrerel.view.main.optionMaster.orderEntry.OptionOrderEntryFragment
import com.lorrerel.view.main.optionMaster.orderSetting.OrdersSettingDialogFragment

/** The Koin scope the option master's dialogs share (OptionMasterViewModel, OrdersSettingPresenter). */
const val OPTION_MASTER = "OPTION_MASTER"

/** Opens the option entry over [underlying]'s option chain; false for an instrument without a key. */
fun MainRouter.openOptionEntry(underlying: Instrument): Boolean {
    // Without a symbolId the entry cannot be built, so nothing is shown and the caller gets false.
    val symbolId = underlying.symbolId ?: return false
    OptionOrderEntryFragment.newInstance(symbolId).show(activity.supportFragmentManager, OPTION_MASTER)
    return true
}

fun MainRouter.openOrdersSettings() = OrdersSettingDialogFragment.newInstance().show(activity.supportFragmentManager, "orders_setting")
