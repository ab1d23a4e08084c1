/*
 * show turns the stored providers into a new AlertDialog each time: title and message when set,
 * then build for buttons or a view, then create, keep, show and onShown. getDialog, isShowing and
 * dismiss all act on the last dialog built. Before any show there is none, so isShowing is false
 * and dismiss does nothing.
 */
package com.lorrerel.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;

import com.lorrerel.core.ui.ViewTag;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The part all dialog kinds share: an AlertDialog built at each show from a title, a message and a
 * positive button. The texts are functions of this dialog, called at show time, so they follow the
 * current resources. A kind adds its own content by overriding build.
 */
public abstract class BaseAlertDialog implements AlertMessageScope {
    /**
     * Style of every dialog this instance builds, fixed at construction.
     */
    private final int themeResId;
    /**
     * A null provider leaves that part out of the dialog.
     */
    private Function1<? super AlertMessageScope, String> title;
    private Function1<? super AlertMessageScope, String> message;
    private Function1<? super AlertMessageScope, String> positiveButtonName;
    private Function0<Unit> onPositive;
    /**
     * NONE until a tag is set; setTag rejects null.
     */
    private ViewTag tag = ViewTag.NONE;
    /**
     * Replaced on each show by the newly built dialog.
     */
    private Dialog dialog;

    protected BaseAlertDialog() {
        this(R.style.AlertDialogStyle);
    }

    protected BaseAlertDialog(@StyleRes int themeResId) {
        this.themeResId = themeResId;
    }

    public final void setTitle(Function1<? super AlertMessageScope, String> title) {
        this.title = title;
    }

    public final void setMessage(Function1<? super AlertMessageScope, String> message) {
        this.message = message;
    }

    /**
     * Without a name the positive button reads OK.
     */
    public final void setPositiveButtonName(Function1<? super AlertMessageScope, String> positiveButtonName) {
        this.positiveButtonName = positiveButtonName;
    }

    /**
     * Runs when the positive button is pressed, before the dialog closes.
     */
    public final void setOnPositive(Function0<Unit> onPositive) {
        this.onPositive = onPositive;
    }

    /**
     * Adds the positive button. Kinds with other content override this.
     */
    protected void build(AlertDialog.Builder builder) {
        // Called with this dialog as receiver; without a provider, the platform OK string comes
        // from the builder's context, in that context's language.
        String name = this.positiveButtonName != null
                ? this.positiveButtonName.invoke(this)
                : builder.getContext().getString(android.R.string.ok);
        // AlertDialog closes itself after the click, so a null onPositive just closes it.
        builder.setPositiveButton(name, (clicked, which) -> {
            if (this.onPositive != null) {
                this.onPositive.invoke();
            }
        });
    }

    /**
     * Content for kinds that only wait: a spinning progress bar, no buttons, and back does not
     * close it; the manager that showed it dismisses it.
     */
    protected final void buildProgress(AlertDialog.Builder builder) {
        // Created in the builder's context, so it takes the dialog's theme.
        ProgressBar progress = new ProgressBar(builder.getContext());
        progress.setIndeterminate(true);
        // The int cast drops any fraction of the pixel size, e.g. 40.5 becomes 40.
        int padding = (int) ColorExtensionsKt.dpToPx(24);
        progress.setPadding(padding, padding, padding, padding);
        builder.setView(progress);
        builder.setCancelable(false);
    }

    @Override
    public void show(WeakReference<Context> context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Context owner = context.get();
        // Without a context nothing is built, and dialog keeps the earlier one or stays null.
        if (owner == null) {
            return;
        }

        // A new builder per show, so every provider is called again.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner, this.themeResId);
        if (this.title != null) {
            builder.setTitle(this.title.invoke(this));
        }
        if (this.message != null) {
            builder.setMessage(this.message.invoke(this));
        }
        // Runs after title and message, so an override adds its buttons or view to them.
        build(builder);
        AlertDialog created = builder.create();
        // Kept before show, so getDialog returns it even while it is being shown.
        this.dialog = created;
        created.show();
        // Runs after show, when the dialog's views and buttons exist.
        onShown(created);
    }

    /**
     * Runs once the dialog shows, for kinds that adjust its views.
     */
    protected void onShown(AlertDialog dialog) {
    }

    @Override
    public final Dialog getDialog() {
        return this.dialog;
    }

    @Override
    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public final void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public final ViewTag getTag() {
        return this.tag;
    }

    @Override
    public final void setTag(ViewTag tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.tag = tag;
    }
}
