/*
 * Fills in the removal confirmation for one template. It sets a message naming the template and a
 * positive action that deletes the template and rebuilds the view model's list, so nothing is
 * deleted until the user confirms.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.view.dialogs.ConfirmationDialogBuilder;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

final class RemoveTemplateDialog extends Lambda<Unit> implements Function1<ConfirmationDialogBuilder, Unit> {
    final ChartTemplate template;
    final TemplateListViewModel viewModel;

    RemoveTemplateDialog(ChartTemplate template, TemplateListViewModel viewModel) {
        super(1);
        this.template = template;
        this.viewModel = viewModel;
    }

    public final void buildRemoveDialog(ConfirmationDialogBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$createConfirmation");
        builder.setMessage((Function1)(new RemoveTemplateDialogMessage(this.template)));
        // The action captures both the template and the view model so that it can refresh the list
        // after the delete.
        builder.setOnPositive((Function0)(new RemoveTemplateDialogAction(this.template, this.viewModel)));
    }

    @Override
    public Unit invoke(ConfirmationDialogBuilder builder) {
        this.buildRemoveDialog(builder);
        return Unit.INSTANCE;
    }

}
