package com.lorrerel.profinanceapi.model.user;

/**
 * What the server allows the user who owns an account: the notification channels it may use.
 */
public final class UserProfile {
    private final boolean emailNotificationEnabled;
    private final boolean pushNotificationEnabled;

    public UserProfile(boolean emailNotificationEnabled, boolean pushNotificationEnabled) {
        this.emailNotificationEnabled = emailNotificationEnabled;
        this.pushNotificationEnabled = pushNotificationEnabled;
    }

    public final boolean isEmailNotificationEnabled() {
        return this.emailNotificationEnabled;
    }

    public final boolean isPushNotificationEnabled() {
        return this.pushNotificationEnabled;
    }
}
