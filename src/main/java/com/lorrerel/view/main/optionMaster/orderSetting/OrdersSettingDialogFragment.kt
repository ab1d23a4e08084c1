/*
 * Shows a dialog for editing order settings, with all state held by a presenter taken from a
 * shared dependency-injection scope. The presenter's LiveData streams fill the RecyclerView
 * adapter, enable and label the account row, pass alert messages to the confirm button, and a
 * Close state dismisses the dialog. Lifecycle callbacks forward pause, resume and destroy to the
 * presenter, and onDestroy unlinks this fragment's scope from the shared one. onViewCreated sets
 * up observers and listeners first and calls presenter.load() last.
 */
package com.lorrerel.view.main.optionMaster.orderSetting

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpDialogFragment
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.investing.dialogs.DialogManager
import com.lorrerel.databinding.ActiveTradingFragmentOrdersSettingBinding
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.FragmentAutoClearedValueBinding
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.extension.DialogExtensions
import com.lorrerel.view.main.optionMaster.OPTION_MASTER
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named

class OrdersSettingDialogFragment : BaseMvpDialogFragment(R.layout.active_trading_fragment_orders_setting) {

    private val bindingDelegate: FragmentAutoClearedValueBinding<ActiveTradingFragmentOrdersSettingBinding> =
        viewBinding(ActiveTradingFragmentOrdersSettingBinding::bind)

    private val binding: ActiveTradingFragmentOrdersSettingBinding by bindingDelegate

    // Resolved from the option master scope, linked to this fragment's own scope
    private val presenter: OrdersSettingPresenter by lazy {
        // The OPTION_MASTER scope is reused if it already exists, so other screens in that scope
        // share the same presenter. Linking lets that scope also resolve definitions from this
        // fragment's scope. Because of lazy, this runs on the first use of presenter, which is in
        // onViewCreated.
        val scope = getKoin().getOrCreateScope(OPTION_MASTER, named(OPTION_MASTER))
        scope.linkTo(this.scope)
        scope.get<OrdersSettingPresenter>()
    }

    companion object {

        fun newInstance() = OrdersSettingDialogFragment()
    }

    private fun setupList() {
        // Every change made in a row is reported straight to the presenter through this callback.
        val adapter = OrdersSettingRvAdapter(childFragmentManager) { presenter.onItemChanged(it) }

        // With stable ids, the adapter must return a unique id for each item, or rows can be bound
        // to the wrong data.
        adapter.setHasStableIds(true)

        with(binding.ordersSettingList) {
            // At most 5 recycled views of view type 0 are kept. With no item animator,
            // notifyDataSetChanged rebinds the rows without change animations.
            recycledViewPool.setMaxRecycledViews(0, 5)
            itemAnimator = null
            layoutManager = LinearLayoutManager(safeContext(), LinearLayoutManager.VERTICAL, false)
            this.adapter = adapter
        }
    }

    override fun shouldUseCustomStyle() = SettingsHolder.FeatureFlags.isAlertDialogStyleEnabled()

    /**
     * Called by the close button and by the Close state; all it does is dismiss the dialog.
     */
    override fun attachPresenter() {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle)
        dialog?.apply { window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onDestroy() {
        // The presenter is destroyed before super, while the fragment's scope is still linked;
        // then the shared scope lets go of it.
        presenter.destroy()
        // Koin's getScope expects the scope to exist. The presenter access just above has already
        // created it through lazy, even if the view was never created.
        getKoin().getScope(OPTION_MASTER).unlink(scope)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    override fun onStart() {
        super.onStart()
        // The size is set in onStart, when the dialog and its window already exist.
        dialog?.let { DialogExtensions.setDialogSize(it, null, null) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()


        // no-op observer
        presenter.paperState().observe(viewLifecycleOwner) { }
        presenter.items().observe(viewLifecycleOwner) {
            (binding.ordersSettingList.adapter as OrdersSettingRvAdapter).setItems(it)
        }
        // The whole list is redrawn for each alert message. The confirm button gets a one-item
        // list, or an empty list when the message is null.
        presenter.alertMessage().observe(viewLifecycleOwner) {
            (binding.ordersSettingList.adapter as OrdersSettingRvAdapter).notifyDataSetChanged()
            binding.confirmButton.setItems(it?.let { listOf(it) }.orEmpty())
        }

        // When disabled, the account row is dimmed to half opacity and does not respond to clicks.
        presenter.isAccountEnabled().observe(viewLifecycleOwner) { enable ->
            if (enable) {
                binding.accountValue.isEnabled = true
                binding.idMarketOperationAccount.alpha = 1f
            } else {
                binding.accountValue.isEnabled = false
                binding.idMarketOperationAccount.alpha = .5f
            }
        }

        presenter.state().observe(viewLifecycleOwner) { state ->
            when (state) {
                is OrdersSettingPresenter.State.Close -> attachPresenter()
                is OrdersSettingPresenter.State.Show -> {
                    binding.accountValue.text = state.text
                    binding.idMarketOperationAccount.isVisible = true
                }
                is OrdersSettingPresenter.State.Hide -> binding.idMarketOperationAccount.isVisible = false
            }
        }

        binding.accountValue.setOnClickListener {
            DialogManager.INSTANCE.showSelection<Account> { it.run {
                // The session is read each time the picker opens. Titles and values are sorted by
                // paperId in the same way, so the title at each index matches the account at that
                // index.
                val accounts = SettingsHolder.FeatureFlags.currentSession().accounts
                itemDefault { SettingsHolder.FeatureFlags.currentSession().defaultAccount() }
                itemsTitle {
                    accounts
                        .sortedBy { it.paperId }
                        .map { it.name }
                }
                itemsValue { accounts.sortedBy { it.paperId } }
                onItemSelected {
                    presenter.selectAccount(it)
                    // The label is updated right away, without waiting for a Show state from the
                    // presenter.
                    binding.accountValue.text = it.name
                }
            } }
        }
        binding.closeButton.setOnClickListener { attachPresenter() }
        binding.confirmButton.setOnClickListener {
            view.clearFocus()
            presenter.saveSettings()
        }
        // Called after every observer is registered, so no emission from the first load is missed.
        presenter.load()
    }
}
