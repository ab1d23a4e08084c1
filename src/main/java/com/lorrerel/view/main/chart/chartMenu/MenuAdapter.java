/*
 * Shows chart tool entries in a RecyclerView and reports a tapped entry through the callback given
 * to the constructor. setItems fills the adapter's own list, onCreateViewHolder inflates a
 * MenuItemBinding row and attaches its click listener, and onBindViewHolder fills the row from the
 * item at its position. Binding and click handling read the same items list, so a tap resolves
 * against the list last passed to setItems.
 */
package com.lorrerel.view.main.chart.chartMenu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.binding.MenuItemBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Function1<? super ChartMenuViewModel.ItemTool, Unit> onPress;
    private List<ChartMenuViewModel.ItemTool> items = new ArrayList<>();

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final MenuItemBinding binding;

        public ItemViewHolder(MenuItemBinding menuItemBinding) {
            super(menuItemBinding.getRoot());
            this.binding = menuItemBinding;
        }

        public final MenuItemBinding getBinding() {
            return this.binding;
        }

        public final void bind(ChartMenuViewModel.ItemTool itemTool) {
            this.binding.title.setText(itemTool.getTool().getTitleResId());
            this.binding.imgIcon.setImageResource(itemTool.getTool().getIconResId());
            // The row's root view takes the tool's menu id, replacing whatever id the recycled row
            // had from its previous item.
            this.binding.getRoot().setId(itemTool.getTool().getMenuId());
        }
    }

    public MenuAdapter(Function1<? super ChartMenuViewModel.ItemTool, Unit> onPress) {
        this.onPress = onPress;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((ItemViewHolder) holder).bind(this.items.get(i));
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * are not seen until setItems runs again; notifyDataSetChanged then rebinds every visible row.
     */
    public final void setItems(List<ChartMenuViewModel.ItemTool> list) {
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
        // The listener is set once per holder and looks up the item by the holder's current
        // adapter position at click time, so a recycled row reports the item it shows now.
        itemViewHolder.getBinding().getRoot().setOnClickListener(view -> this.onPress.invoke(this.items.get(itemViewHolder.getAdapterPosition())));
        return itemViewHolder;
    }
}
