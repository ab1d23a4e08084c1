/*
 * One shared function object passed to DialogExtensions.configureBottomSheet. When invoked with
 * the sheet's styler, it turns on rounded corners and a drag handle. invoke casts its argument to
 * BottomSheetStyler and returns Unit.
 */
package com.lorrerel.view.main.chart.candlestyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.lorrerel.utils.extension.BottomSheetStyler;

/**
 * Configures the appearance of the candle style bottom sheet.
 */
final class SheetConfigurer extends Lambda implements Function1 {

    public static final SheetConfigurer INSTANCE = new SheetConfigurer();

    SheetConfigurer() {
        super(1);
    }

    public final void configure(BottomSheetStyler styler) {
        styler.enableRoundedCorners();
        styler.enableDragHandle();
    }

    @Override
    public Object invoke(Object styler) {
        configure((BottomSheetStyler) styler);
        return Unit.INSTANCE;
    }
}
