/*
 * Shows chart style options as selectable cards in a RecyclerView and hands the tapped option to
 * the constructor's callback. The list is filled through setItems, and each bind paints a row as
 * selected or unselected from the item's getSelected flag. Selection is not tracked here: the
 * caller must pass a new list with updated flags to setItems for the highlight to move.
 */
package com.lorrerel.view.main.chart.chartMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.lorrerel.binding.MenuItemBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.extension.ContextExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectableMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Function1<? super ChartMenuViewModel.ItemStyle, Unit> onPress;
    private List<ChartMenuViewModel.ItemStyle> items = new ArrayList<>();

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final MenuItemBinding binding;

        public ItemViewHolder(MenuItemBinding menuItemBinding) {
            super(menuItemBinding.getRoot());
            this.binding = menuItemBinding;
        }

        public final MenuItemBinding getBinding() {
            return this.binding;
        }

        /**
         * Both branches set title colour, icon tint and stroke width because holders are recycled;
         * a row that last showed a selected item would otherwise keep its active colour and
         * outline when rebound to an unselected one.
         */
        public final void bind(ChartMenuViewModel.ItemStyle itemStyle) {
            this.binding.title.setText(itemStyle.getMenu().getTitleResId());
            this.binding.imgIcon.setImageResource(itemStyle.getMenu().getIconResId());
            this.binding.getRoot().setId(itemStyle.getMenu().getMenuId());
            // Selected items get color_active, resolved from the theme attribute, on the title,
            // the icon tint and a card outline whose width is dpToPx(1) truncated to int.
            if (itemStyle.getSelected()) {
                TextView textView = this.binding.title;
                Context context = this.binding.getRoot().getContext();
                textView.setTextColor(ContextExtensionsKt.resolveColor(context, R.attr.color_active));
                ImageView imageView = this.binding.imgIcon;
                Context context2 = this.binding.getRoot().getContext();
                ContextExtensionsKt.setTint(imageView, ContextExtensionsKt.resolveColor(context2, R.attr.color_active));
                this.binding.card.setStrokeWidth((int) ColorExtensionsKt.dpToPx(1));
                MaterialCardView materialCardView = this.binding.card;
                Context context3 = this.binding.getRoot().getContext();
                materialCardView.setStrokeColor(ContextExtensionsKt.resolveColor(context3, R.attr.color_active));
                // Returning here keeps the unselected styling below from overwriting the selected
                // one.
                return;
            }
            TextView textView2 = this.binding.title;
            Context context4 = this.binding.getRoot().getContext();
            textView2.setTextColor(ContextExtensionsKt.resolveColor(context4, R.attr.color_white));
            ImageView imageView2 = this.binding.imgIcon;
            Context context5 = this.binding.getRoot().getContext();
            ContextExtensionsKt.setTint(imageView2, ContextExtensionsKt.resolveColor(context5, R.attr.color_white));
            // Unselected rows use color_white and a zero stroke width, which hides the outline;
            // the stroke colour from an earlier selected bind is left as it was but is not drawn
            // at width zero.
            this.binding.card.setStrokeWidth((int) ColorExtensionsKt.dpToPx(0));
        }
    }

    public SelectableMenuAdapter(Function1<? super ChartMenuViewModel.ItemStyle, Unit> onPress) {
        this.onPress = onPress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ItemViewHolder) holder).bind(this.items.get(i));
    }

    /**
     * Replaces the adapter's contents with a copy of the given elements and rebinds all rows,
     * which is how a changed selection reaches the screen.
     */
    public final void setItems(List<ChartMenuViewModel.ItemStyle> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MenuItemBinding inflate = MenuItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(inflate);
        // Reads the item at the holder's current adapter position when clicked, so the callback
        // receives the style the row displays at that moment.
        itemViewHolder.getBinding().getRoot().setOnClickListener(view -> this.onPress.invoke(this.items.get(itemViewHolder.getAdapterPosition())));
        return itemViewHolder;
    }
}
