package com.lorrerel.architecturalpattern.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.architecturalpattern.mvp.BaseView
import com.lorrerel.architecturalpattern.mvp.IntentHandler
import com.lorrerel.architecturalpattern.mvp.WindowContract
import org.koin.core.scope.Scope

/**
 * BaseMvpBottomSheet is an abstract bottom sheet that inflates the given layout, runs the view setup
 * and presenter hooks once its view is created and applies the window handling to its dialog.
 *
 * @param layoutId - the id of the layout of the bottom sheet.
 */
abstract class BaseMvpBottomSheet constructor(@LayoutRes private val layoutId: Int) :
        BottomSheetDialogFragment(), BaseView, IntentHandler, WindowContract {

    /**
     * Requires the fragment to be attached to a BaseMvpActivity. A null activity or any other host
     * type makes the cast throw, and the other host-based members below behave the same way.
     */
    override fun appContext(): Context =
        (activity as BaseMvpActivity<*, *>).viewContext().applicationContext

    val scope: Scope
        get() = (activity as BaseMvpActivity<*, *>).scope

    override fun viewContext(): Context = (activity as BaseMvpActivity<*, *>).viewContext()

    override fun baseActivity(): FragmentActivity = (activity as BaseMvpActivity<*, *>).baseActivity()

    /** Whether the sheet's feature is on (a feature flag); a sheet whose feature is off closes as it opens. */
    open fun isFeatureEnabled(): Boolean = true

    /**
     * Custom bottom sheet dialog that handles WindowInsets to provide edge-to-edge display behavior.
     */
    internal class InsetBottomSheetDialog(
        context: Context,
        theme: Int
    ) : BottomSheetDialog(context, theme) {

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            // This runs after super, once the dialog content is in the window. If the sheet id is
            // not found, the insets are left untouched.
            val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.run {
                // Handle the insets ourselves
                fitsSystemWindows = false

                // fitsSystemWindows is cleared first so the platform does not add its own padding
                // on top of the padding set here.
                ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
                    val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

                    // Only the top inset is applied and the sides and bottom stay zero. For
                    // example, a 24px status bar gives padding (0, 24, 0, 0).
                    view.setPadding(0, insets.top, 0, 0)

                    // The insets are consumed so child views do not pad themselves a second time.
                    WindowInsetsCompat.CONSUMED
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        InsetBottomSheetDialog(requireContext(), theme).apply {
            // Let the dialog draw behind the system bars; the sheet pads itself by the insets
            window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId, container, false)

    override fun setToolbarTitle(title: String) =
        (activity as BaseMvpActivity<*, *>).setToolbarTitle(title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isFeatureEnabled()) dismissAllowingStateLoss()

        // Views are set up and bound before the presenter is created and attached, so the
        // presenter finds them ready.
        setupViews()
        bindViews()
        initPresenter()
        attachPresenter()
        // This runs after the subclass hooks. The dialog may be null here, and that null is passed
        // on as is.
        applyWindowInsets(dialog?.window, decorFitsSystemWindows)
    }
}
