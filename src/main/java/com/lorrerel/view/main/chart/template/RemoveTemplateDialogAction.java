/*
 * Runs when removal is confirmed. It deletes the template through the shared chart settings
 * editor, then replaces the view model's list with a freshly built one.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.view.main.chart.proChart.ChartSettingsEditor;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

final class RemoveTemplateDialogAction extends Lambda<Unit> implements Function0<Unit> {
    final ChartTemplate template;
    final TemplateListViewModel viewModel;


    RemoveTemplateDialogAction(ChartTemplate template, TemplateListViewModel viewModel) {
        super(0);
        this.template = template;
        this.viewModel = viewModel;
    }

    public final void onRemoveConfirmed() {
        ChartSettingsEditor consumer = SettingsHolder.Companion.getChartEditor();
        consumer.deleteTemplate(this.template);
        // Rebuilding after the delete drops the removed template from the observed list. As with
        // any LiveData setValue, this must run on the main thread.
        TemplateListViewModel.getItemsData(this.viewModel).setValue(TemplateListViewModel.buildItemsFor(this.viewModel));
    }

    @Override
    public Unit invoke() {
        this.onRemoveConfirmed();
        return Unit.INSTANCE;
    }

}
