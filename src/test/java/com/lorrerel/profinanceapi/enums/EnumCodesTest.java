/*
 * Checks the lookups that turn server codes and names into enum constants, and how
 * NotificationType's offered types depend on the accounts known to the account manager. It runs as
 * plain JUnit, without Robolectric. The account put in by the second test is cleared after each
 * test, because the account manager is shared.
 */
package com.lorrerel.profinanceapi.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.user.UserProfile;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class EnumCodesTest {
    @After
    public void clearAccounts() {
        ApiAccess.INSTANCE.getAccountManager().clear();
    }

    @Test
    public void serverCodesMapToConstants() {
        assertEquals(Broker.VELOCITY, Broker.Companion.fromKey(8));
        // Key 7 gives NONE rather than null.
        assertEquals(Broker.NONE, Broker.Companion.fromKey(7));
        assertEquals(AssetClass.FOREX, AssetClass.Companion.fromKey(1));
        // A null key gives null instead of throwing.
        assertNull(AssetClass.Companion.fromKey(null));
        assertEquals(AssetClass.EQUITIES_CFD, AssetClass.Companion.fromServerName("Equities CFD"));
        // An unknown server name falls back to GENERAL, unlike fromKey's null.
        assertEquals(AssetClass.GENERAL, AssetClass.Companion.fromServerName("unknown"));
        assertEquals(Category.GAINERS_LOSERS, Category.Companion.fromKey(4));
        assertNull(Category.Companion.fromKey(2));
        // Round trip from the first id of DEPOSIT back to DEPOSIT.
        assertEquals(TransactionType.Companion.fromId(TransactionType.DEPOSIT.getIds()[0]), TransactionType.DEPOSIT);
        assertNull(TransactionType.Companion.fromName("no such type"));
    }

    @Test
    public void notificationTypesFollowTheCurrentUsersProfile() {
        NotificationType.Companion types = NotificationType.Companion;
        // No account: only popup and sound are offered, whatever the mask asks for.
        assertEquals(Arrays.asList(NotificationType.POPUP, NotificationType.SOUND), types.getTypes(15));

        ApiAccess.INSTANCE.getAccountManager().putAccount(new Account(1, "A-1", new UserProfile(true, false, 50)));
        // With this account present, EMAIL joins popup and sound for the same mask 15.
        assertEquals(Arrays.asList(NotificationType.POPUP, NotificationType.SOUND, NotificationType.EMAIL), types.getTypes(15));
        // 13 is binary 1101 and 5 is 0101, so normalizing drops the 8 bit and keeps the 4 and 1
        // bits.
        assertEquals(5, types.normalizeMask(13));
        // Masks outside 1..15 decode as popup and sound.
        assertEquals(3, types.normalizeMask(0));
    }
}
