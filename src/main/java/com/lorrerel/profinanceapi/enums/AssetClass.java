/*
 * Lists asset classes, each with an integer key and a display string, and resolves either one back
 * to a constant through linear scans in the companion. A key lookup returns null when nothing
 * matches, but a string lookup falls back to GENERAL, so the two directions treat unknown input
 * differently.
 */
package com.lorrerel.profinanceapi.enums;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum AssetClass {
   /**
    * NONE carries key -1, so fromKey(-1) finds it, while fromKey(null) still returns null rather
    * than NONE.
    */
   NONE(-1, "None"),
   GENERAL(0, "General"),
   FOREX(1, "Forex"),
   EQUITIES(2, "Equities"),
   FUTURES(3, "Futures"),
   OPTIONS(4, "Options"),
   EQUITIES_CFD(5, "Equities CFD"),
   FORWARD(6, "Forward"),
   FUTURES_CFD(7, "Futures CFD"),
   INDICES(8, "Indices"),
   PORTFOLIO(9, "Portfolio"),
   CRYPTO(10, "Crypto ccy"),
   SPREADBET(11, "Spteadbet"),
   FIXED_INCOME(12, "Fixed income"),
   EXCHANGE_TRADED_FUND(13, "ETF"),
   T_BILL(14, "T-Bills"),
   SPOT(15, "Spot"),
   CORPORATE(16, "Corporate"),
   INDICES_CFD(17, "Indices CFD");

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final int key;
   /**
    * fromServerName compares this string by exact equality, so case and spacing must match the
    * declared text.
    */
   private final String serverName;

   private AssetClass(int key, String serverName) {
      this.key = key;
      this.serverName = serverName;
   }

   public final int getKey() {
      return this.key;
   }

   public static final class Companion {
      /**
       * Scans constants in declaration order and returns the first whose key equals the unboxed
       * argument. A null key matches nothing, so the scan falls through to null, and because keys
       * are distinct the order does not change the result.
       */
      public final AssetClass fromKey(Integer key) {
         AssetClass[] values = AssetClass.values();
         int length = values.length;

         for (int index = 0; index < length; ++index) {
            AssetClass assetClass = values[index];
            if (key != null && assetClass.getKey() == key) {
               return assetClass;
            }
         }

         return null;
      }

      /**
       * Intrinsics.areEqual is null-safe equality, so a null name matches no constant and, like
       * any unknown string, yields GENERAL. Example: "ETF" gives EXCHANGE_TRADED_FUND, while "etf"
       * gives GENERAL.
       */
      public final AssetClass fromServerName(String serverName) {
         AssetClass found;
         AssetClass[] values = AssetClass.values();
         int length = values.length;
         int index = 0;

         while(true) {
            AssetClass candidate;
            if (index < length) {
               candidate = values[index];
               if (!Intrinsics.areEqual(candidate.serverName, serverName)) {
                  ++index;
                  continue;
               }
            } else {
               candidate = null;
            }

            found = candidate;
            break;
         }

         if (found == null) {
            found = AssetClass.GENERAL;
         }

         return found;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
