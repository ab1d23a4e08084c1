/*
 * Declares what the main navigation screen must support: showing, hiding and refreshing the menu,
 * setting its visibility, showing a title or one menu item, and taking menu actions, menu events
 * and panel updates.
 */
package com.lorrerel.view.main;

import com.lorrerel.architecturalpattern.mvp.BaseView;
import com.lorrerel.core.ui.menu.MenuItem;
import com.lorrerel.core.ui.model.MenuAction;
import com.lorrerel.core.ui.model.MenuEvent;
import com.lorrerel.profinanceapi.model.panel.PanelUpdate;

public interface MainNavigationView extends BaseView {

    void showMenu();

    void setMenuVisible(boolean needToShow);

    void showTitle(String name);

    void showMenuItem(MenuItem menuItem);

    void handleMenuAction(MenuAction menuAction);

    void handleMenuEvent(MenuEvent menuEvent);

    void applyPanelUpdate(PanelUpdate panelUpdate);
    void hideMenu();
    
    void refreshMenu();
}
