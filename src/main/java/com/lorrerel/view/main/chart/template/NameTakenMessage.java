/*
 * Builds the text of the name-taken alert by formatting a string resource with the rejected name.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.AlertMessageScope;

import java.util.Arrays;

final class NameTakenMessage extends Lambda<String> implements Function1<AlertMessageScope, String> {
    final String name;

    NameTakenMessage(String name) {
        super(1);
        this.name = name;
    }

    @Override
    public final String invoke(AlertMessageScope scope) {
        Intrinsics.checkNotNullParameter(scope, "$this$message");
        String format = StringResources.instance.getString(R.string.template_error_name_exist);
        Object[] args = new Object[]{this.name};
        // String.format fills the resource's format specifiers from args, whose one element is the
        // name. Extra arguments are ignored, so a resource with no specifier would give its text
        // without the name.
        String message = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(message, "format(format, *args)");
        return message;
    }

}
