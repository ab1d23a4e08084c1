/*
 * Renders a settings row whose button shows the item's colour as its background tint, and hands
 * the item to a colour-picker callback when the user chooses to edit it. Click listeners are
 * attached once per holder in createViewHolder and read the currently bound item at click time.
 * bind refreshes the title, tint and interactivity for each item shown. Both the button and the
 * row open the picker, but only the row checks lock and enabled state; the button is gated by
 * bind. Payloads are ignored, so every update is a full rebind.
 */
package com.lorrerel.view.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.lorrerel.core.ui.settings.ItemTypes;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.adapter.ItemAdapter;

import java.util.List;

public final class ColorPickAdapter implements com.lorrerel.utils.adapter.ItemAdapter {
    private final int layoutId;
    /**
     * Receives the row's item on a pick; one instance is shared by all holders of this adapter.
     */
    private final Function1<ItemTypes.ColorItem, Unit> onColorPick;

    public ColorPickAdapter(int layoutId, Function1<? super ItemTypes.ColorItem, Unit> createColorPicker) {
        Intrinsics.checkNotNullParameter(createColorPicker, "createColorPicker");
        this.layoutId = layoutId;
        this.onColorPick = (Function1<ItemTypes.ColorItem, Unit>) createColorPicker;
    }

    /**
     * Lets the inner holder read the private layout id of its enclosing adapter.
     */
    public static final int getLayoutId(ColorPickAdapter colorPickAdapter) {
        return colorPickAdapter.layoutId;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        final ColorPickAdapter adapter = this;
        final ColorViewHolder colorViewHolder = new ColorViewHolder(viewGroup);
        colorViewHolder.getColorButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // No lock or enabled check is made here; bind turns the button off for disabled or
                // locked items.
                adapter.onColorPick.invoke(colorViewHolder.getItem());
            }
        });
        colorViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Locked is tested before enabled, so a locked row opens no picker even when
                // enabled. A missing onLockedClick makes the tap a no-op.
                if (colorViewHolder.getItem().getLocked().invoke()) {
                    Function0<Unit> onLockedClick = colorViewHolder.getItem().getOnLockedClick();
                    if (onLockedClick != null) {
                        onLockedClick.invoke();
                    }
                } else if (colorViewHolder.getItem().getEnabled().invoke()) {
                    adapter.onColorPick.invoke(colorViewHolder.getItem());
                }
            }
        });
        return colorViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewAttachedToWindow((ItemAdapter) this, holder);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        ItemTypes.ColorItem colorItem = (ItemTypes.ColorItem) item;
        colorViewHolder.bind(colorItem);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewDetachedFromWindow((ItemAdapter) this, holder);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        ItemTypes.ColorItem colorItem = (ItemTypes.ColorItem) item;
        colorViewHolder.bind(colorItem);
    }


    /**
     * Caches the title, colour button and container, plus the last bound item that the click
     * listeners read.
     */
    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        public ItemTypes.ColorItem item;
        private final Button colorButton;
        private final ConstraintLayout container;
        private final TextView titleView;

        public ColorViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(ColorPickAdapter.this), viewGroup, false));
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            View findViewById = this.itemView.findViewById(R.id.txtTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.txtTitle)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.btnColor);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.btnColor)");
            this.colorButton = (Button) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.container);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.container)");
            this.container = (ConstraintLayout) findViewById3;
        }


        public final ConstraintLayout getContainer() {
            return this.container;
        }

        public final ItemTypes.ColorItem getItem() {
            ItemTypes.ColorItem colorItem = this.item;
            if (colorItem != null) {
                return colorItem;
            }
            // Throws if no item has been bound yet; the return is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("inputItem");
            return null;
        }

        public final void setItem(ItemTypes.ColorItem colorItem) {
            Intrinsics.checkNotNullParameter(colorItem, "<set-?>");
            this.item = colorItem;
        }

        public final Button getColorButton() {
            return this.colorButton;
        }

        public final void bind(ItemTypes.ColorItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            setItem(item);
            this.titleView.setText(item.getTitle());
            this.colorButton.setId(item.getId());
            // The value is used as a colour int, not a resource id. ColorStateList.valueOf applies
            // that one colour to every button state; for example, 0xFFFF0000 tints the button
            // opaque red. getItem here returns the item set just above.
            this.colorButton.setBackgroundTintList(ColorStateList.valueOf(getItem().getValue().invoke().intValue()));
            Button button = this.colorButton;
            boolean interactive = false;
            // The button is clickable and enabled only when the item is enabled and unlocked.
            if (item.getEnabled().invoke().booleanValue() && !item.getLocked().invoke().booleanValue()) {
                interactive = true;
            }
            button.setClickable(interactive);
            this.colorButton.setEnabled(interactive);
            ConstraintLayout constraintLayout = this.container;
            Float opaque = Float.valueOf(1.0f);
            Float alpha = !item.getEnabled().invoke().booleanValue() ? null : opaque;
            // Opacity follows enabled alone: disabled rows drop to 0.5, and locked but enabled
            // rows stay opaque.
            constraintLayout.setAlpha(alpha != null ? alpha.floatValue() : 0.5f);
        }
    }
}
