/*
 * Lists the screens a main screen can be asked to open, plus tab selection by index.
 * MainViewDefaults has four static methods that take a view and have empty bodies.
 */
package com.lorrerel.view.main;

public interface MainView {

    void openMarketsTab();

    void openNews();

    void openAlerts();

    void openWatchlist();

    void openProfile();

    void openPortfolio();

    void openOrders();

    void openStatement();

    void openSearch();

    void openCharts();

    /**
     * MainPresenter passes null here when the notification id extra is missing or not numeric.
     */
    void openNotification(Long id);

    void openDeposit();

    void openWithdraw();

    void openTransfer();

    void selectTab(int index);

    void openProfileEdit();

    final class MainViewDefaults {
        public static void openDefaultTab(MainView v) {
        }

        public static void selectTab(MainView v, int index) {
        }

        public static void openDefault(MainView v) {
        }

        public static void openDefaultPage(MainView v) {
        }
    }
}
