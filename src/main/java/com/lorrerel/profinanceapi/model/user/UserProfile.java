/*
 * Immutable permissions for one account's user. The three-argument constructor sets news to
 * unavailable. Every value is given at construction and is only read afterwards, through getters
 * that return the stored fields unchanged.
 */
package com.lorrerel.profinanceapi.model.user;

/**
 * What the server allows the user who owns an account: the notification channels it may use, how
 * many symbols a watchlist may hold and whether it may read the news.
 */
public final class UserProfile {
    private final boolean emailNotificationEnabled;
    private final boolean pushNotificationEnabled;
    /**
     * The value is stored as given, with no range check.
     */
    private final int maxWatchlistSymbols;
    private final boolean newsAvailable;

    /**
     * Calls the four-argument constructor with newsAvailable set to false.
     */
    public UserProfile(boolean emailNotificationEnabled, boolean pushNotificationEnabled, int maxWatchlistSymbols) {
        this(emailNotificationEnabled, pushNotificationEnabled, maxWatchlistSymbols, false);
    }

    public UserProfile(boolean emailNotificationEnabled, boolean pushNotificationEnabled, int maxWatchlistSymbols, boolean newsAvailable) {
        this.emailNotificationEnabled = emailNotificationEnabled;
        this.pushNotificationEnabled = pushNotificationEnabled;
        this.maxWatchlistSymbols = maxWatchlistSymbols;
        this.newsAvailable = newsAvailable;
    }

    public final boolean isEmailNotificationEnabled() {
        return this.emailNotificationEnabled;
    }

    public final boolean isPushNotificationEnabled() {
        return this.pushNotificationEnabled;
    }

    public final int getMaxWatchlistSymbols() {
        return this.maxWatchlistSymbols;
    }

    public final boolean isNewsAvailable() {
        return this.newsAvailable;
    }
}
