/*
 * Renders a settings row with a title and a checkbox-based switch tied to a boolean item value,
 * and reports user changes through the item's onValueChanged callback. createViewHolder attaches
 * one listener to the row and one to the checkbox, and both read the item bound at click time. A
 * row tap flips the box and reports the new state. A direct box tap reports the state the box has
 * already toggled to. A locked row sends row taps to the optional onLockedClick instead. bind
 * refreshes text, checked state, opacity and interactivity for each item shown.
 */
package com.lorrerel.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import com.lorrerel.core.ui.settings.ItemTypes;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.adapter.ItemAdapter;

import java.util.List;

public final class ToggleItemAdapter implements com.lorrerel.utils.adapter.ItemAdapter {
    /**
     * Layout resource inflated for every row. It needs txtTitle, chkValue and container views, or
     * the holder's constructor throws.
     */
    private final int layoutId;

    public ToggleItemAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Lets the inner holder read the private layout id of its enclosing adapter.
     */
    public static final int getLayoutId(ToggleItemAdapter toggleItemAdapter) {
        return toggleItemAdapter.layoutId;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        final com.lorrerel.view.adapter.ToggleItemAdapter.ToggleViewHolder toggleViewHolder = new com.lorrerel.view.adapter.ToggleItemAdapter.ToggleViewHolder(viewGroup);
        toggleViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Locked takes priority over enabled, so a locked row never flips the box, and
                // with no onLockedClick the tap does nothing.
                if (toggleViewHolder.getItem().getLocked().invoke()) {
                    Function0<Unit> onLockedClick = toggleViewHolder.getItem().getOnLockedClick();
                    if (onLockedClick != null) {
                        onLockedClick.invoke();
                        return;
                    }
                    return;
                }
                if (toggleViewHolder.getItem().getEnabled().invoke()) {
                    // Flips and then reads back, so the callback sees the new value; for example,
                    // checked becomes unchecked and onValueChanged gets false.
                    toggleViewHolder.getCheckBox().setChecked(!toggleViewHolder.getCheckBox().isChecked());
                    toggleViewHolder.getItem().getOnValueChanged().invoke(toggleViewHolder.getCheckBox().isChecked());
                }
            }
        });
        toggleViewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state here. bind disables the box for locked or disabled items, so
                // it delivers no clicks then.
                toggleViewHolder.getItem().getOnValueChanged().invoke(toggleViewHolder.getCheckBox().isChecked());
            }
        });
        return toggleViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewAttachedToWindow((ItemAdapter) this, holder);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        com.lorrerel.view.adapter.ToggleItemAdapter.ToggleViewHolder toggleViewHolder = (com.lorrerel.view.adapter.ToggleItemAdapter.ToggleViewHolder) holder;
        ItemTypes.ToggleItem toggleItem = (ItemTypes.ToggleItem) item;
        toggleViewHolder.bind(toggleItem);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        com.lorrerel.view.adapter.ToggleItemAdapter.ToggleViewHolder toggleViewHolder = (com.lorrerel.view.adapter.ToggleItemAdapter.ToggleViewHolder) holder;
        ItemTypes.ToggleItem toggleItem = (ItemTypes.ToggleItem) item;
        toggleViewHolder.bind(toggleItem);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewDetachedFromWindow((ItemAdapter) this, holder);
    }


    /**
     * Caches the row's views and the last bound item that both click listeners depend on.
     */
    public final class ToggleViewHolder extends RecyclerView.ViewHolder {
        public ItemTypes.ToggleItem item;
        private final CheckBox checkBox;
        private final ConstraintLayout container;
        private final ViewGroup parentGroup;
        private final TextView titleView;

        public ToggleViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(ToggleItemAdapter.this), viewGroup, false));
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            this.parentGroup = viewGroup;
            View findViewById = this.itemView.findViewById(R.id.txtTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.txtTitle)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = this.itemView.findViewById(R.id.chkValue);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.chkValue)");
            this.checkBox = (CheckBox) findViewById2;
            View findViewById3 = this.itemView.findViewById(R.id.container);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.container)");
            this.container = (ConstraintLayout) findViewById3;
        }


        public final ConstraintLayout getContainer() {
            return this.container;
        }

        public final ItemTypes.ToggleItem getItem() {
            ItemTypes.ToggleItem toggleItem = this.item;
            if (toggleItem != null) {
                return toggleItem;
            }
            // Throws when a listener fires before the first bind; the return is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("item");
            return null;
        }

        public final void setItem(ItemTypes.ToggleItem toggleItem) {
            Intrinsics.checkNotNullParameter(toggleItem, "<set-?>");
            this.item = toggleItem;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final void bind(ItemTypes.ToggleItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            setItem(item);
            this.titleView.setText(item.getTitle());
            this.checkBox.setId(item.getId());
            // This setChecked raises no onValueChanged, because only the click listeners report
            // changes.
            this.checkBox.setChecked(item.getValue().invoke().booleanValue());
            ConstraintLayout constraintLayout = this.container;
            boolean interactive = false;
            Float opaque = Float.valueOf(1.0f);
            // Opacity depends on enabled alone: 1.0 when enabled, 0.5 when not, regardless of
            // lock.
            Float alpha = !item.getEnabled().invoke().booleanValue() ? null : opaque;
            constraintLayout.setAlpha(alpha != null ? alpha.floatValue() : 0.5f);
            CheckBox checkBox2 = this.checkBox;
            // The box is enabled and clickable only for enabled, unlocked items. Unlike the check
            // row, this leaves focusability as the layout set it.
            if (item.getEnabled().invoke().booleanValue() && !item.getLocked().invoke().booleanValue()) {
                interactive = true;
            }
            checkBox2.setEnabled(interactive);
            this.checkBox.setClickable(interactive);
        }
    }
}
