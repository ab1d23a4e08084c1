/*
 * Keeps a weak context per dialog in DefaultImpls, outside any implementation, so a dialog can be
 * shown again without a context argument. attach or setContext stores it, and show() looks it up
 * and passes it to show(WeakReference). onConfigurationChanged dismisses a showing dialog and
 * shows it anew in the context it was on, and detach drops the entry.
 */
package com.lorrerel.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;

import com.lorrerel.core.ui.ViewTag;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * A dialog that ViewStack or DialogManager shows, finds by tag and dismisses. It builds its Android
 * dialog when shown; the text providers its builders take receive it as their receiver.
 * The methods with bodies keep their logic in DefaultImpls, so implementations can call it.
 */
public interface AlertMessageScope {
    /**
     * The Android dialog built by the last show, or null before the first show.
     */
    Dialog getDialog();

    /**
     * Builds the dialog in the referenced context and shows it; does nothing once the context has
     * been collected.
     */
    void show(WeakReference<Context> context);

    boolean isShowing();

    void dismiss();

    ViewTag getTag();

    void setTag(ViewTag tag);

    /**
     * The context that show() builds the dialog in.
     */
    default void setContext(WeakReference<Context> context) {
        DefaultImpls.setContext(this, context);
    }

    /**
     * Shows the dialog in the context last given to setContext (or attach).
     */
    default void show() {
        DefaultImpls.show(this);
    }

    /**
     * A showing dialog is built again, so it takes the new configuration's resources and size.
     */
    default void onConfigurationChanged(Configuration newConfig) {
        DefaultImpls.onConfigurationChanged(this, newConfig);
    }

    /**
     * Takes the context of the dialog on screen as the context for show().
     */
    default void attach() {
        DefaultImpls.attach(this);
    }

    /**
     * Forgets the context kept for show(), so a tracked dialog does not hold on to it.
     */
    default void detach() {
        DefaultImpls.detach(this);
    }

    /**
     * Static logic behind the default methods; its private constructor keeps it from being
     * created.
     */
    final class DefaultImpls {
        /**
         * The context each dialog keeps for show(). Keys are weak, so a dialog nobody holds is
         * dropped; values are weak references, so no context is kept alive.
         */
        private static final Map<AlertMessageScope, WeakReference<Context>> contexts = new WeakHashMap<>();

        private DefaultImpls() {
        }

        public static void setContext(AlertMessageScope scope, WeakReference<Context> context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // A later call replaces the context kept for the same dialog.
            contexts.put(scope, context);
        }

        public static void show(AlertMessageScope scope) {
            WeakReference<Context> context = contexts.get(scope);
            // With nothing stored, an empty reference is passed, so show finds no context and does
            // nothing.
            scope.show(context != null ? context : new WeakReference<Context>(null));
        }

        public static void onConfigurationChanged(AlertMessageScope scope, Configuration newConfig) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            Dialog dialog = scope.getDialog();
            // A dialog never built, or already closed, is left as it is.
            if (dialog != null && dialog.isShowing()) {
                // Taken before dismiss, so the new dialog is built in the same context as the old
                // one.
                WeakReference<Context> context = new WeakReference<>(dialog.getContext());
                scope.dismiss();
                // show builds a fresh Android dialog rather than reusing the old one.
                scope.show(context);
            }
        }

        public static void attach(AlertMessageScope scope) {
            Dialog dialog = scope.getDialog();
            // Before the first show there is no dialog, and nothing is stored.
            if (dialog != null) {
                // Stored even if that dialog has since closed, as long as it was built.
                contexts.put(scope, new WeakReference<>(dialog.getContext()));
            }
        }

        public static void detach(AlertMessageScope scope) {
            // Removing a dialog with no entry does nothing.
            contexts.remove(scope);
        }
    }
}
