/*
 * Shows template items as rows, each with a title and a background colour that reflects whether
 * the item is selected, and reports taps back to whoever created the adapter. A tap on the row or
 * on any of its three buttons becomes a pair of a button code and the item at the holder's current
 * position, which is passed to the callback given at construction. The adapter owns its item list
 * and replaces it whole through setItems, which then rebinds every row.
 */
package com.lorrerel.view.main.chart.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.lorrerel.binding.ItemTemplateBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ContextExtensionsKt;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("MagicNumber")
public final class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.ViewHolder> {

    /**
     * Button codes sent as the first element of the click pair. The fragment switches on these
     * same values, so a change here must be matched there.
     */
    public static final int FIRST_BUTTON_PRIMARY = 0;
    public static final int FIRST_BUTTON_SECONDARY = 1;
    public static final int FIRST_BUTTON_TERTIARY = 2;
    public static final int FIRST_BUTTON_QUATERNARY = 3;

    private Context context;
    /**
     * Receives (button code, item) for each tap. The no-argument constructor supplies a callback
     * that ignores every tap.
     */
    private final Function1<? super Pair<Integer, TemplateListViewModel.TemplateItem>, Unit> onClick;
    private final List<TemplateListViewModel.TemplateItem> items;

    public TemplateAdapter() {
        this(it -> Unit.INSTANCE);
    }

    public TemplateAdapter(Function1<? super Pair<Integer, TemplateListViewModel.TemplateItem>, Unit> onClick) {
        super();
        this.onClick = onClick;
        this.items = new ArrayList<>();
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemTemplateBinding binding;

        public ViewHolder(ItemTemplateBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemTemplateBinding getBinding() {
            return binding;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        ItemTemplateBinding binding = ItemTemplateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder holder = new ViewHolder(binding);
        // Listeners are attached once per holder, not on each bind. They look up the item by the
        // holder's adapter position when the tap happens instead of capturing it, so they still
        // point at the right row after the holder is recycled.
        holder.getBinding().itemLayout.setOnClickListener(view ->
                onClick.invoke(new Pair<>(FIRST_BUTTON_PRIMARY, items.get(holder.getAdapterPosition()))));
        holder.getBinding().btnTertiary.setOnClickListener(view ->
                onClick.invoke(new Pair<>(FIRST_BUTTON_TERTIARY, items.get(holder.getAdapterPosition()))));
        holder.getBinding().btnSecondary.setOnClickListener(view ->
                onClick.invoke(new Pair<>(FIRST_BUTTON_SECONDARY, items.get(holder.getAdapterPosition()))));
        holder.getBinding().btnQuaternary.setOnClickListener(view ->
                onClick.invoke(new Pair<>(FIRST_BUTTON_QUATERNARY, items.get(holder.getAdapterPosition()))));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TemplateListViewModel.TemplateItem item = items.get(position);

        holder.getBinding().txtTitle.setText(item.getTemplate().getName());

        // Both branches set the view id and the theme-resolved background, so a recycled holder
        // never keeps the previous row's selection state.
        if (!item.getSelected()) {
            holder.getBinding().itemLayout.setId(R.id.id_dialog_item);
            holder.getBinding().itemLayout.setBackgroundColor(
                    ContextExtensionsKt.resolveColor(holder.getBinding().getRoot().getContext(), R.attr.color_primary_dark)
            );
        } else {
            holder.getBinding().itemLayout.setId(R.id.id_dialog_item_selected);
            holder.getBinding().itemLayout.setBackgroundColor(
                    ContextExtensionsKt.resolveColor(holder.getBinding().getRoot().getContext(), R.attr.color_active)
            );
        }
    }

    /**
     * Copies newList into the adapter's own list instead of keeping the reference. Later changes
     * to the caller's list only show after another setItems call, and an empty list clears all
     * rows.
     */
    public final void setItems(List<TemplateListViewModel.TemplateItem> newList) {
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
