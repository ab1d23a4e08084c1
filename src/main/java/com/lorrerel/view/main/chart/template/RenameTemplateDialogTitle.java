/*
 * Supplies the rename dialog's title from a string resource through one shared, stateless
 * instance.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.AlertMessageScope;

/**
 * Title of the rename template dialog.
 */

final class RenameTemplateDialogTitle extends Lambda<String> implements Function1<AlertMessageScope, String> {
    /**
     * Built once by the static initializer and passed to every rename dialog.
     */
    public static final RenameTemplateDialogTitle INSTANCE;

    public final String buildTitle(AlertMessageScope scope) {
        // The scope is only null-checked; the title does not depend on it.
        Intrinsics.checkNotNullParameter(scope, "$this$title");
        return StringResources.instance.getString(R.string.template_create_dialog_title);
    }

    @Override
    public String invoke(AlertMessageScope scope) {
        return this.buildTitle(scope);
    }

    RenameTemplateDialogTitle() {
        super(1);
    }

    static {
        INSTANCE = new RenameTemplateDialogTitle();
    }
}
