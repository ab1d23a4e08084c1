/*
 * Feeds the main menu list. Each MenuItem gets a view-type key from its subclass, and a lazily
 * built map from those keys to ItemAdapter objects creates and binds the rows. Menu width, minimum
 * height, the last selected id and the expanded flag are static, so every adapter instance and the
 * Companion object share one copy. onCreateViewHolder reloads the two sizes from dimension
 * resources and then runs the tablet and phone layout actions. selectItem and setExpanded change
 * the shared state and redraw every row.
 */
package com.lorrerel.view.main;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrerel.core.ui.menu.MenuItem;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.adapter.ItemAdapter;
import com.lorrerel.utils.extension.ViewExtensions;
import com.lorrerel.utils.settings.MenuItemType;

import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten from the main_menu_min_height resource each time a view holder is created, and
     * also settable through the static and Companion setters.
     */
    private static int menuMinHeight;

    private static int menuWidth;

    public static final MenuAdapterCompanion Companion;

    /**
     * Starts at -1 from the static block and afterwards changes only through selectItem or the two
     * setLastSelectedId setters.
     */
    private static long lastSelectedId;

    private static boolean expanded;

    public static final int getMenuMinHeight() {
        return menuMinHeight;
    }

    public static final void setMenuMinHeight(final int n) {
        menuMinHeight = n;
    }

    public static final void setLastSelectedId(final long n) {
        lastSelectedId = n;
    }

    public static final int getMenuWidth() {
        return menuWidth;
    }

    public static final void setMenuWidth(final int n) {
        menuWidth = n;
    }

    public static final long getLastSelectedId() {
        return lastSelectedId;
    }

    public static final boolean isExpanded() {
        return expanded;
    }

    private final List<MenuItem> items;

    /**
     * Hands out the adapter's own list reference, so changes made through it are seen by
     * getItemCount and binding, but rows are not redrawn until a notify call.
     */
    public static final List getItems(final MainMenuAdapter adapter) {
        return adapter.items;
    }

    /**
     * Built on first access from MenuItemAdaptersProvider, which gets both click callbacks.
     * Creation looks it up by the viewType argument and binding by getItemViewType, so its keys
     * must match MenuItemType keys.
     */
    private final Lazy itemAdapters;

    private final Map<Integer, ItemAdapter> getItemAdapters() {
        return (Map<Integer, ItemAdapter>) itemAdapters.getValue();
    }

    public MainMenuAdapter(final List<MenuItem> items, final Function1<? super MenuItem, Unit> onMenuItemClick, final Function0<Unit> onMenuItemRepeatClick) {
        this.items = items;
        this.itemAdapters = LazyKt.lazy(new MenuItemAdaptersProvider(onMenuItemClick, onMenuItemRepeatClick));
    }

    @Override
    public final long getItemId(final int i) {
        // Ids come from MenuItem.hashCode widened to long, so two equal items get the same id.
        return items.get(i).hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        menuMinHeight = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.main_menu_min_height);
        menuWidth = viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.main_menu_width);
        ViewExtensions.doOnTablet(new TabletMenuLayoutAction(viewGroup, this));
        ViewExtensions.doOnPhone(new PhoneMenuLayoutAction(viewGroup, this));
        // Unlike binding, this lookup is not null-checked, so every view type in use needs a map
        // entry.
        return getItemAdapters().get(i).createViewHolder(viewGroup);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final ItemAdapter value = getItemAdapters().get(getItemViewType(i));
        if (value != null) {
            value.bind(viewHolder, items.get(i));
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i, final List<Object> collection) {
        // Only a non-empty payload list whose first element equals the Integer 0 gets a partial
        // bind with the payloads. Any other first payload leaves the row untouched, and an empty
        // list falls back to a full bind.
        if (!collection.isEmpty()) {
            if (Intrinsics.areEqual(collection.get(0), 0)) {
                final ItemAdapter value = getItemAdapters().get(getItemViewType(i));
                if (value != null) {
                    value.bind(viewHolder, items.get(i), collection);
                }
            }
        } else {
            onBindViewHolder(viewHolder, i);
        }
    }

    // Selects the item's id if an item with that id is listed, else the last item's id (or keeps the current one)
    public final void selectItem(final MenuItem menuItem) {
        final Long id = menuItem.getId();
        id.longValue(); // fails when the item has no id
        boolean found = false;
        for (final MenuItem next : items) {
            if (Intrinsics.areEqual(next.getId(), menuItem.getId())) {
                found = true;
                break;
            }
        }
        final Long selectedId = found ? id : null;
        long newSelectedId;
        if (selectedId != null) {
            newSelectedId = selectedId;
        }
        else {
            // Example: with item ids 3 and 7, selecting an item with id 9 stores 7; with an empty
            // list the previous lastSelectedId is kept.
            final MenuItem lastItem = CollectionsKt.lastOrNull(items);
            final Long lastItemId = lastItem != null ? lastItem.getId() : null;
            newSelectedId = lastItemId != null ? lastItemId : lastSelectedId;
        }
        lastSelectedId = newSelectedId;
        this.notifyDataSetChanged();
    }

    public final void setExpanded(final boolean expanded) {
        // The flag is static, so this changes it for every adapter instance, although only this
        // one is notified.
        MainMenuAdapter.expanded = expanded;
        this.notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(final int n) {
        final MenuItem menuItem = this.items.get(n);
        MenuItemType menuItemType;
        if (menuItem instanceof MenuItem.StaticMenu) {
            menuItemType = MenuItemType.STATIC_MENU;
        }
        else {
            if (!(menuItem instanceof MenuItem.ExternalLinkMenu)) {
                return -1;
            }
            menuItemType = MenuItemType.EXTERNAL_LINK_MENU;
        }
        return menuItemType.getKey();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    static {
        Companion = new MenuAdapterCompanion(null);
        lastSelectedId = -1L;
        expanded = true;
    }

    /**
     * Mirrors the static getters and setters. It has no setter for expanded, so only the instance
     * method setExpanded changes that flag.
     */
    public static final class MenuAdapterCompanion {

        public final int getMenuMinHeight() {
            return MainMenuAdapter.menuMinHeight;
        }

        public final void setMenuMinHeight(final int n) {
            MainMenuAdapter.menuMinHeight = n;
        }

        public final void setLastSelectedId(final long n) {
            MainMenuAdapter.lastSelectedId = n;
        }

        public final int getMenuWidth() {
            return MainMenuAdapter.menuWidth;
        }

        public final void setMenuWidth(final int n) {
            MainMenuAdapter.menuWidth = n;
        }

        public final long getLastSelectedId() {
            return MainMenuAdapter.lastSelectedId;
        }

        public final boolean isExpanded() {
            return MainMenuAdapter.expanded;
        }

        private MenuAdapterCompanion() {
        }

        public MenuAdapterCompanion(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
