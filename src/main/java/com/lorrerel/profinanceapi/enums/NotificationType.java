/*
 * Treats notification types as bit flags (1, 2, 4, 8) that combine into an int mask.
 * getTypesFromMask decodes a mask, getTypes filters the result against what getAvailableTypes
 * allows for the current account, and toMask sums it back. normalizeMask chains these, so a stored
 * mask drops channels the user's profile has not enabled. isPopupEnabled and isSoundEnabled test
 * single bits of the raw mask without that filtering.
 */
package com.lorrerel.profinanceapi.enums;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.user.UserProfile;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public enum NotificationType {

    POPUP(1),
    SOUND(2),
    EMAIL(4),
    PUSH(8);

    public static final Companion Companion = new Companion();
    private final int id;

    private NotificationType(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public static final class Companion {

        private Companion() {
        }

        // Decodes a bitmask of type ids; unknown masks fall back to popup and sound.
        private final List<NotificationType> getTypesFromMask(int mask) {
            // Each case lists the flags whose ids add up to the mask; for example, 13 = 1 + 4 + 8
            // gives popup, email and push. A mask of 0, any negative value and anything above 15
            // all hit default.
            switch (mask) {
                case 1:
                    return CollectionsKt.listOf(NotificationType.POPUP);
                case 2:
                    return CollectionsKt.listOf(NotificationType.SOUND);
                case 3:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.SOUND);
                case 4:
                    return CollectionsKt.listOf(NotificationType.EMAIL);
                case 5:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.EMAIL);
                case 6:
                    return CollectionsKt.listOf(NotificationType.SOUND, NotificationType.EMAIL);
                case 7:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.SOUND, NotificationType.EMAIL);
                case 8:
                    return CollectionsKt.listOf(NotificationType.PUSH);
                case 9:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.PUSH);
                case 10:
                    return CollectionsKt.listOf(NotificationType.SOUND, NotificationType.PUSH);
                case 11:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.SOUND, NotificationType.PUSH);
                case 12:
                    return CollectionsKt.listOf(NotificationType.EMAIL, NotificationType.PUSH);
                case 13:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.EMAIL, NotificationType.PUSH);
                case 14:
                    return CollectionsKt.listOf(NotificationType.SOUND, NotificationType.EMAIL, NotificationType.PUSH);
                case 15:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.SOUND, NotificationType.EMAIL, NotificationType.PUSH);
                default:
                    return CollectionsKt.listOf(NotificationType.POPUP, NotificationType.SOUND);
            }
        }

        /**
         * Adds ids instead of OR-ing them, so the list must hold each type at most once: [SOUND,
         * SOUND] sums to 4, the email bit. An empty list gives 0.
         */
        public final int toMask(List<? extends NotificationType> selectedTypes) {
            int mask = 0;
            for (NotificationType type : selectedTypes) {
                mask += type.getId();
            }
            return mask;
        }

        // Popup and sound are always offered; email and push depend on the current user's profile.
        public final List<NotificationType> getAvailableTypes() {
            ArrayList<NotificationType> arrayList = new ArrayList<>();
            arrayList.add(NotificationType.POPUP);
            arrayList.add(NotificationType.SOUND);
            // Reads the current account on every call, so the result follows whichever account is
            // active; with no account or no profile, only popup and sound come back.
            Account account = ApiAccess.INSTANCE.getAccountManager().getCurrentAccount();
            UserProfile userProfile;
            if (account == null) {
                userProfile = null;
            } else {
                userProfile = account.getUserProfile();
            }
            if (userProfile != null && userProfile.isEmailNotificationEnabled()) {
                arrayList.add(NotificationType.EMAIL);
            }
            if (userProfile != null && userProfile.isPushNotificationEnabled()) {
                arrayList.add(NotificationType.PUSH);
            }
            return arrayList;
        }

        // Types from the mask that are also available to the current user.
        public final List<NotificationType> getTypes(int mask) {
            List<NotificationType> typesFromMask = getTypesFromMask(mask);
            // The result keeps the order of getAvailableTypes, not of the mask, because intersect
            // keeps the order of its receiver.
            return CollectionsKt.toList(CollectionsKt.intersect(getAvailableTypes(), typesFromMask));
        }

        public final boolean isSoundEnabled(int mask) {
            // Checks only bit 2 of the raw mask, ignoring the profile; 6 (sound plus email) gives
            // true.
            return (mask & 2) == 2;
        }

        public final int normalizeMask(int mask) {
            // Example: mask 15 for a profile with only email enabled decodes to all four types,
            // intersects to popup, sound and email, and sums to 7. Mask 0 becomes 3 through the
            // default case.
            return toMask(getTypes(mask));
        }

        public final boolean isPopupEnabled(int mask) {
            // Tests bit 1 only, so any odd mask counts as popup enabled, including unnormalized
            // ones like 17.
            return (mask & 1) == 1;
        }
    }
}
