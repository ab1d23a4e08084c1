/*
 * Renders a settings row that previews a candle style as two bitmaps, an up candle and a down
 * candle, beside a title, and reports picks through the callback given at construction.
 * createViewHolder inflates the layout, caches the child views and attaches click listeners once
 * per holder. bind then runs for every item a holder shows and swaps the item those listeners
 * read. Lock wins over enabled: a locked row sends container taps to the item's optional
 * onLockedClick, while an unlocked, enabled row passes the item to the pick callback. Disabled
 * rows are drawn at half opacity.
 */
package com.lorrerel.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.card.MaterialCardView;
import com.lorrerel.core.ui.settings.ItemTypes;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.adapter.ItemAdapter;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.extension.KeyboardUtilsKt;
import com.lorrerel.utils.settings.CandleStyle;

import java.util.List;

public final class CandlePickAdapter implements com.lorrerel.utils.adapter.ItemAdapter {
    private final int layoutId;
    /**
     * Called with the row's item when a candle style is picked; one instance is shared by every
     * holder this adapter creates.
     */
    private final Function1<ItemTypes.CandleItem, Unit> onCandlePick;

    public CandlePickAdapter(int layoutId, Function1<? super ItemTypes.CandleItem, Unit> createPicker) {
        // Kotlin's checkNotNullParameter throws at construction if no callback is passed, so the
        // click listeners never invoke a null callback.
        Intrinsics.checkNotNullParameter(createPicker, "createPicker");
        this.layoutId = layoutId;
        this.onCandlePick = (Function1<ItemTypes.CandleItem, Unit>) createPicker;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        final CandlePickAdapter adapter = this;
        final CandleViewHolder candleViewHolder = new CandleViewHolder(viewGroup);
        // Listeners are attached once here, not in bind, and call holder.getItem() at click time,
        // so a recycled holder acts on the item most recently bound to it.
        candleViewHolder.getCardView().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // This path checks neither locked nor enabled itself; bind makes the card
                // clickable and enabled only for an enabled, unlocked item.
                adapter.onCandlePick.invoke(candleViewHolder.getItem());
            }
        });
        candleViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Locked is tested before enabled, so an item that is both locked and enabled runs
                // onLockedClick and is not picked. A locked item with no onLockedClick does
                // nothing.
                if (candleViewHolder.getItem().getLocked().invoke()) {
                    Function0<Unit> onLockedClick = candleViewHolder.getItem().getOnLockedClick();
                    if (onLockedClick != null) {
                        onLockedClick.invoke();
                    }
                } else if (candleViewHolder.getItem().getEnabled().invoke()) {
                    adapter.onCandlePick.invoke(candleViewHolder.getItem());
                }
            }
        });
        return candleViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Delegates to the ItemAdapter interface's default attach behaviour; nothing
        // candle-specific happens here.
        ItemAdapter.DefaultImpls.onViewAttachedToWindow((ItemAdapter) this, holder);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        CandleViewHolder candleViewHolder = (CandleViewHolder) holder;
        ItemTypes.CandleItem candleItem = (ItemTypes.CandleItem) item;
        candleViewHolder.bind(candleItem);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item, List<Object> payloads) {
        // Payloads are ignored, so any partial update does a full rebind, which redraws both
        // candle bitmaps.
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        CandleViewHolder candleViewHolder = (CandleViewHolder) holder;
        ItemTypes.CandleItem candleItem = (ItemTypes.CandleItem) item;
        candleViewHolder.bind(candleItem);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewDetachedFromWindow((ItemAdapter) this, holder);
    }


    /**
     * Holds the row's views and the item last bound. getItem throws until bind has run once, so a
     * click before the first bind would throw.
     */
    public final class CandleViewHolder extends RecyclerView.ViewHolder {
        public ItemTypes.CandleItem item;
        private final MaterialCardView cardView;
        private final ConstraintLayout container;
        private final ImageView downCandleView;
        private final TextView titleView;
        private final ImageView upCandleView;

        public CandleViewHolder(ViewGroup viewGroup) {
            // Inflates with attachToRoot false: RecyclerView attaches the row itself, but the
            // parent still supplies layout params.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(CandlePickAdapter.this), viewGroup, false));
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            View findViewById = this.itemView.findViewById(R.id.txtTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.txtTitle)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.candlePickContainer);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.candlePickContainer)");
            // The card is found under the candlePickContainer resource id. bind later replaces its
            // id with the item's, which does not matter here because the reference is already
            // cached in this field.
            this.cardView = (MaterialCardView) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.imgDownCandle);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.imgDownCandle)");
            this.downCandleView = (ImageView) findViewById3;
            View findViewById4 = this.itemView.findViewById(R.id.imgUpCandle);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.imgUpCandle)");
            this.upCandleView = (ImageView) findViewById4;
            View findViewById5 = this.itemView.findViewById(R.id.container);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.container)");
            this.container = (ConstraintLayout) findViewById5;
        }


        public final ImageView getDownCandleView() {
            return this.downCandleView;
        }

        public final ImageView getUpCandleView() {
            return this.upCandleView;
        }

        public final ConstraintLayout getContainer() {
            return this.container;
        }

        public final ItemTypes.CandleItem getItem() {
            ItemTypes.CandleItem candleItem = this.item;
            if (candleItem != null) {
                return candleItem;
            }
            // Throws Kotlin's UninitializedPropertyAccessException when no item has been bound
            // yet; the return after it is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("inputItem");
            return null;
        }

        public final void setItem(ItemTypes.CandleItem candleItem) {
            Intrinsics.checkNotNullParameter(candleItem, "<set-?>");
            this.item = candleItem;
        }

        public final MaterialCardView getCardView() {
            return this.cardView;
        }

        public final void bind(ItemTypes.CandleItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            setItem(item);
            this.titleView.setText(item.getTitle());
            // The card takes the item's id in place of the layout's resource id, so rows built
            // from the same layout get distinct ids as long as their items do.
            this.cardView.setId(item.getId());
            // The bitmap is drawn once from the style read at bind time, so a later style change
            // shows only after the next bind.
            this.upCandleView.setImageBitmap(item.getValue().invoke().createUpCandle(this.upCandleView.getContext()));
            // Candle colours as "fill|border"
            KeyboardUtilsKt.setDescriptionProvider((View) this.upCandleView, (Function0<String>) () -> {
                // The style is read again each time the description is requested, so unlike the
                // bitmap it tracks the current style. Each colour is a resource id resolved
                // through the view's context before it is formatted as hex.
                CandleStyle style = item.getValue().invoke();
                return ColorExtensionsKt.toHexColor(getUpCandleView().getContext().getColor(style.getUpCandleFillColor())) + "|"
                        + ColorExtensionsKt.toHexColor(getUpCandleView().getContext().getColor(style.getUpCandleBorderColor()));
            });
            this.downCandleView.setImageBitmap(item.getValue().invoke().createDownCandle(this.downCandleView.getContext()));
            // Same scheme for the down candle, using the down candle's own fill and border colour
            // resources.
            KeyboardUtilsKt.setDescriptionProvider((View) this.downCandleView, (Function0<String>) () -> {
                CandleStyle style = item.getValue().invoke();
                return ColorExtensionsKt.toHexColor(getDownCandleView().getContext().getColor(style.getDownCandleFillColor())) + "|"
                        + ColorExtensionsKt.toHexColor(getDownCandleView().getContext().getColor(style.getDownCandleBorderColor()));
            });
            MaterialCardView materialCardView = this.cardView;
            boolean interactive;
            // Only an enabled, unlocked item makes the card clickable and enabled. For example,
            // enabled true with locked true gives false: card taps stop, while container taps
            // still reach onLockedClick.
            if (item.getEnabled().invoke().booleanValue() && !item.getLocked().invoke().booleanValue()) {
                interactive = true;
            } else {
                interactive = false;
            }
            materialCardView.setClickable(interactive);
            this.cardView.setEnabled(interactive);
            ConstraintLayout constraintLayout = this.container;
            Float opaque = Float.valueOf(1.0f);
            // Opacity depends only on enabled, not on locked. An enabled but locked row stays
            // fully opaque, and a disabled row drops to 0.5 whatever its lock state.
            Float alpha = !item.getEnabled().invoke().booleanValue() ? null : opaque;
            constraintLayout.setAlpha(alpha != null ? alpha.floatValue() : 0.5f);
        }
    }


    /**
     * Static accessor that lets the inner holder read the private layout id of its enclosing
     * adapter.
     */
    public static final int getLayoutId(CandlePickAdapter candlePickAdapter) {
        return candlePickAdapter.layoutId;
    }
}
