/*
 * Handles a name confirmed in the create dialog. When the view model reports the name free, it
 * saves a new template built from the current chart settings; when the name is already listed, the
 * view model shows its name-taken alert and nothing is saved.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Saves a new template under the name confirmed in the create template dialog.
 */

final class CreateTemplateDialogConfirm extends Lambda<Boolean> implements Function1<String, Boolean> {
    final TemplateListViewModel viewModel;

    CreateTemplateDialogConfirm(TemplateListViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    public final Boolean onCreateConfirmed(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (!TemplateListViewModel.isNameTaken(viewModel, it)) {
            TemplateListViewModel.saveNewTemplateNamed(viewModel, it);
        }

        // True is returned whether the name was saved or rejected.
        return true;
    }

    @Override
    public Boolean invoke(String it) {
        return this.onCreateConfirmed(it);
    }

}
