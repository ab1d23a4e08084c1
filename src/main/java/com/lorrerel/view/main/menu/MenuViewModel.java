/*
 * Publishes the presenter's menu and footer entries as LiveData and keeps them current from
 * event-bus events. The constructor fills both lists once. subscribeToEvents refreshes them at
 * once and registers main-thread listeners. Each listener either re-reads the presenter's lists or
 * first asks the presenter to rebuild the menu. All subscriptions go into one CompositeDisposable
 * that clearDisposables empties, so each subscribeToEvents call should be paired with a
 * clearDisposables call; otherwise a second call registers every listener twice.
 */
package com.lorrerel.view.main.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrerel.core.events.bus.EventBusHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import com.lorrerel.core.ui.menu.MenuItem;
import com.lorrerel.profinanceapi.model.events.AccountChangedEvent;
import com.lorrerel.profinanceapi.model.events.AccountsLoadedEvent;
import com.lorrerel.profinanceapi.model.events.LocaleChangedEvent;
import com.lorrerel.profinanceapi.model.events.PermissionsChangedEvent;
import com.lorrerel.profinanceapi.model.events.ProductsChangedEvent;
import com.lorrerel.profinanceapi.model.events.ReloginEvent;
import com.lorrerel.profinanceapi.model.events.RulesChangedEvent;
import com.lorrerel.profinanceapi.model.events.SessionEvent;
import com.lorrerel.profinanceapi.model.events.UserSettingsChangedEvent;
import com.lorrerel.view.main.presenter.MenuPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MenuViewModel extends ViewModel {
   private final MutableLiveData<List<MenuItem>> menuItems;
   /**
    * Callers get a read-only LiveData view of the same object, so only this class can post new
    * lists.
    */
   private final LiveData<List<MenuItem>> menuItemsLive;
   private final MutableLiveData<List<MenuItem>> footerItems;
   private final LiveData<List<MenuItem>> footerItemsLive;
   private final MenuPresenter presenter;
   private final CompositeDisposable disposables;

   public MenuViewModel(MenuPresenter menuPresenter) {
      super();
      this.presenter = menuPresenter;
      this.disposables = new CompositeDisposable();
      // Reads from the presenter, which must be assigned before this line.
      this.menuItems = new MutableLiveData(this.filterMenuItems());
      this.menuItemsLive = (LiveData)this.menuItems;
      this.footerItems = new MutableLiveData(this.loadFooterItems());
      this.footerItemsLive = (LiveData)this.footerItems;
   }

   private final List<MenuItem> filterMenuItems() {
      Iterable<MenuItem> items = (Iterable)this.presenter.getMenuItems();
      Collection result = (Collection)(new ArrayList());
      Iterator iterator = items.iterator();

      // Header entries are left out of the list
      while(iterator.hasNext()) {
         Object item;
         // For presenter items [Header, A, B] the published list is [A, B]; footer items are
         // published as the presenter returns them.
         if(!((MenuItem)(item = iterator.next()) instanceof MenuItem.Header)) {
            result.add(item);
         }
      }

      return (List)((List)result);
   }

   private final List<MenuItem> loadFooterItems() {
      return this.presenter.getFooterItems();
   }

   private final void clearAndRefresh() {
      // The rebuild runs before the lists are read so that the published values come from the
      // rebuilt menu; in the other order the old entries would be published.
      this.presenter.rebuildMenu();
      this.menuItems.setValue(this.filterMenuItems());
      this.footerItems.setValue(this.loadFooterItems());
   }

   private final void refreshLists() {
      // Re-reads the presenter's current lists without asking it to rebuild.
      this.menuItems.setValue(this.filterMenuItems());
      this.footerItems.setValue(this.loadFooterItems());
   }

   public final void selectMenu(MenuItem menu) {
      this.presenter.selectMenu(menu);
   }

   public final LiveData<List<MenuItem>> getMenuItems() {
      return this.menuItemsLive;
   }

   public final LiveData<List<MenuItem>> getFooterItems() {
      return this.footerItemsLive;
   }

   /**
    * Disposes every listener but leaves the container usable, so subscribeToEvents can register
    * again later.
    */
   public final void clearDisposables() {
      this.disposables.clear();
   }

   public final void subscribeToEvents() {
      // The initial refresh picks up changes made while no listeners were registered.
      this.refreshLists();
      // Handlers call setValue, which LiveData accepts only on the main thread, hence observeOn
      // before each subscribe.
      this.disposables.add(EventBusHolder.INSTANCE.listen(RulesChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.refreshLists()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(UserSettingsChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.refreshLists()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(AccountsLoadedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.refreshLists()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(PermissionsChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.refreshLists()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(SessionEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> {
         // Trade-allowed and branding updates rebuild the menu, reconnect events only re-read the
         // lists, and other session types change nothing.
         switch(((SessionEvent)event).getType()) {
         case TRADE_ALLOWED:
         case BRANDING_UPDATED:
            this.clearAndRefresh();
            break;
         case CONNECTION_RECONNECT:
         case CONNECTION_END_OF_RECONNECT:
            this.refreshLists();
            break;
         default:
            break;
         }
      }));
      // Relogin and locale changes trigger a full rebuild, unlike the other event types handled
      // here.
      this.disposables.add(EventBusHolder.INSTANCE.listen(ReloginEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.clearAndRefresh()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(ProductsChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.refreshLists()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(AccountChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.refreshLists()));
      this.disposables.add(EventBusHolder.INSTANCE.listen(LocaleChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> this.clearAndRefresh()));
   }
}
