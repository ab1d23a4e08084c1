/*
 * Sets up the alert shown when a name is already used, by giving the alert builder a message
 * function that carries the rejected name.
 */
package com.lorrerel.view.main.chart.template;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.view.dialogs.AlertBuilder;

final class NameTakenAlert extends Lambda<Unit> implements Function1<AlertBuilder, Unit> {
    final String name;

    NameTakenAlert(String name) {
        super(1);
        this.name = name;
    }

    public final void buildAlert(AlertBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$createAlert");
        // A new message function is made for each alert so that it formats this alert's name.
        builder.setMessage((Function1)(new NameTakenMessage(this.name)));
    }

    @Override
    public Unit invoke(AlertBuilder builder) {
        this.buildAlert(builder);
        return Unit.INSTANCE;
    }

}
