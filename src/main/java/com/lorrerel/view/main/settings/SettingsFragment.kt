/*
 * Shows the settings layout and wires its Rate us button to the SettingsPresenter taken from
 * MainActivity's scope.
 */
package com.lorrerel.view.main.settings

import android.widget.Button
import androidx.fragment.app.Fragment
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.MainActivity

/** The Settings panel's screen: its actions go through the scope's SettingsPresenter. */
class SettingsFragment : Fragment(R.layout.fragment_settings) {
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        // The cast is unchecked, so this throws if the host activity is not a MainActivity.
        val presenter: SettingsPresenter = (requireActivity() as MainActivity).scope.get()
        view.findViewById<Button>(R.id.btnRateUs).setOnClickListener { presenter.rateUs() }
    }
}
