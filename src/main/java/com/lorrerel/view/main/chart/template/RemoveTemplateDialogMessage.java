/*
 * Builds the removal confirmation's text by formatting a string resource with the template's name.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.AlertMessageScope;
import com.lorrerel.view.main.chart.proChart.ChartTemplate;

import java.util.Arrays;

final class RemoveTemplateDialogMessage extends Lambda<String> implements Function1<AlertMessageScope, String> {
    final ChartTemplate template;

    RemoveTemplateDialogMessage(ChartTemplate template) {
        super(1);
        this.template = template;
    }

    public final String buildMessage(AlertMessageScope scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$message");
        String format = StringResources.instance.getString(R.string.template_remove_dialog_title);
        // getName() is read each time the message is built, not captured in the constructor.
        Object[] args = new Object[]{this.template.getName()};
        // The single name argument fills the format's specifier. For a format such as "Remove %s?"
        // and a template named "Daily", the result would be "Remove Daily?".
        String message = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
        return message;
    }

    @Override
    public String invoke(AlertMessageScope scope) {
        return this.buildMessage(scope);
    }

}
