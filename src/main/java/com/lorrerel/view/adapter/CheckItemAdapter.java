/*
 * Renders a settings row with a title and a checkbox bound to a boolean item value, and reports
 * each user change through the item's onValueChanged callback. createViewHolder attaches two
 * listeners once per holder, one on the whole row and one on the checkbox. Both read the holder's
 * current item at click time, so bind only has to swap the item and refresh the views. A tap on
 * the row flips the box in code, while a tap on the box relies on the box having toggled itself;
 * either way the callback receives the new checked state. Locked rows send row taps to the
 * optional onLockedClick instead.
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

public final class CheckItemAdapter implements com.lorrerel.utils.adapter.ItemAdapter {
    /**
     * Layout resource inflated for every row. It must contain txtTitle, chkValue and container
     * views, or the holder's lookups fail with an exception.
     */
    private final int layoutId;

    public CheckItemAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        final com.lorrerel.view.adapter.CheckItemAdapter.CheckItemViewHolder checkItemViewHolder = new com.lorrerel.view.adapter.CheckItemAdapter.CheckItemViewHolder(viewGroup);
        checkItemViewHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Locked wins over enabled: a locked row never changes the box, and with no
                // onLockedClick the tap is dropped.
                if (checkItemViewHolder.getItem().getLocked().invoke()) {
                    Function0<Unit> onLockedClick = checkItemViewHolder.getItem().getOnLockedClick();
                    if (onLockedClick != null) {
                        onLockedClick.invoke();
                        return;
                    }
                    return;
                }
                if (checkItemViewHolder.getItem().getEnabled().invoke()) {
                    // Flips the box first and then reports isChecked, so the callback gets the new
                    // value. For example, unchecked becomes checked and onValueChanged receives
                    // true.
                    checkItemViewHolder.getCheckBox().setChecked(!checkItemViewHolder.getCheckBox().isChecked());
                    checkItemViewHolder.getItem().getOnValueChanged().invoke(checkItemViewHolder.getCheckBox().isChecked());
                }
            }
        });
        checkItemViewHolder.getCheckBox().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // By the time this listener runs, the CheckBox has already toggled itself, so
                // isChecked is the new state. No lock or enabled check is made here because
                // applyInteractive disables the box for such items, and a disabled view delivers
                // no clicks.
                checkItemViewHolder.getItem().getOnValueChanged().invoke(checkItemViewHolder.getCheckBox().isChecked());
            }
        });
        return checkItemViewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewAttachedToWindow((ItemAdapter) this, holder);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        com.lorrerel.view.adapter.CheckItemAdapter.CheckItemViewHolder checkItemViewHolder = (com.lorrerel.view.adapter.CheckItemAdapter.CheckItemViewHolder) holder;
        ItemTypes.CheckItem checkItem = (ItemTypes.CheckItem) item;
        checkItemViewHolder.bind(checkItem);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, Object item, List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        com.lorrerel.view.adapter.CheckItemAdapter.CheckItemViewHolder checkItemViewHolder = (com.lorrerel.view.adapter.CheckItemAdapter.CheckItemViewHolder) holder;
        ItemTypes.CheckItem checkItem = (ItemTypes.CheckItem) item;
        checkItemViewHolder.bind(checkItem);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ItemAdapter.DefaultImpls.onViewDetachedFromWindow((ItemAdapter) this, holder);
    }


    /**
     * Caches the row's views and the last bound item. getItem throws if a listener fires before
     * the first bind.
     */
    public final class CheckItemViewHolder extends RecyclerView.ViewHolder {
        public ItemTypes.CheckItem item;
        private final CheckBox checkBox;
        private final ConstraintLayout container;
        private final ViewGroup parentGroup;
        private final TextView titleView;

        public CheckItemViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false));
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


        /**
         * Gates only the checkbox; the container stays clickable so a locked row can still reach
         * onLockedClick through it.
         */
        private final void applyInteractive(boolean enabled) {
            this.checkBox.setClickable(enabled);
            this.checkBox.setEnabled(enabled);
            this.checkBox.setFocusable(enabled);
        }

        public final ConstraintLayout getContainer() {
            return this.container;
        }

        public final ItemTypes.CheckItem getItem() {
            ItemTypes.CheckItem checkItem = this.item;
            if (checkItem != null) {
                return checkItem;
            }
            Intrinsics.throwUninitializedPropertyAccessException("item");
            return null;
        }

        public final void setItem(ItemTypes.CheckItem checkItem) {
            Intrinsics.checkNotNullParameter(checkItem, "<set-?>");
            this.item = checkItem;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final void bind(ItemTypes.CheckItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            setItem(item);
            this.titleView.setText(item.getTitle());
            ConstraintLayout constraintLayout = this.container;
            // A null description clears the one an earlier bind may have set on a recycled holder.
            String description = item.getContentDescription();
            CharSequence charSequence;
            if (description != null) {
                charSequence = description;
            } else {
                charSequence = null;
            }
            constraintLayout.setContentDescription(charSequence);
            // The checkbox takes the item's id in place of its chkValue resource id. The reference
            // is already cached, so nothing here looks it up again.
            this.checkBox.setId(item.getId());
            // This setChecked does not call onValueChanged, since the callback is wired only to
            // click listeners, so binding never echoes a value back.
            this.checkBox.setChecked(item.getValue().invoke().booleanValue());
            ConstraintLayout constraintLayout2 = this.container;
            float alpha;
            // Opacity follows enabled alone: a disabled row is drawn at 0.5, and a locked but
            // enabled row stays opaque.
            if (item.getEnabled().invoke().booleanValue()) {
                alpha = 1.0f;
            } else {
                alpha = 0.5f;
            }
            constraintLayout2.setAlpha(alpha);
            // The box is interactive only for enabled, unlocked items; for example, enabled true
            // with locked true gives false.
            applyInteractive(item.getEnabled().invoke().booleanValue() && !item.getLocked().invoke().booleanValue());
        }
    }
}
