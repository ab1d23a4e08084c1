/*
 * Sets up the rename input dialog for one template: a shared title, the template's name as the
 * starting text, and a confirm handler that checks and applies the new name.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.view.dialogs.InputDialogBuilder;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

final class RenameTemplateDialog extends Lambda<Unit> implements Function1<InputDialogBuilder, Unit> {
    final ChartTemplate template;
    final TemplateListViewModel viewModel;


    RenameTemplateDialog(ChartTemplate template, TemplateListViewModel viewModel) {
        super(1);
        this.template = template;
        this.viewModel = viewModel;
    }

    public final void buildRenameDialog(InputDialogBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$createInputText");
        builder.setTitle((Function1)RenameTemplateDialogTitle.INSTANCE);
        // The field is prefilled with the name the template has when the dialog asks for its text.
        builder.setText((Function1)(new RenameTemplateDialogText(this.template)));
        // The handler gets the view model so that it can reject taken names and rebuild the list
        // after renaming.
        builder.setOnConfirm((Function1)(new RenameTemplateDialogConfirm(this.viewModel, this.template)));
    }

    @Override
    public Unit invoke(InputDialogBuilder builder) {
        this.buildRenameDialog(builder);
        return Unit.INSTANCE;
    }

}
