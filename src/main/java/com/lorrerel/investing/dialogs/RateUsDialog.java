/*
 * Builds the rating dialog on demand. The constructor runs the init lambda, which fills in the
 * button texts, callbacks and tag through the setters. show creates an Android Dialog from
 * RateUsBinding and takes the name and e-mail from the lowest-id ExternalLinkInfo. It then wires
 * five star views and two buttons. The rating field is shared by the star click handlers and the
 * positive button, and the submit button stays disabled while no star is chosen.
 */
package com.lorrerel.investing.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lorrerel.binding.RateUsBinding;
import com.lorrerel.core.ui.ViewTag;
import com.lorrerel.profinanceapi.data.model.links.ExternalLink;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache;
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkInfo;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.utils.extension.ViewExtensions;
import com.lorrerel.view.dialogs.AlertMessageScope;

import java.lang.ref.WeakReference;
import java.util.Collection;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Rate-us dialog: four or more stars open the store listing,
 * a lower rating offers to send feedback by e-mail.
 */
public final class RateUsDialog implements AlertMessageScope {
  private Dialog dialog;

  /**
   * 0 means no star chosen; star clicks set it from 1 to 5. It is never reset, so a second show
   * starts with the previous rating.
   */
  private int rating;

  /**
   * Null keeps the text from the layout; the same holds for negativeText.
   */
  private String positiveText;

  private String negativeText;

  @Override
  public Dialog getDialog() {
    return dialog;
  }

  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }

  private ViewTag tag = ViewTag.NONE;

  private Function1<? super Integer, Unit> onRatingSelected =
    EmptyIntListener.INSTANCE;

  /**
   * The setters run inside init, so the values they set are in place before any show call.
   */
  public RateUsDialog(Function1<? super RateUsDialog, Unit> init) {
    init.invoke(this);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    AlertMessageScope.DefaultImpls.onConfigurationChanged(this,newConfig);
  }

  @Override
  public void setTag(ViewTag tag) {
    this.tag = tag;
  }

  /**
   * Java runs field initializers before the constructor body regardless of where they appear, so a
   * setOnCancel made in init is not overwritten by this default.
   */
  private Function0<Unit> onCancel =
      EmptyAction.INSTANCE;

  // The init lambda sets these; show() reads them.
  public void setPositiveText(String positiveText) {
    this.positiveText = positiveText;
  }

  public void setNegativeText(String negativeText) {
    this.negativeText = negativeText;
  }

  public void setOnRatingSelected(Function1<? super Integer, Unit> onRatingSelected) {
    this.onRatingSelected = onRatingSelected;
  }

  public void setOnCancel(Function0<Unit> onCancel) {
    this.onCancel = onCancel;
  }

  /**
   * Rating 0 disables the button and draws it at half opacity; any star choice enables it at full
   * opacity.
   */
  private final void updateSubmitState(RateUsBinding binding) {
    if (rating == 0) {
      binding.positiveButton.setEnabled(false);
      binding.positiveButton.setClickable(false);
      binding.positiveButton.setAlpha(0.5f);
    } else {
      binding.positiveButton.setEnabled(true);
      binding.positiveButton.setClickable(true);
      binding.positiveButton.setAlpha(1f);
    }
  }

  /**
   * Rebuilds all five stars from scratch on every click, with the count running from 1 until the
   * return at 5. For example, rating 3 gives three active stars followed by two disabled ones.
   */
  private final void populateStars(final RateUsBinding binding) {
    binding.starsLayout.removeAllViews();
    int count = 1;
    do {
      final ImageView star = new ImageView(binding.starsLayout.getContext());
      int sizeInPixels = (int) ColorExtensionsKt.dpToPx(24);
      ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(sizeInPixels,sizeInPixels);
      // 4 * 4 gives 16 raw pixels on each side, not a dp value converted to pixels.
      layoutParams.setMargins(4 * 4, 0, 4 * 4, 0);
      star.setLayoutParams(layoutParams);
      star.setImageResource(count <= rating ? R.drawable.ic_stare_active : R.drawable.ic_stare_disable);
      // The loop variable keeps changing, so each listener needs its own final copy of its star
      // number.
      final int finalCount = count;
      star.setOnClickListener(v -> {
        rating = finalCount;
        updateSubmitState(binding);
        populateStars(binding);
      });
      binding.starsLayout.addView(star);
      if(count == 5) return;
      count++;
    } while(true);
  }

  @Override
  public void show(final WeakReference<Context> weakContext) {

    Context context = weakContext.get();
    // With no context nothing is built, dialog stays null and isShowing returns false.
    if(context == null) return;
    Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
    final RateUsBinding binding = RateUsBinding.inflate(dialog.getLayoutInflater());
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    if(window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Android requires window features to be requested before setContentView, which comes later.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(binding.getRoot());
    ExternalLinkCache.instance.refresh();
    Collection<ExternalLink> values = ExternalLinkCache.instance.getExternalLinkById().values();
    // Sorts by id, keeps only ExternalLinkInfo entries and takes the first. For example, a plain
    // link with id 2 and infos with ids 5 and 9 give the info with id 5; if there is no info, name
    // and email fall back to empty strings.
    ExternalLinkInfo name = (ExternalLinkInfo) CollectionsKt.firstOrNull(
        CollectionsKt.filterIsInstance(
            CollectionsKt.sortedWith(values, new ExternalLinkIdComparator()), ExternalLinkInfo.class));
    String nameP = name == null || name.getName() == null ? "" : name.getName();
    String email = name == null || name.getEmail() == null ? "" : name.getEmail();
    binding.nameView.setText(nameP);
    binding.positiveButton.setText(positiveText != null ? positiveText : binding.positiveButton.getText());
    binding.negativeButton.setText(negativeText != null ? negativeText : binding.negativeButton.getText());
    // Sets the first state from the current rating, so on a first show the button starts disabled.
    updateSubmitState(binding);
    populateStars(binding);
    // The handlers and the feedback action capture a weak reference to the application context
    // instead of the dialog's context.
    final WeakReference<Context> appContext = ViewExtensions.toWeakReference(context.getApplicationContext());
    binding.positiveButton.setOnClickListener(view -> {
      // 4 or 5 opens the store listing and 1 to 3 offers feedback; 0 cannot get here because the
      // button is disabled.
      if(rating >= 4) {
        Context application = appContext.get();
        if(application!=null) ContextExtensionsKt.openStoreListing(application);
      } else {
        DialogManager.INSTANCE.showPrimary(true, new FeedbackConfirmInit(nameP, appContext, email));
      }
      // Runs in both branches, after the action has started and before this dialog closes.
      onRatingSelected.invoke(rating);
      dialog.dismiss();
    });
    binding.negativeButton.setOnClickListener(view -> {
        onCancel.invoke();
        dialog.dismiss();

    });
    // Stored so that isShowing and dismiss can reach the dialog.
    setDialog(dialog);
    Dialog dialog1 = getDialog();
    if(dialog1 != null) dialog1.show();
  }

  @Override
  public ViewTag getTag() {
    return tag;
  }

  @Override
  public boolean isShowing() {
    Dialog dialog1 = getDialog();
    return dialog1 != null ? dialog1.isShowing(): false;
  }

  @Override
  public void attach() {
    AlertMessageScope.DefaultImpls.attach(this);
  }

  @Override
  public void detach() {
    AlertMessageScope.DefaultImpls.detach(this);
  }

  @Override
  public void dismiss() {
    Dialog dialog1 = getDialog();
    // Closes by cancel rather than dismiss.
    if(dialog1 != null) dialog1.cancel();
  }
}
