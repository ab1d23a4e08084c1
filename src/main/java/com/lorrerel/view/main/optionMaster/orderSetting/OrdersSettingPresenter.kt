/*
 * Keeps the orders settings dialog's state in LiveData: two rows (side and quantity) built from
 * PaperOrderSettings, a pending summary, and the account shown. Changes stay in the row items and
 * in picked until saveSettings writes them to PaperOrderSettings. load drops the unsaved account
 * and rebuilds the rows, and resume and pause tie the account refresh to the dialog being shown.
 */
package com.lorrerel.view.main.optionMaster.orderSetting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrerel.MainApp
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.events.AccountsLoadedEvent
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.tradethepool.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The orders settings of the option master (OrdersSettingDialogFragment): the side and contracts
 * of a pick as rows, and the account paper positions are booked on, picked from the session's
 * accounts. Save stores them (PaperOrderSettings); an account not picked stays as saved.
 */
class OrdersSettingPresenter {
    /**
     * Close follows a save. Otherwise Show carries the name of the account in force, or Hide is
     * used when there is none.
     */
    sealed class State {
        object Close : State()
        class Show(val text: String) : State()
        object Hide : State()
    }

    /** A row: its [title] and [values]; [selected] is the value taken, a tap takes the next. */
    class Item(val id: Long, val title: String, val values: List<String>, var selected: Int)

    private val items = MutableLiveData<List<Item>>()
    private val alertMessage = MutableLiveData<String?>()
    private val accountEnabled = MutableLiveData<Boolean>()
    private val state = MutableLiveData<State>()
    private val paperState = MutableLiveData<Account?>()
    private val disposables = CompositeDisposable()
    /**
     * The account chosen but not yet saved. In both the account row and the pending message it
     * takes precedence over the saved one.
     */
    private var picked: Account? = null

    fun items(): LiveData<List<Item>> = items

    /** What Save will store, once something changed; null before. */
    fun alertMessage(): LiveData<String?> = alertMessage

    /** The account can be picked: the session has more than one. */
    fun isAccountEnabled(): LiveData<Boolean> = accountEnabled

    fun state(): LiveData<State> = state

    /** The account paper positions are booked on now. */
    fun paperState(): LiveData<Account?> = paperState

    fun load() {
        picked = null
        // pending() reads the rows by position, so side must stay first and quantity second.
        items.value = listOf(
            Item(ID_SIDE, string(R.string.orders_setting_side), listOf(string(R.string.oe_buy), string(R.string.oe_sell)), PaperOrderSettings.side),
            Item(ID_QUANTITY, string(R.string.orders_setting_quantity), PaperOrderSettings.quantities.map { it.toString() },
                PaperOrderSettings.quantities.indexOf(PaperOrderSettings.quantity).coerceAtLeast(0)),
        )
        alertMessage.value = null
        showAccount()
    }

    fun onItemChanged(item: Item) {
        // The adapter has already changed the row's selected value; the message is rebuilt from
        // all rows.
        alertMessage.value = pending()
    }

    fun selectAccount(account: Account) {
        picked = account
        alertMessage.value = pending()
    }

    fun saveSettings() {
        // Rows are matched by id, not position. For quantity, selected indexes the quantities
        // list, so index 2 stores 5.
        items.value.orEmpty().forEach {
            when (it.id) {
                ID_SIDE -> PaperOrderSettings.side = it.selected
                ID_QUANTITY -> PaperOrderSettings.quantity = PaperOrderSettings.quantities[it.selected]
            }
        }
        picked?.let { PaperOrderSettings.account = it }
        picked = null
        // Publishes the account now in force: the saved one if the session still has it, otherwise
        // the session's current account.
        paperState.value = PaperOrderSettings.account
        state.value = State.Close
    }

    /** While shown, the account row follows the session's accounts. */
    fun resume() {
        // Each resume adds a subscription and pause clears them all, so the two calls must
        // alternate.
        disposables.add(EventBusHolder.listen(AccountsLoadedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { showAccount() })
    }

    fun pause() = disposables.clear()

    fun destroy() {
        disposables.clear()
        picked = null
    }

    private fun showAccount() {
        accountEnabled.value = ApiAccess.accountManager.accounts.size > 1
        paperState.value = PaperOrderSettings.account
        state.value = (picked ?: PaperOrderSettings.account)?.let { State.Show(it.name) } ?: State.Hide
    }

    private fun pending(): String {
        val rows = items.value.orEmpty()
        // Example: Sell, 5 and account A give the arguments "Sell", "5" and "A"; with no account
        // the name is empty.
        return string(R.string.orders_setting_pending).format(rows[0].values[rows[0].selected], rows[1].values[rows[1].selected],
            (picked ?: PaperOrderSettings.account)?.name.orEmpty())
    }

    private fun string(id: Int) = MainApp.appContext.getString(id)

    private companion object {
        const val ID_SIDE = 1L
        const val ID_QUANTITY = 2L
    }
}
