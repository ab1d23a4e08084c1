/*
 * Applies a confirmed rename. If the name is not already listed, the template is deleted from the
 * chart settings editor, renamed in place and saved again, and then the view model's list is
 * rebuilt.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.view.main.chart.proChart.ChartSettingsEditor;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

/**
 * Renames the template to the name confirmed in the rename template dialog.
 */

final class RenameTemplateDialogConfirm extends Lambda<Boolean> implements Function1<String, Boolean> {
    final TemplateListViewModel viewModel;
    final ChartTemplate template;

    RenameTemplateDialogConfirm(TemplateListViewModel viewModel, ChartTemplate template) {
        super(1);
        this.viewModel = viewModel;
        this.template = template;
    }

    public final Boolean onRenameConfirmed(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Keeping the template's own name counts as taken, because the template itself is in the
        // list, so that case shows the alert and changes nothing.
        if (!TemplateListViewModel.isNameTaken(this.viewModel, it)) {
            ChartSettingsEditor consumer = SettingsHolder.Companion.getChartEditor();
            // Deleting first hands the editor the template while it still carries its old name;
            // the same object is then renamed and saved.
            consumer.deleteTemplate(this.template);
            // Rename
            ChartTemplate renamed = this.template;
            renamed.setName(it);
            // Save
            SettingsHolder.Companion.getChartEditor().saveTemplate(renamed);
            // The rebuild re-sorts the list, since the new name can move the template to a
            // different position.
            TemplateListViewModel.getItemsData(this.viewModel).setValue(TemplateListViewModel.buildItemsFor(this.viewModel));
        }

        // True is returned whether the rename was applied or rejected.
        return true;
    }

    @Override
    public Boolean invoke(String it) {
        return this.onRenameConfirmed(it);
    }

}
