/*
 * Keeps a name-sorted list of saved chart templates in LiveData, marking an item selected when its
 * name equals the editor's active name. The list is rebuilt from the shared chart settings editor
 * after creating, removing, renaming or applying a template. Create, rename and remove each open a
 * dialog on the view stack, and the dialog classes call back into the static helpers here to check
 * names, save and refresh. Applying a template copies its settings into the editor, records its
 * name as active and passes its indicators to the chart presenter.
 */
package com.lorrerel.view.main.chart.template;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.ViewStack;
import com.lorrerel.view.dialogs.InputDialogBuilder;
import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.proChart.ChartSettingsEditor;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the list of saved chart templates and opens the dialogs to create, rename and remove them.
 */

public final class TemplateListViewModel extends ViewModel {
    /**
     * Pairs a template with whether it is the active one. Two items are equal when their templates
     * are equal and their flags match.
     */
    public static final class TemplateItem{
        private final ChartTemplate template;
        private final boolean selected;

        public TemplateItem(ChartTemplate template, boolean selected) {
            Intrinsics.checkNotNullParameter(template, "template");
            this.template = template;
            this.selected = selected;
        }

        public final ChartTemplate getTemplate() {
            return this.template;
        }

        public final boolean getSelected() {
            return this.selected;
        }

        /**
         * The same instance is equal at once. Otherwise the other object must be a TemplateItem
         * whose template matches under areEqual and whose selected flag is the same.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof TemplateListViewModel.TemplateItem)) {
                return false;
            } else {
                fieldsDiffer: {
                    TemplateListViewModel.TemplateItem that = (TemplateListViewModel.TemplateItem)other;
                    // XOR with true negates the result, so a template mismatch leaves the labeled
                    // block and returns false.
                    if (Intrinsics.areEqual(this.template, that.template) ^ true) {
                        break fieldsDiffer;
                    }

                    if (this.selected == that.selected) {
                        return true;
                    }
                }

                return false;
            }
        }

        public int hashCode() {
            // The hash is 31 times the template's hash, plus 1 if selected or 0 if not. For
            // example, a template hash of 2 with selected true gives 2 * 31 + 1 = 63, using int
            // arithmetic that wraps on overflow.
            int result = this.template.hashCode() * 31;
            int selectedHash = this.selected ? 1 : 0;
            if (selectedHash != 0) {
                selectedHash = 1;
            }

            return result + selectedHash;
        }

        public String toString() {
            return "Item(template=" + this.template + ", selected=" + this.selected + ")";
        }
    }

    /**
     * Receives a template's indicators when it is applied; the editor is not given them.
     */
    private final ChartPresenter presenter;
    /**
     * Mutable source of the list. It is handed to the dialog classes through getItemsData so they
     * can set a rebuilt list.
     */
    private final MutableLiveData<List<TemplateListViewModel.TemplateItem>> itemsData;
    /**
     * A read-only view of the same object for observers, so outside code cannot set the list
     * through it.
     */
    private final LiveData<List<TemplateListViewModel.TemplateItem>> liveItems;

    public TemplateListViewModel(ChartPresenter chartPresenter) {
        Intrinsics.checkNotNullParameter(chartPresenter, "chartPresenter");
        this.presenter = chartPresenter;
        // The first snapshot is built at construction, so observers see the current templates
        // before any change.
        this.itemsData = new MutableLiveData<>(this.buildItems());
        this.liveItems = this.itemsData;
    }

    /**
     * These static helpers give the dialog classes in this package access to private members; each
     * one forwards to the instance.
     */
    public static final MutableLiveData<List<TemplateListViewModel.TemplateItem>> getItemsData(TemplateListViewModel viewModel) {
        return viewModel.itemsData;
    }

    /**
     * When this returns true, the name-taken alert has already been shown.
     */
    public static final boolean isNameTaken(TemplateListViewModel viewModel, String name) {
        return viewModel.hasTemplateNamed(name);
    }

    public static final List<TemplateListViewModel.TemplateItem> buildItemsFor(TemplateListViewModel viewModel) {
        return viewModel.buildItems();
    }

    public static final void saveNewTemplateNamed(TemplateListViewModel viewModel, String name) {
        viewModel.saveNewTemplate(name);
    }

    public final LiveData<List<TemplateListViewModel.TemplateItem>> getLiveItems() {
        return this.liveItems;
    }

    /**
     * Copies the editor's current chart settings into a new template under the given name, saves
     * it and rebuilds the list. The name is not checked here; CreateTemplateDialogConfirm checks
     * it first.
     */
    private final void saveNewTemplate(String name) {
        ChartTemplate template = new ChartTemplate();
        template.setName(name);
        // Each getter is read at save time, so the template captures the settings as they are when
        // the name is confirmed.
        template.setLocked(SettingsHolder.Companion.getChartEditor().getLocked());
        template.setStyle(SettingsHolder.Companion.getChartEditor().getStyle());
        template.setType(SettingsHolder.Companion.getChartEditor().getType());
        template.setLabels(SettingsHolder.Companion.getChartEditor().getLabels());
        template.setVisible(SettingsHolder.Companion.getChartEditor().getVisible());
        template.setThickness(SettingsHolder.Companion.getChartEditor().getThickness());
        template.setSize(SettingsHolder.Companion.getChartEditor().getSize());
        template.setTicks(SettingsHolder.Companion.getChartEditor().getTicks());
        template.setColor(SettingsHolder.Companion.getChartEditor().getColor());
        template.setMargin(SettingsHolder.Companion.getChartEditor().getMargin());
        template.setPadding(SettingsHolder.Companion.getChartEditor().getPadding());
        template.setOffset(SettingsHolder.Companion.getChartEditor().getOffset());
        template.setIndicators(SettingsHolder.Companion.getChartEditor().getIndicators());
        SettingsHolder.Companion.getChartEditor().saveTemplate(template);
        // The rebuild puts the new template into its sorted position.
        this.itemsData.setValue(this.buildItems());
    }

    // Shows an alert and returns true when a listed template already has this name
    private final boolean hasTemplateNamed(String name) {
        // Searches the last built snapshot, not the editor, so templates saved since the last
        // rebuild are not seen.
        List<TemplateListViewModel.TemplateItem> items = this.itemsData.getValue();
        TemplateListViewModel.TemplateItem match = null;
        // A null list counts as no match, so the name is free.
        if (items != null) {
            for (TemplateListViewModel.TemplateItem item : items) {
                // areEqual falls back to String equality, which is case-sensitive, so "Daily" and
                // "daily" are different names.
                if (Intrinsics.areEqual(item.getTemplate().getName(), name)) {
                    match = item;
                    break;
                }
            }
        }
        if (match != null) {
            ViewStack.instance.showPanel((Function1)(new NameTakenAlert(name)));
            return true;
        }
        return false;
    }

    private final List<TemplateListViewModel.TemplateItem> buildItems() {
        // Sorted by template name
        List<ChartTemplate> sorted = CollectionsKt.sortedWith(SettingsHolder.Companion.getChartEditor().getTemplates(), new TemplateNameComparator());
        // The capacity is the sorted list's size; 10 is used only for an iterable that is not a
        // collection.
        Collection<TemplateListViewModel.TemplateItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));

        for (ChartTemplate it : sorted) {
            // Duplicate names matching the active name would all be selected. A null active name
            // selects only templates whose name is also null.
            items.add(new TemplateListViewModel.TemplateItem(it, Intrinsics.areEqual(it.getName(), SettingsHolder.Companion.getChartEditor().getActiveName())));
        }

        return (List<TemplateListViewModel.TemplateItem>) items;
    }

    /**
     * Only opens the confirmation; RemoveTemplateDialogAction does the deletion once the user
     * confirms.
     */
    public final void removeTemplate(ChartTemplate chartTemplate) {
        Intrinsics.checkNotNullParameter(chartTemplate, "chartTemplate");
        // With mask 1, the $default helper uses the first parameter's default value rather than
        // the false passed here; the trailing null is the unused marker argument.
        ViewStack.showSheet$default(ViewStack.instance, false, (Function1)(new RemoveTemplateDialog(chartTemplate, this)), 1, (Object)null);
    }

    public final void renameTemplate(ChartTemplate chartTemplate) {
        Intrinsics.checkNotNullParameter(chartTemplate, "chartTemplate");
        // Only opens the input dialog; RenameTemplateDialogConfirm applies the new name.
        ViewStack.showMenu$default(ViewStack.instance, false, (Function1)(new RenameTemplateDialog(chartTemplate, this)), 1, (Object)null);
    }

    /**
     * Replaces the snapshot with one built from the editor's current templates and active name.
     */
    public final void refresh() {
        this.itemsData.setValue(this.buildItems());
    }

    /**
     * Overwrites the given template's settings with the editor's current ones and saves it. Its
     * name is kept, and itemsData is not rebuilt here.
     */
    public final void saveTemplate(ChartTemplate template) {
        Intrinsics.checkNotNullParameter(template, "template");
        template.setLocked(SettingsHolder.Companion.getChartEditor().getLocked());
        template.setStyle(SettingsHolder.Companion.getChartEditor().getStyle());
        template.setType(SettingsHolder.Companion.getChartEditor().getType());
        template.setLabels(SettingsHolder.Companion.getChartEditor().getLabels());
        template.setVisible(SettingsHolder.Companion.getChartEditor().getVisible());
        template.setThickness(SettingsHolder.Companion.getChartEditor().getThickness());
        template.setSize(SettingsHolder.Companion.getChartEditor().getSize());
        template.setTicks(SettingsHolder.Companion.getChartEditor().getTicks());
        template.setColor(SettingsHolder.Companion.getChartEditor().getColor());
        template.setMargin(SettingsHolder.Companion.getChartEditor().getMargin());
        template.setPadding(SettingsHolder.Companion.getChartEditor().getPadding());
        template.setOffset(SettingsHolder.Companion.getChartEditor().getOffset());
        template.setIndicators(SettingsHolder.Companion.getChartEditor().getIndicators());
        SettingsHolder.Companion.getChartEditor().saveTemplate(template);
    }

    public final void showCreateDialog() {
        // Wires the shared title and a confirm handler bound to this view model; no starting text
        // is set.
        final class CreateTemplateDialog extends Lambda<Unit> implements Function1<InputDialogBuilder, Unit> {
            CreateTemplateDialog() {
                super(1);
            }

            public final void buildCreateDialog(InputDialogBuilder builder) {
                Intrinsics.checkNotNullParameter(builder, "$this$createInputText");
                builder.setTitle((Function1)CreateTemplateDialogTitle.INSTANCE);
                builder.setOnConfirm((Function1)(new CreateTemplateDialogConfirm(TemplateListViewModel.this)));
            }

            @Override
            public Unit invoke(InputDialogBuilder builder) {
                this.buildCreateDialog(builder);
                return Unit.INSTANCE;
            }
        }
        ViewStack.showMenu$default(ViewStack.instance, false, (Function1)(new CreateTemplateDialog()), 1, (Object)null);
    }

    /**
     * Copies the template's chart settings into the editor one at a time, marks it active, hands
     * its indicators to the presenter and rebuilds the list.
     */
    public final void applyTemplate(ChartTemplate chartTemplate) {
        Intrinsics.checkNotNullParameter(chartTemplate, "chartTemplate");
        ChartSettingsEditor consumer = SettingsHolder.Companion.getChartEditor();
        consumer.setLocked(chartTemplate.getLocked());
        consumer.setStyle(chartTemplate.getStyle());
        consumer.setType(chartTemplate.getType());
        consumer.setVisible(chartTemplate.getVisible());
        consumer.setThickness(chartTemplate.getThickness());
        consumer.setSize(chartTemplate.getSize());
        consumer.setTicks(chartTemplate.getTicks());
        consumer.setLabels(chartTemplate.getLabels());
        consumer.setColor(chartTemplate.getColor());
        consumer.setMargin(chartTemplate.getMargin());
        consumer.setPadding(chartTemplate.getPadding());
        consumer.setOffset(chartTemplate.getOffset());
        // Setting the active name before the rebuild is what makes buildItems mark this template
        // as selected.
        SettingsHolder.Companion.getChartEditor().setActiveName(chartTemplate.getName());
        this.presenter.applyIndicators(chartTemplate.getIndicators());
        this.itemsData.setValue(this.buildItems());
    }

}
