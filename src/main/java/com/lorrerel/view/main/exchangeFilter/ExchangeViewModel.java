/*
 * Holds the selection state for the exchange filter: one "all" item followed by an entry for each
 * exchange name from the current session, sorted by name. Items are created once with random uuids
 * and never added or removed; toggleItem, selectAll and selectExchanges change their selected
 * flags in place and then post the same list through items. toggleItem and selectAll also post the
 * names of the selected entries through exchanges, which stays null until one of them runs. After
 * an entry changes, updateAllSelection recomputes the "all" flag from the entries. LiveData
 * setValue is used, so these methods must run on the main thread.
 */
package com.lorrerel.view.main.exchangeFilter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.tradethepool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExchangeViewModel extends ViewModel {
    /**
     * Starts as an empty list and afterwards receives allItems, the same list instance, on every
     * post.
     */
    private final MutableLiveData<List<ExchangeViewModel.ExchangeItem>> mutableItems;
    private final LiveData<List<ExchangeViewModel.ExchangeItem>> items;
    /**
     * Starts null; holds the selected entry names after the first toggleItem or selectAll.
     */
    private final MutableLiveData<List<String>> mutableExchanges;
    private final LiveData<List<String>> exchanges;
    /**
     * Index 0 is the AllItem, followed by the sorted entries; updateAllSelection relies on that
     * order.
     */
    private final List<ExchangeViewModel.ExchangeItem> allItems;

    // The "all" item is selected only when every exchange entry is selected.
    private final void updateAllSelection() {
        // first throws on an empty list, but the constructor always adds the all item, so there is
        // at least one element.
        ExchangeItem allItem = CollectionsKt.first(this.allItems);
        List<ExchangeItem.ExchangeEntry> entries = new ArrayList<>();
        for (ExchangeItem element : this.allItems) {
            if (element instanceof ExchangeItem.ExchangeEntry) {
                entries.add((ExchangeItem.ExchangeEntry) element);
            }
        }
        // With no entries all stays true, so the all item ends up selected; with entries A
        // selected and B not, the loop stops at B and the all item is cleared.
        boolean all = true;
        if (!entries.isEmpty()) {
            for (ExchangeItem.ExchangeEntry entry : entries) {
                if (!entry.isSelected()) {
                    all = false;
                    break;
                }
            }
        }

        allItem.setSelected(all);
    }

    public final void toggleItem(ExchangeViewModel.ExchangeItem item) {
        // Every item, the all item included, takes the opposite of the passed item's flag; for
        // example a passed all item with selected false selects every row.
        if (item instanceof ExchangeViewModel.ExchangeItem.AllItem) {
            for (ExchangeItem element : this.allItems) {
                element.setSelected(!item.isSelected());
            }
        } else if (item instanceof ExchangeViewModel.ExchangeItem.ExchangeEntry) {
            // The stored element is looked up by uuid, since the caller may pass a different
            // instance, such as a copy, that shares the uuid.
            ExchangeViewModel.ExchangeItem found = null;
            for (ExchangeItem element : this.allItems) {
                if (Intrinsics.areEqual(element.getUuid(), item.getUuid())) {
                    found = element;
                    break;
                }
            }

            // If no element has that uuid nothing is toggled, yet the all flag is still recomputed
            // and both values are still posted.
            if (found != null) {
                found.setSelected(!item.isSelected());
            }

            this.updateAllSelection();
        }

        // The same list instance is posted each time; LiveData still notifies observers on every
        // setValue.
        this.mutableItems.setValue(this.allItems);
        MutableLiveData<List<String>> exchangesData = this.mutableExchanges;
        // Only entry names are sent, never the all item's name, in the sorted order of allItems;
        // with A and C selected out of A, B, C the value is [A, C], and an empty list when nothing
        // is selected.
        List<ExchangeItem.ExchangeEntry> entries = new ArrayList<>();
        for (ExchangeItem element : this.allItems) {
            if (element instanceof ExchangeItem.ExchangeEntry) {
                entries.add((ExchangeItem.ExchangeEntry) element);
            }
        }
        List<ExchangeItem.ExchangeEntry> selectedEntries = new ArrayList<>();
        for (ExchangeItem.ExchangeEntry entry : entries) {
            if (entry.isSelected()) {
                selectedEntries.add(entry);
            }
        }
        List<String> selectedNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedEntries, 10));
        for (ExchangeItem.ExchangeEntry entry : selectedEntries) {
            selectedNames.add(entry.getName());
        }
        exchangesData.setValue(selectedNames);
    }

    /**
     * Only adds selections: entries whose name is in exchanges are selected, other entries keep
     * their flag, and names matching no entry are ignored.
     */
    public final void selectExchanges(List<String> exchanges) {
        List<ExchangeItem.ExchangeEntry> entries = new ArrayList<>();
        for (ExchangeItem element : this.allItems) {
            if (element instanceof ExchangeItem.ExchangeEntry) {
                entries.add((ExchangeItem.ExchangeEntry) element);
            }
        }

        List<ExchangeItem.ExchangeEntry> included = new ArrayList<>();
        for (ExchangeItem.ExchangeEntry entry : entries) {
            if (exchanges.contains(entry.getName())) {
                included.add(entry);
            }
        }

        for (ExchangeItem.ExchangeEntry entry : included) {
            entry.setSelected(true);
        }

        // Only items is posted here; exchanges keeps its previous value.
        this.updateAllSelection();
        this.mutableItems.setValue(this.allItems);
    }

    public final LiveData<List<ExchangeViewModel.ExchangeItem>> getItems() {
        return this.items;
    }

    public final LiveData<List<String>> getExchanges() {
        return this.exchanges;
    }

    public final void selectAll() {
        // Selects the all item and every entry, so the posted names below are every entry name in
        // sorted order.
        for (ExchangeItem element : this.allItems) {
            element.setSelected(true);
        }

        this.mutableItems.setValue(this.allItems);
        MutableLiveData<List<String>> exchangesData = this.mutableExchanges;
        List<ExchangeItem.ExchangeEntry> entries = new ArrayList<>();
        for (ExchangeItem element : this.allItems) {
            if (element instanceof ExchangeItem.ExchangeEntry) {
                entries.add((ExchangeItem.ExchangeEntry) element);
            }
        }
        List<ExchangeItem.ExchangeEntry> selectedEntries = new ArrayList<>();
        for (ExchangeItem.ExchangeEntry entry : entries) {
            if (entry.isSelected()) {
                selectedEntries.add(entry);
            }
        }
        List<String> selectedNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selectedEntries, 10));
        for (ExchangeItem.ExchangeEntry entry : selectedEntries) {
            selectedNames.add(entry.getName());
        }
        exchangesData.setValue(selectedNames);
    }

    public ExchangeViewModel() {
        // items starts empty rather than with allItems, so observers see no rows until a method
        // posts the list.
        MutableLiveData<List<ExchangeItem>> itemsData = new MutableLiveData<>(CollectionsKt.emptyList());
        this.mutableItems = itemsData;
        this.items = itemsData;
        MutableLiveData<List<String>> exchangesData = new MutableLiveData<>(null);
        this.mutableExchanges = exchangesData;
        this.exchanges = exchangesData;
        List<ExchangeItem> builder = CollectionsKt.createListBuilder();
        // Mask 1 with a null uuid makes the constructor generate a random uuid; the all item
        // starts unselected.
        builder.add(new ExchangeItem.AllItem(null, StringResources.instance.getString(R.string.wl_edit_all), false, 1, null));
        // Names come from the current session and are sorted with NameComparator.
        List<String> sortedNames = CollectionsKt.sortedWith(ApiAccess.AppContext.getSession().getExchanges().getNames(), new NameComparator());
        List<ExchangeItem> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedNames, 10));
        for (String name : sortedNames) {
            // Each entry also gets its own random uuid, so two exchanges with the same name would
            // still be distinct rows.
            entries.add(new ExchangeItem.ExchangeEntry(null, name, false, 1, null));
        }

        builder.addAll(entries);
        // The finished list is never resized; only the selected flags of its elements change
        // later.
        this.allItems = CollectionsKt.build(builder);
    }

    /**
     * Common shape of a filter row: a uuid that identifies it across copies, a display name and a
     * mutable selection flag.
     */
    public interface ExchangeItem {
        UUID getUuid();

        String getName();

        boolean isSelected();

        void setSelected(boolean selected);

        /**
         * Both implementations return a new instance with the same uuid, name and flag.
         */
        ExchangeItem copy();

        /**
         * A selectable exchange; equals compares uuid, name and selection together.
         */
        public static final class ExchangeEntry implements ExchangeItem {
            private final UUID uuid;
            private final String name;
            private boolean selected;

            @Override
            public UUID getUuid() {
                return this.uuid;
            }

            @Override
            public String getName() {
                return this.name;
            }

            @Override
            public boolean isSelected() {
                return this.selected;
            }

            @Override
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @Override
            public ExchangeItem copy() {
                return this.duplicate();
            }

            public ExchangeEntry(UUID uuid, String name, boolean selected) {
                this.uuid = uuid;
                this.name = name;
                this.selected = selected;
            }

            // Bit 0 of the mask requests a fresh random id.
            public ExchangeEntry(UUID uuid, String name, boolean selected, int mask, DefaultConstructorMarker constructorMarker) {
                this((mask & 1) != 0 ? UUID.randomUUID() : uuid, name, selected);
            }

            // Each mask bit keeps the current value of the matching property.
            public static ExchangeEntry copy(ExchangeEntry entry, UUID uuid, String name, boolean selected, int mask, Object marker) {
                return entry.copy((mask & 1) != 0 ? entry.getUuid() : uuid,
                        (mask & 2) != 0 ? entry.getName() : name,
                        (mask & 4) != 0 ? entry.isSelected() : selected);
            }

            public final ExchangeEntry copy(UUID uuid, String name, boolean selected) {
                return new ExchangeEntry(uuid, name, selected);
            }

            public ExchangeEntry duplicate() {
                // Mask 7 sets bits 1, 2 and 4, so every property is taken from this entry and the
                // null and false arguments are discarded; the result equals this entry but is a
                // separate object.
                return copy(this, null, null, false, 7, null);
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ExchangeEntry)) {
                    return false;
                } else {
                    ExchangeEntry entry = (ExchangeEntry) other;
                    if (!Intrinsics.areEqual(this.getUuid(), entry.getUuid())) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.getName(), entry.getName())) {
                        return false;
                    } else {
                        return this.isSelected() == entry.isSelected();
                    }
                }
            }

            @Override
            public int hashCode() {
                // For a selected entry the result is (uuidHash * 31 + nameHash) * 31 + 1; for an
                // unselected one the last term is 0, matching the fields equals compares.
                int result = (this.getUuid().hashCode() * 31 + this.getName().hashCode()) * 31;
                int selectedHash = this.isSelected() ? 1 : 0;
                return result + (selectedHash != 0 ? 1 : selectedHash);
            }

            @Override
            public String toString() {
                return "EXCHANGE(uuid=" + this.getUuid() + ", name=" + this.getName() + ", selected=" + this.isSelected() + ")";
            }
        }

        /**
         * Same fields, copy scheme, equality and hashing as ExchangeEntry; an AllItem never equals
         * an ExchangeEntry, since equals checks the class first.
         */
        public static final class AllItem implements ExchangeItem {
            private final UUID uuid;
            private final String name;
            private boolean selected;

            @Override
            public UUID getUuid() {
                return this.uuid;
            }

            @Override
            public String getName() {
                return this.name;
            }

            @Override
            public boolean isSelected() {
                return this.selected;
            }

            @Override
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            @Override
            public ExchangeItem copy() {
                return this.duplicate();
            }

            public AllItem(UUID uuid, String name, boolean selected) {
                this.uuid = uuid;
                this.name = name;
                this.selected = selected;
            }

            // Bit 0 of the mask requests a fresh random id.
            public AllItem(UUID uuid, String name, boolean selected, int mask, DefaultConstructorMarker constructorMarker) {
                this((mask & 1) != 0 ? UUID.randomUUID() : uuid, name, selected);
            }

            // Each mask bit keeps the current value of the matching property.
            public static AllItem copy(AllItem item, UUID uuid, String name, boolean selected, int mask, Object marker) {
                return item.copy((mask & 1) != 0 ? item.getUuid() : uuid,
                        (mask & 2) != 0 ? item.getName() : name,
                        (mask & 4) != 0 ? item.isSelected() : selected);
            }

            public final AllItem copy(UUID uuid, String name, boolean selected) {
                return new AllItem(uuid, name, selected);
            }

            public AllItem duplicate() {
                // Mask 7 keeps uuid, name and flag, giving an equal but separate object.
                return copy(this, null, null, false, 7, null);
            }

            @Override
            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof AllItem)) {
                    return false;
                } else {
                    AllItem item = (AllItem) other;
                    if (!Intrinsics.areEqual(this.getUuid(), item.getUuid())) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.getName(), item.getName())) {
                        return false;
                    } else {
                        return this.isSelected() == item.isSelected();
                    }
                }
            }

            @Override
            public int hashCode() {
                int result = (this.getUuid().hashCode() * 31 + this.getName().hashCode()) * 31;
                int selectedHash = this.isSelected() ? 1 : 0;
                return result + (selectedHash != 0 ? 1 : selectedHash);
            }

            @Override
            public String toString() {
                return "ALL(uuid=" + this.getUuid() + ", name=" + this.getName() + ", selected=" + this.isSelected() + ")";
            }
        }
    }
}
