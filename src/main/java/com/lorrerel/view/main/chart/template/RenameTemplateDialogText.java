/*
 * Supplies the rename dialog's starting text, which is the template's name at the time the text is
 * requested.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.view.dialogs.AlertMessageScope;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

final class RenameTemplateDialogText extends Lambda<String> implements Function1<AlertMessageScope, String> {
    final ChartTemplate template;

    RenameTemplateDialogText(ChartTemplate template) {
        super(1);
        this.template = template;
    }

    public final String buildText(AlertMessageScope scope) {
        // The scope is null-checked but not used; the text depends only on the template.
        Intrinsics.checkNotNullParameter(scope, "$this$inputText");
        return this.template.getName();
    }

    @Override
    public String invoke(AlertMessageScope scope) {
        return this.buildText(scope);
    }

}
