/*
 * Holds one process-wide news period choice and feed id list, and turns them into requests on the
 * shared news box. applyPeriod keeps the current period when passed null and re-reads the feed ids
 * from the news box's feed map. It subscribes and loads only when there are feeds and the current
 * account's profile allows news. setPeriod stores the period and loads for the ids cached by the
 * last applyPeriod, without the feed or profile checks. Both take the time window from the
 * period's start and end dates and the item count from limitFor.
 */
package com.lorrerel.view.main.filter;

import kotlin.collections.CollectionsKt;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.data.news.NewsBox;
import com.lorrerel.profinanceapi.model.user.UserProfile;
import com.lorrerel.utils.settings.DatePeriod;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class NewsFilter {
   public static final NewsFilter INSTANCE;
   private static int[] feedIds;
   private static final List<DatePeriod> periods;
   private static DatePeriod selectedPeriod;

   static {
      NewsFilter filter = new NewsFilter();
      INSTANCE = filter;
      feedIds = new int[0];
      // The periods offered, in display order: today, last week, last month.
      periods = CollectionsKt.listOf((new DatePeriod[]{DatePeriod.TODAY, DatePeriod.LAST_WEEK, DatePeriod.LAST_1M}));
      selectedPeriod = DatePeriod.TODAY;
   }

   private NewsFilter() {
   }

   // Default-argument bridge: bit 0 of the mask means the period was omitted
   public static void applyPeriod$default(NewsFilter filter, DatePeriod period, int mask, Object unused) {
      if((mask & 1) != 0) {
         period = null;
      }

      filter.applyPeriod(period);
   }

   // Request limit for the given period
   private final int limitFor(DatePeriod period) {
      // TODAY takes the default branch and keeps 100, LAST_WEEK gives 500 and LAST_1M gives 1000;
      // LAST_1M is the last case, so it needs no break.
      int limit = 100;
      switch(period) {
      case LAST_WEEK:
         limit = 500;
         break;
      default:
         break;
      case LAST_1M:
         limit = 1000;
      }

      return limit;
   }

   public final List<DatePeriod> getPeriods() {
      return periods;
   }

   public final void applyPeriod(DatePeriod period) {
      // A null argument keeps the previous selection, so the default bridge re-applies the current
      // period with fresh feed ids.
      DatePeriod newPeriod = selectedPeriod;
      if(period != null) {
         newPeriod = period;
      }

      selectedPeriod = newPeriod;
      Set<Integer> keys = ApiAccess.INSTANCE.getNewsBox().getNewsFeeds().keySet();
      // The ids are cached even when news turns out not to be allowed, and setPeriod later loads
      // with them.
      feedIds = CollectionsKt.toIntArray(keys);
      boolean hasFeeds;
      boolean newsAllowed;
      Account account;
      // News are requested only when feeds exist and the current account's profile allows them
      resolveAccess: {
         hasFeeds = feedIds.length != 0;
         if(hasFeeds) {
            account = ApiAccess.INSTANCE.getAccountManager().getCurrentAccount();
            if(account != null) {
               UserProfile profile = account.getUserProfile();
               if(profile != null) {
                  newsAllowed = profile.isNewsAvailable();
                  break resolveAccess;
               }
            }

            newsAllowed = false;
         } else {
            newsAllowed = false;
         }
      }

      int[] ids;
      if(newsAllowed) {
         ids = feedIds;
      } else {
         ids = null;
      }

      if(ids != null) {
         // The subscription and the load use the same ids, and the subscription is made first.
         ApiAccess.INSTANCE.getNewsBox().subscribe(ids);
         NewsBox newsBox = ApiAccess.INSTANCE.getNewsBox();
         NewsFilter filter = INSTANCE;
         newsBox.loadNews(ids, selectedPeriod.getStartDate().getTimeInMillis(), selectedPeriod.getEndDate().getTimeInMillis(), filter.limitFor(selectedPeriod));
      }

   }

   public final DatePeriod getPeriod() {
      return selectedPeriod;
   }

   public final void setPeriod(DatePeriod period) {
      selectedPeriod = period;
      // Before any applyPeriod the cached id array is empty; no feed or profile check is made
      // here.
      ApiAccess.INSTANCE.getNewsBox().loadNews(feedIds, selectedPeriod.getStartDate().getTimeInMillis(), selectedPeriod.getEndDate().getTimeInMillis(), this.limitFor(selectedPeriod));
   }
}
