/*
 * Keeps one account's fixed description (id, name, profile, commission plans, products) in final
 * fields, and its money in three mutable figures that setFigures replaces together. The shorter
 * constructors chain into the full one, filling the plan ids with 0 and the products with an
 * immutable empty set. withUserProfile swaps the profile by building a new account, and getAssets
 * reads the positions in the session cache, not anything stored here.
 */
package com.lorrerel.profinanceapi.model.trading;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.entities.Asset;
import com.lorrerel.profinanceapi.model.entities.Position;
import com.lorrerel.profinanceapi.model.user.UserProfile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A trading account of the signed-in user, as the server describes it.
 */
public final class Account {
    private final int id;
    private final String name;
    private final UserProfile userProfile;
    /** The commission plans that apply to the account, in order; 0 for none. */
    private final int firstCommissionPlanId;
    private final int secondCommissionPlanId;
    private final int thirdCommissionPlanId;
    /** The products (instrument groups) the account trades; its notification items are theirs. */
    private final Set<Integer> products;
    /** The account's money as the server last sent it. */
    private double balance;
    /**
     * balance, equity and openProfit stay 0 until setFigures is first called.
     */
    private double equity;
    private double openProfit;

    public Account(int id, String name, UserProfile userProfile) {
        this(id, name, userProfile, 0, 0, 0);
    }

    public Account(int id, String name, UserProfile userProfile, int firstCommissionPlanId, int secondCommissionPlanId, int thirdCommissionPlanId) {
        // Collections.emptySet() is immutable, so adding to getProducts() of an account built this
        // way throws UnsupportedOperationException.
        this(id, name, userProfile, firstCommissionPlanId, secondCommissionPlanId, thirdCommissionPlanId, Collections.emptySet());
    }

    public Account(int id, String name, UserProfile userProfile, int firstCommissionPlanId, int secondCommissionPlanId, int thirdCommissionPlanId, Set<Integer> products) {
        this.products = products;
        this.id = id;
        this.name = name;
        this.userProfile = userProfile;
        this.firstCommissionPlanId = firstCommissionPlanId;
        this.secondCommissionPlanId = secondCommissionPlanId;
        this.thirdCommissionPlanId = thirdCommissionPlanId;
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

    public final int getFirstCommissionPlanId() {
        return this.firstCommissionPlanId;
    }

    public final int getSecondCommissionPlanId() {
        return this.secondCommissionPlanId;
    }

    public final int getThirdCommissionPlanId() {
        return this.thirdCommissionPlanId;
    }

    public final Set<Integer> getProducts() {
        return this.products;
    }

    public final double getBalance() {
        return this.balance;
    }

    public final double getEquity() {
        return this.equity;
    }

    public final double getOpenProfit() {
        return this.openProfit;
    }

    public final void setFigures(double balance, double equity, double openProfit) {
        this.balance = balance;
        this.equity = equity;
        this.openProfit = openProfit;
    }

    /** The same account with the user's rules the server sent later (code 91). */
    public final Account withUserProfile(UserProfile profile) {
        // The constructor takes no figures, so they are copied in the next step; without it the
        // new account would show a balance, equity and open profit of 0. The products set is
        // shared, not copied.
        Account account = new Account(id, name, profile, firstCommissionPlanId, secondCommissionPlanId, thirdCommissionPlanId, products);
        account.setFigures(balance, equity, openProfit);
        return account;
    }

    // The order entry's names (records style).

    public final int id() {
        return this.id;
    }

    public final String displayName() {
        return this.name;
    }

    /** The account's quote of an instrument: its prices as this account trades them. */
    public final InstrumentQuote getQuote(Instrument instrument) {
        // Delegates to the instrument's own quote().
        return instrument.quote();
    }

    /** The option master books its paper positions under the account's own id. */
    public final int getPaperId() {
        return this.id;
    }

    /** The account's market settings: its currency and the decimals its amounts show. */
    public final AccountDetails details() {
        // Builds a new AccountDetails from the id on every call.
        return new AccountDetails(this.id);
    }

    public final AccountDetails settings() {
        return details();
    }

    /** The account's holdings: one asset per open position, valued at the current price. */
    public final Map<String, Asset> getAssets() {
        Map<String, Asset> assets = new LinkedHashMap<>();
        // Walks every cached position of the session, across all accounts, and keeps only this
        // account's.
        for (Position position : ApiAccess.INSTANCE.getSession().getCache().getPositions().values()) {
            if (position.getAccountId() != this.id) continue;
            // Keyed by symbol, so a later position with the same symbol replaces the earlier one,
            // and the map keeps the cache's iteration order. For example, a quantity of 3 at a
            // current price of 20 is valued at 60.
            assets.put(position.getSymbol(), new Asset(position.getSymbol(), position.getInstrument(),
                    position.getQuantity(), position.getQuantity().multiply(position.getCurrentPrice())));
        }
        return assets;
    }
}
