/*
 * Shows one grid cell per style item, each with the up and down candle names, bitmap previews of
 * both candles, and a highlight when the item is the selected one. The fragment pushes the whole
 * list in through setItems, which replaces the contents and redraws every row. onCreateViewHolder
 * attaches one click listener per holder. A click looks up the item at the holder's current
 * position and passes it to the callback given to the constructor.
 */
package com.lorrerel.view.main.chart.candlestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.binding.ItemCandleStyleBinding;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.extension.ContextExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A simple adapter to show every supported [[CandleStyle]] option and a preview of an up and down candle
 */
public final class CandleStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list: setItems copies the caller's elements into it instead of keeping the
     * caller's list.
     */
    private final List<CandleStyleViewModel.StyleItem> items;
    private Function1<? super CandleStyleViewModel.StyleItem, Unit> onItemClick;

    public CandleStyleAdapter(Function1<? super CandleStyleViewModel.StyleItem, Unit> onChange) {

        this.onItemClick = onChange;
        items = new ArrayList<>();
    }

    /**
     * The position is read at click time, not when the holder is created, because RecyclerView
     * reuses holders for different rows.
     */
    private static final void handleItemClick(CandleStyleAdapter adapter, StyleViewHolder holder, View view) {
        adapter.onItemClick.invoke(adapter.items.get(holder.getAdapterPosition()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StyleViewHolder) holder).bind(items.get(position));
    }

    /**
     * Clearing first leaves exactly the new items. notifyDataSetChanged then rebinds every visible
     * row, since no per-item difference is computed.
     */
    public final void setItems(List<CandleStyleViewModel.StyleItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemCandleStyleBinding binding = ItemCandleStyleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        StyleViewHolder holder = new StyleViewHolder(binding);

        // The listener is set here, once per created holder, and not in bind. Rebinding a recycled
        // holder therefore never stacks extra listeners.
        holder.getBinding().layoutContent.setOnClickListener(v -> {
            CandleStyleAdapter.handleItemClick(CandleStyleAdapter.this, holder, v);
        });

        return holder;
    }

    public final class StyleViewHolder extends RecyclerView.ViewHolder {
        private final ItemCandleStyleBinding binding;

        public StyleViewHolder(ItemCandleStyleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemCandleStyleBinding getBinding() {
            return binding;
        }

        /**
         * Each bind sets both labels and builds fresh up and down candle bitmaps from the item's
         * style, using each image view's own context.
         */
        public final void bind(CandleStyleViewModel.StyleItem item) {
            binding.txtUpCandle.setText(item.getStyle().getUpCandleName());
            binding.txtDownCandle.setText(item.getStyle().getDownCandleName());

            binding.imgUpCandle.setImageBitmap(item.getStyle().createUpCandle(
                    binding.imgUpCandle.getContext()
            ));
            binding.imgDownCandle.setImageBitmap(item.getStyle().createDownCandle(
                    binding.imgDownCandle.getContext()
            ));

            // Both branches set the text colours and the stroke width, so a recycled holder never
            // keeps the previous row's highlight. The stroke colour is left untouched when
            // unselected, because a zero width hides it.
            if (item.isSelected()) {
                binding.txtUpCandle.setTextColor(
                        ContextExtensionsKt.resolveColor(binding.getRoot().getContext(), R.attr.color_active)
                );
                binding.txtDownCandle.setTextColor(
                        ContextExtensionsKt.resolveColor(binding.getRoot().getContext(), R.attr.color_active)
                );
                // A 1 dp stroke marks the selection; the converted size is truncated to an int by
                // the cast.
                binding.getRoot().setStrokeWidth((int) ColorExtensionsKt.dpToPx(1));
                binding.getRoot().setStrokeColor(
                        ContextExtensionsKt.resolveColor(binding.getRoot().getContext(), R.attr.color_active)
                );
            } else {
                binding.txtUpCandle.setTextColor(
                        ContextExtensionsKt.resolveColor(binding.getRoot().getContext(), R.attr.color_white)
                );
                binding.txtDownCandle.setTextColor(
                        ContextExtensionsKt.resolveColor(binding.getRoot().getContext(), R.attr.color_white)
                );
                binding.getRoot().setStrokeWidth((int) ColorExtensionsKt.dpToPx(0));
            }
        }
    }
}
