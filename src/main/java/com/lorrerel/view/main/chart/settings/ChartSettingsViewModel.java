/*
 * Builds the flat list of rows for the chart settings screen from two setting groups and
 * republishes it when a settings-changed event arrives. The list is built once in the constructor
 * so the LiveData holds a value from the start. observeChanges subscribes to the event bus and
 * dispose drops that subscription; the two can be called in turn repeatedly.
 */
package com.lorrerel.view.main.chart.settings;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.core.ui.events.SettingsChangedEvent;
import com.lorrerel.core.ui.settings.ItemTypes;
import com.lorrerel.utils.extension.CollectionExtensionsKt;
import com.lorrerel.view.main.settings.chart.ChartAlertSettings;
import com.lorrerel.view.main.settings.chart.ChartSetting;
import com.lorrerel.view.main.settings.chart.ChartSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class ChartSettingsViewModel extends ViewModel {
    private final ChartSettings chartSettings;
    private final ChartAlertSettings chartAlertSettings;
    private final MutableLiveData<List<ItemTypes<?>>> mutableItems;
    /**
     * Read-only view of mutableItems handed to the fragment, so only this class can publish new
     * lists.
     */
    private final LiveData<List<ItemTypes<?>>> items;
    private final CompositeDisposable disposables;

    public ChartSettingsViewModel(ChartSettings chartSettings, ChartAlertSettings chartAlertSettings) {
        this.chartSettings = chartSettings;
        this.chartAlertSettings = chartAlertSettings;
        this.mutableItems = new MutableLiveData<>(buildItemList());
        this.items = this.mutableItems;
        this.disposables = new CompositeDisposable();
    }

    public final LiveData<List<ItemTypes<?>>> getItems() {
        return this.items;
    }

    public final void dispose() {
        // clear rather than dispose, so a later observeChanges can add a new subscription to the
        // same composite.
        this.disposables.clear();
    }

    public final void observeChanges() {
        CompositeDisposable disposables = this.disposables;
        // observeOn the main thread is needed because MutableLiveData.setValue must be called on
        // the main thread.
        Observable<SettingsChangedEvent> settingsEvents = EventBusHolder.INSTANCE.listen(SettingsChangedEvent.class).observeOn(AndroidSchedulers.mainThread());
        // Rebuild the list whenever any setting changes
        disposables.add(settingsEvents.subscribe(event -> this.mutableItems.setValue(buildItemList())));
    }

    /**
     * Keeps enabled groups in fixed order, chart settings then alert settings, and turns each into
     * its rows. For example, chart settings enabled with three items and alert settings enabled
     * with none gives four rows, the chart header followed by its three items; a disabled group
     * adds nothing.
     */
    private final List<ItemTypes<?>> buildItemList() {
        Iterable<ChartSetting> iterable = CollectionsKt.listOf(new ChartSetting[]{this.chartSettings, this.chartAlertSettings});
        Collection<ChartSetting> arrayList = new ArrayList<>();
        for (ChartSetting setting : iterable) {
            if (setting.isEnabled()) {
                arrayList.add(setting);
            }
        }
        List<ChartSetting> list = (List<ChartSetting>) arrayList;
        // Capacity hint equal to the number of enabled groups.
        Collection<List> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (ChartSetting chartSetting : list) {
            // Copied into a mutable list so prepending the header leaves the group's own item list
            // untouched.
            List sectionItems = CollectionsKt.toMutableList((Collection) chartSetting.getItems());
            // A non-empty section starts with its header
            if (!sectionItems.isEmpty()) {
                CollectionExtensionsKt.prepend(sectionItems, chartSetting.getHeader());
            }
            arrayList2.add(sectionItems);
        }
        return CollectionsKt.flatten((Iterable) (List) arrayList2);
    }
}
