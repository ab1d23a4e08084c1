/*
 * Shows the exchange filter rows in a RecyclerView, one checkbox row per item, and reports
 * checkbox taps through the callback given at construction. setItems diffs the adapter's current
 * list against the incoming one with ExchangeDiffCallback, replaces its contents with copies of
 * the new items and dispatches only the rows that changed. Rows are matched by uuid and redrawn
 * when their name or selection differs. ExchangeViewHolder sets the text, the check state and a
 * title color that depends on the item's kind. A click looks up the item at the holder's current
 * position in the adapter's own list, so the callback receives the adapter's copy.
 */
package com.lorrerel.view.main.exchangeFilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.binding.ExchangeItemBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ContextExtensionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExchangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives the tapped row's item; its Unit result is ignored.
     */
    private final Function1<ExchangeViewModel.ExchangeItem, Unit> onPress;
    /**
     * Owned snapshot list: only setItems changes it, and every position lookup reads it.
     */
    private final List<ExchangeViewModel.ExchangeItem> items = new ArrayList<>();

    public final void setItems(List<? extends ExchangeViewModel.ExchangeItem> items) {
        // The diff is computed while this.items still holds the old rows; clearing it first would
        // make every row look newly inserted.
        final DiffUtil.Callback diffUtilCallback = new ExchangeDiffCallback(this.items, items);
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtilCallback);
        this.items.clear();
        final List<ExchangeViewModel.ExchangeItem> list = this.items;
        final Iterable<? extends ExchangeViewModel.ExchangeItem> iterable = items;
        // The adapter keeps its own copies, not the caller's instances.
        final Collection<ExchangeViewModel.ExchangeItem> collection =
                new ArrayList<ExchangeViewModel.ExchangeItem>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // If the caller later changes these items in place and passes them again, shared instances
        // would already show the new state and the diff would find nothing to update; copies keep
        // the old state for the comparison.
        for (ExchangeViewModel.ExchangeItem item : iterable)
            collection.add(item.copy());
        list.addAll(collection);
        // Runs after the list is replaced, so rebinds triggered by the dispatched notifications
        // read the new items.
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ExchangeAdapter(Function1<? super ExchangeViewModel.ExchangeItem, Unit> onPress) {
        this.onPress = (Function1<ExchangeViewModel.ExchangeItem, Unit>) onPress;
    }

    private static final void handleItemClick(ExchangeAdapter adapter, ExchangeViewHolder holder, View view) {
        // The position is read at click time, not captured at creation, so it follows moves and
        // inserts applied after the holder was built.
        adapter.onPress.invoke(adapter.items.get(holder.getBindingAdapterPosition()));
    }

    public ExchangeViewHolder createHolder(ViewGroup parent, int viewType) {
        final ExchangeItemBinding binding = ExchangeItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        final ExchangeViewHolder holder = new ExchangeViewHolder(binding);
        final ExchangeAdapter adapter = this;
        // Only the checkbox is clickable; the listener is attached once per holder and reused
        // across rebinds.
        holder.getBinding().checkBox.setOnClickListener(it -> handleItemClick(adapter, holder, it));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ExchangeViewHolder) holder).bind(this.items.get(position));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }


    /**
     * Two rows are the same item when their uuids match, and unchanged when name and selection
     * also match; for example an entry that keeps its uuid but flips from unselected to selected
     * yields a change for that row only.
     */
    public final class ExchangeDiffCallback extends DiffUtil.Callback {
        private final List<ExchangeViewModel.ExchangeItem> oldList;
        private final List<ExchangeViewModel.ExchangeItem> newList;

        @Override
        public int getOldListSize() {
            return this.oldList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            final ExchangeViewModel.ExchangeItem oldItem = this.oldList.get(oldItemPosition);
            final ExchangeViewModel.ExchangeItem newItem = this.newList.get(newItemPosition);
            return Intrinsics.areEqual(oldItem.getUuid(), newItem.getUuid());
        }

        @Override
        public int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            final ExchangeViewModel.ExchangeItem oldItem = this.oldList.get(oldItemPosition);
            final ExchangeViewModel.ExchangeItem newItem = this.newList.get(newItemPosition);
            return Intrinsics.areEqual(oldItem.getName(), newItem.getName())
                    && (oldItem.isSelected() == newItem.isSelected());
        }

        public ExchangeDiffCallback(List<? extends ExchangeViewModel.ExchangeItem> oldList, List<? extends ExchangeViewModel.ExchangeItem> newList) {
            this.oldList = (List<ExchangeViewModel.ExchangeItem>) oldList;
            this.newList = (List<ExchangeViewModel.ExchangeItem>) newList;
        }
    }


    public static final class ExchangeViewHolder extends RecyclerView.ViewHolder {
        private final ExchangeItemBinding binding;

        public final ExchangeItemBinding getBinding() {
            return this.binding;
        }

        public final void bind(ExchangeViewModel.ExchangeItem item) {
            this.binding.title.setText(item.getName());
            this.binding.checkBox.setChecked(item.isSelected());

            // The "all" row and the exchange rows use different title colors.
            int colorAttr;
            Context context;
            TextView target;
            // Any other ExchangeItem type returns early with text and check state set but the
            // title color left as the recycled view had it.
            if (item instanceof ExchangeViewModel.ExchangeItem.AllItem) {
                target = this.binding.title;
                context = this.binding.getRoot().getContext();
                colorAttr = R.attr.color_default_blue;
            } else if (item instanceof ExchangeViewModel.ExchangeItem.ExchangeEntry) {
                target = this.binding.title;
                context = this.binding.getRoot().getContext();
                colorAttr = R.attr.color_default_neutral;
            } else {
                return;
            }
            // The color is given as a theme attribute and resolved against the row's own context.
            target.setTextColor(ContextExtensionsKt.resolveColor(context, colorAttr));
        }

        public ExchangeViewHolder(ExchangeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
