package com.lorrerel.profinanceapi.model.user;

/**
 * What the server allows the user who owns an account: the notification channels it may use and
 * how many symbols a watchlist may hold.
 */
public final class UserProfile {
    private final boolean emailNotificationEnabled;
    private final boolean pushNotificationEnabled;
    private final int maxWatchlistSymbols;

    public UserProfile(boolean emailNotificationEnabled, boolean pushNotificationEnabled, int maxWatchlistSymbols) {
        this.emailNotificationEnabled = emailNotificationEnabled;
        this.pushNotificationEnabled = pushNotificationEnabled;
        this.maxWatchlistSymbols = maxWatchlistSymbols;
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
}
