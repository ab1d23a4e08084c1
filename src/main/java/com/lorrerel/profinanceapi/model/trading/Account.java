package com.lorrerel.profinanceapi.model.trading;

import com.lorrerel.profinanceapi.model.user.UserProfile;

/**
 * A trading account of the signed-in user, as the server describes it.
 */
public final class Account {
    private final int id;
    private final String name;
    private final UserProfile userProfile;

    public Account(int id, String name, UserProfile userProfile) {
        this.id = id;
        this.name = name;
        this.userProfile = userProfile;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final UserProfile getUserProfile() {
        return this.userProfile;
    }
}
