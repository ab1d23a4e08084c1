/*
 * Shows the user's templates in a bottom sheet, with a placeholder when there are none and a
 * button that opens the create dialog. onViewCreated styles the sheet and builds the list with its
 * adapter. It then observes the view model's item LiveData and only then asks for a refresh, so
 * the result arrives after the observer is in place. Taps in the list come back from the adapter
 * as a button code and an item, and each code is routed to the matching view-model action. The
 * view model is resolved lazily from the scope, and the view binding comes from an auto-cleared
 * delegate.
 */
package com.lorrerel.view.main.chart.template;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.lorrerel.architecturalpattern.view.BaseMvpBottomSheet;
import com.lorrerel.binding.TemplateListBinding;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.DialogExtensions;
import com.lorrerel.utils.extension.FragmentAutoClearedValueBinding;
import com.lorrerel.utils.extension.FragmentBindingKt;
import com.lorrerel.utils.extension.ViewExtensions;

import java.util.List;

@SuppressWarnings("MagicNumber")
public final class TemplateFragment extends BaseMvpBottomSheet {

    // Property descriptor handed to the auto-cleared binding delegate.
    static final KProperty<?>[] DELEGATED_PROPERTIES = {
            Reflection.property1(new PropertyReference1Impl(TemplateFragment.class, "binding",
                    "getBinding()Lcom/lorrerel/databinding/FragmentTemplateBinding;", 0))
    };

    public static final Companion Companion = new Companion();

    private final FragmentAutoClearedValueBinding binding =
            FragmentBindingKt.viewBinding(this, TemplateListBinding::bind);

    /**
     * Fetched from getScope() on the first getValue() call, which happens in onViewCreated or on a
     * click.
     */
    private final Lazy<TemplateListViewModel> viewModel = LazyKt.lazy(() ->
            (TemplateListViewModel) getScope().get(
                    Reflection.getOrCreateKotlinClass(TemplateListViewModel.class), null, null));

    public static TemplateFragment newInstance() {
        return Companion.getInstance();
    }

    public TemplateFragment() {
        super(R.layout.fragment_template);
    }

    /**
     * Reads through the delegate with the descriptor in DELEGATED_PROPERTIES[0], so it is only
     * usable while the fragment's view exists.
     */
    private TemplateListBinding getBinding() {
        return (TemplateListBinding) binding.getValue(this, DELEGATED_PROPERTIES[0]);
    }

    private void onActionClick() {
        viewModel.getValue().showCreateDialog();
    }

    /**
     * Enabled only when the trading feature flag in SettingsHolder is on.
     */
    @Override
    public boolean isFeatureEnabled() {
        return SettingsHolder.FeatureFlags.isTradingEnabled();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DialogExtensions.configureBottomSheet(this, styler -> {
            styler.enableRoundedCorners();
            styler.enableDragHandle();
            styler.enableFitToContents();
            return Unit.INSTANCE;
        });

        // setupList must run before the observer below. The observer only pushes items when the
        // list already holds a TemplateAdapter, so without it updates would be silently dropped.
        setupList();
        ViewExtensions.show(getBinding().container);

        getBinding().btnCreateTemplate.setOnClickListener(v -> onActionClick());
        LiveData<List<TemplateListViewModel.TemplateItem>> liveItems = viewModel.getValue().getLiveItems();
        LifecycleOwner owner = getViewLifecycleOwner();
        // Bound to the view lifecycle owner, so delivery stops when the view is destroyed. With an
        // empty list the placeholder is VISIBLE and the list GONE. With, say, three items it is
        // the reverse, and all three go to the adapter.
        liveItems.observe(owner, items -> {
            getBinding().placeholder.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            getBinding().templateList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            RecyclerView.Adapter<?> adapter = getBinding().templateList.getAdapter();
            if (adapter instanceof TemplateAdapter) {
                ((TemplateAdapter) adapter).setItems(items);
            }
        });
        // Called after observe so that the refreshed items are delivered to the observer above.
        viewModel.getValue().refresh();
    }

    private void setupList() {
        // Maps each button code to a view-model action on the tapped item's template. For example,
        // the pair (3, item) calls removeTemplate. Codes outside 0 to 3 do nothing.
        TemplateAdapter adapter = new TemplateAdapter(it -> {
            switch (it.getFirst()) {
                case TemplateAdapter.FIRST_BUTTON_PRIMARY:
                    viewModel.getValue().applyTemplate(it.getSecond().getTemplate());
                    break;
                case TemplateAdapter.FIRST_BUTTON_SECONDARY:
                    viewModel.getValue().saveTemplate(it.getSecond().getTemplate());
                    break;
                case TemplateAdapter.FIRST_BUTTON_TERTIARY:
                    viewModel.getValue().renameTemplate(it.getSecond().getTemplate());
                    break;
                case TemplateAdapter.FIRST_BUTTON_QUATERNARY:
                    viewModel.getValue().removeTemplate(it.getSecond().getTemplate());
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        });

        RecyclerView templateList = getBinding().templateList;
        // A fixed size lets RecyclerView skip measuring itself again when content changes. With no
        // item animator, the full refresh from setItems redraws rows without change animations.
        templateList.setHasFixedSize(true);
        templateList.setItemAnimator(null);
        templateList.setLayoutManager(new LinearLayoutManager(appContext(), RecyclerView.VERTICAL, false));
        templateList.setAdapter(adapter);
    }

    /**
     * Factory behind newInstance. Each call returns a new fragment with no arguments set.
     */
    public static final class Companion {

        private Companion() {
        }

        public final TemplateFragment getInstance() {
            return new TemplateFragment();
        }
    }
}
