package com.lorrerel.view.main.menu;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.core.ui.menu.MenuItem;
import com.lorrerel.profinanceapi.data.events.AccountChangedEvent;
import com.lorrerel.profinanceapi.data.events.AccountsLoadedEvent;
import com.lorrerel.profinanceapi.data.events.LocaleChangedEvent;
import com.lorrerel.profinanceapi.data.events.PermissionsChangedEvent;
import com.lorrerel.profinanceapi.data.events.ProductsChangedEvent;
import com.lorrerel.profinanceapi.data.events.ReloginEvent;
import com.lorrerel.profinanceapi.data.events.RulesChangedEvent;
import com.lorrerel.profinanceapi.data.events.SessionEvent;
import com.lorrerel.profinanceapi.data.events.UserSettingsChangedEvent;
import com.lorrerel.view.main.presenter.MenuPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the menu and footer lists for the view, with header entries removed from the menu. Event
 * listeners are attached only by subscribeToEvents.
 */
public final class MenuViewModel extends ViewModel {
   private final MutableLiveData<List<MenuItem>> menuItems;
   private final LiveData<List<MenuItem>> menuItemsLive;
   private final MutableLiveData<List<MenuItem>> footerItems;
   private final LiveData<List<MenuItem>> footerItemsLive;
   private final MenuPresenter presenter;
   private final b.a.b.a_2 disposables;

   public MenuViewModel(MenuPresenter menuPresenter) {
      super();
      this.presenter = menuPresenter;
      this.disposables = new b.a.b.a_2();
      // Both lists are filled at construction, so observers get a value even before
      // subscribeToEvents runs.
      this.menuItems = new MutableLiveData(this.filterMenuItems());
      this.menuItemsLive = (LiveData)this.menuItems;
      this.footerItems = new MutableLiveData(this.loadFooterItems());
      this.footerItemsLive = (LiveData)this.footerItems;
   }

   /**
    * Keeps the presenter's order. An empty presenter list gives an empty menu.
    */
   private final List<MenuItem> filterMenuItems() {
      Iterable<MenuItem> items = (Iterable)this.presenter.getMenuItems();
      Collection result = (Collection)(new ArrayList());
      Iterator iterator = items.iterator();

      // Header entries are left out of the list
      while(iterator.hasNext()) {
         Object item;
         if(!((MenuItem)(item = iterator.next()) instanceof MenuItem.Header)) {
            result.add(item);
         }
      }

      return (List)((List)result);
   }

   private final List<MenuItem> loadFooterItems() {
      return this.presenter.getFooterItems();
   }

   /**
    * The presenter rebuilds first, so the lists read afterwards reflect the rebuilt menu and not
    * the previous one.
    */
   private final void clearAndRefresh() {
      this.presenter.rebuildMenu();
      this.menuItems.b(this.filterMenuItems());
      this.footerItems.b(this.loadFooterItems());
   }

   private final void refreshLists() {
      this.menuItems.b(this.filterMenuItems());
      this.footerItems.b(this.loadFooterItems());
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
    * Drops every listener that subscribeToEvents added to disposables. Each subscribeToEvents call
    * adds a new set, so calls should be paired with this.
    */
   public final void clearDisposables() {
      this.disposables.b();
   }

   public final void subscribeToEvents() {
      // Re-read once right away, so changes made while no listeners were attached still reach the
      // view.
      this.refreshLists();
      this.disposables.a(EventBusHolder.INSTANCE.listen(RulesChangedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.refreshLists()));
      this.disposables.a(EventBusHolder.INSTANCE.listen(UserSettingsChangedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.refreshLists()));
      this.disposables.a(EventBusHolder.INSTANCE.listen(AccountsLoadedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.refreshLists()));
      this.disposables.a(EventBusHolder.INSTANCE.listen(PermissionsChangedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.refreshLists()));
      // Only TRADE_ALLOWED and BRANDING_UPDATED make the presenter rebuild. The reconnect types
      // only re-read the current lists, and every other session type is ignored.
      this.disposables.a(EventBusHolder.INSTANCE.listen(SessionEvent.class).a(b.a.a.b.a_2.a()).a(event -> {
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
      // Relogin and locale changes also rebuild before re-reading, like the rebuilding session
      // types.
      this.disposables.a(EventBusHolder.INSTANCE.listen(ReloginEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.clearAndRefresh()));
      this.disposables.a(EventBusHolder.INSTANCE.listen(ProductsChangedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.refreshLists()));
      this.disposables.a(EventBusHolder.INSTANCE.listen(AccountChangedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.refreshLists()));
      this.disposables.a(EventBusHolder.INSTANCE.listen(LocaleChangedEvent.class).a(b.a.a.b.a_2.a()).a(event -> this.clearAndRefresh()));
   }
}
