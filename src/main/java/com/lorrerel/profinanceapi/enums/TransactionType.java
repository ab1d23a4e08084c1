/*
 * Classifies account transactions by one or more numeric ids and a display name, and answers
 * lookups in either direction through two maps built on demand. The static block hands each map a
 * singleton builder through Kotlin's lazy, so the first fromId or fromName call walks values() and
 * later calls reuse the stored map. Several ids may point to one type, and several types share a
 * display name, so each id resolves to exactly one type while each name keeps only one of its
 * types.
 */
package com.lorrerel.profinanceapi.enums;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Map;

public enum TransactionType {
   TRADING(new Integer[]{1}, new String[]{"Trading"}),
   DEPOSIT(new Integer[]{2}, new String[]{"Deposit"}),
   WITHDRAW(new Integer[]{3}, new String[]{"Withdraw"}),
   /**
    * FEE claims thirteen ids, so fromId(25) and fromId(114) both return FEE. No id in this enum is
    * listed under two constants, so the id map drops nothing.
    */
   FEE(new Integer[]{4, 25, 26, 27, 28, 29, 31, 32, 97, 104, 108, 113, 114}, new String[]{"Fee"}),
   SWAP(new Integer[]{5}, new String[]{"Swap"}),
   MIN_FEE_ADJ_EQUITY(new Integer[]{6}, new String[]{"Up to min day fee"}),
   BLOCKING(new Integer[]{7}, new String[]{"Blocking"}),
   UNBLOCKING(new Integer[]{8}, new String[]{"Unblocking"}),
   MANUFACTURED_DIVIDENDS(new Integer[]{9}, new String[]{"Manufactured dividends"}),
   INTEREST(new Integer[]{10}, new String[]{"Interest"}),
   ADJUSTMENT(new Integer[]{12}, new String[]{"Adjustment"}),
   DIVIDENDS(new Integer[]{13}, new String[]{"Dividends"}),
   STOCK(new Integer[]{14}, new String[]{"Cash amount"}),
   ACCRUED_INTEREST(new Integer[]{15}, new String[]{"Accrued interest"}),
   SUBSCRIBE(new Integer[]{16}, new String[]{"Subscription fee"}),
   TRANSFER(new Integer[]{17}, new String[]{"Transfer funds"}),
   SPREAD(new Integer[]{18}, new String[]{"Spread"}),
   CREDIT(new Integer[]{19}, new String[]{"Credit"}),
   PREMIUM(new Integer[]{21}, new String[]{"Premium"}),
   DELIVERED_FORWARD(new Integer[]{22}, new String[]{"Delivered forward"}),
   FUND_TRANSFER(new Integer[]{23}, new String[]{"Fund transfer"}),
   DWT(new Integer[]{24}, new String[]{"DWT"}),
   DELIVERY(new Integer[]{30}, new String[]{"Asset delivery"}),
   WITHDRAWAL_FEE(new Integer[]{33}, new String[]{"Withdrawal fee"}),
   MARKUP(new Integer[]{34}, new String[]{"Cross rate markup"}),
   PORTFOLIO_MANAGEMENT_FEE(new Integer[]{35, 36}, new String[]{"Portfolio management fee"}),
   CLEARING_VM_TRANSFER(new Integer[]{40}, new String[]{"Clearing transfer"}),
   MAM_FEE(new Integer[]{46, 47}, new String[]{"MAM fee"}),
   COLLATERAL(new Integer[]{48}, new String[]{"Collateral"}),
   /**
    * Shares "Cash amount" with STOCK; because it is declared later, it is what fromName("Cash
    * amount") returns.
    */
   FIXED_INCOME_PAYMENT(new Integer[]{49}, new String[]{"Cash amount"}),
   INTEREST_ON_BALANCE(new Integer[]{88, 90, 91, 92, 93}, new String[]{"Interest on balance"}),
   OPEN_OPTION_PREMIUM(new Integer[]{94}, new String[]{"Option premium"}),
   CLOSE_OPTION_PREMIUM(new Integer[]{95}, new String[]{"Option premium"}),
   TRANSFER_FEE(new Integer[]{96}, new String[]{"Transfer fee"}),
   CUSTODIAL(new Integer[]{98}, new String[]{"Custodial fee"}),
   PRODUCT_FEE(new Integer[]{99}, new String[]{"Product fee"}),
   BALANCE_CREDIT(new Integer[]{100}, new String[]{"Balance credit"}),
   BALANCE_DEBIT(new Integer[]{101}, new String[]{"Balance debit"}),
   ACCRUED_DIVIDENDS(new Integer[]{102}, new String[]{"Accrued dividends"}),
   DIVIDENDS_TAX(new Integer[]{103}, new String[]{"Dividends tax"}),
   /**
    * Last of the three constants named "Option premium", so fromName("Option premium") returns
    * this one rather than OPEN_OPTION_PREMIUM or CLOSE_OPTION_PREMIUM.
    */
   CLOSE_T_MINUS_1_OPTION_PREMIUM(new Integer[]{105}, new String[]{"Option premium"}),
   FUNDING(new Integer[]{106}, new String[]{"Funding fee"}),
   FUNDING_MARKUP(new Integer[]{107}, new String[]{"Funding rate markup"}),
   CASH_IN_LIEU(new Integer[]{109}, new String[]{"Cash-in-lieu"}),
   COUPON_PAYMENT(new Integer[]{110}, new String[]{"Coupon payment"}),
   PORTFOLIO_OVERNIGHT_FEE(new Integer[]{111}, new String[]{"Portfolio overnight fee"}),
   CASH_DEPOSIT(new Integer[]{1000}, new String[]{"Cash deposit"}),
   FREE_COMMISSION(new Integer[]{112}, new String[]{"Free commission"});

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final Integer[] ids;
   private final String[] names;
   /**
    * Kotlin's lazy defaults to synchronized initialization, so concurrent first lookups still
    * build each map only once.
    */
   private static final Lazy<Map<Integer, TransactionType>> typeById;
   private static final Lazy<Map<String, TransactionType>> typeByName;

   private TransactionType(Integer[] ids, String[] names) {
      this.ids = ids;
      this.names = names;
   }

   public final Integer[] getIds() {
      return this.ids;
   }

   public final String[] getNames() {
      return this.names;
   }

   static {
      // Runs after all constants exist, and the builders call values() only when first invoked, so
      // the maps never see a partly built enum.
      typeById = LazyKt.lazy(TypeByIdMapInit.INSTANCE);
      typeByName = LazyKt.lazy(TypeByNameMapInit.INSTANCE);
   }

   public static final class Companion {
      private final Map<Integer, TransactionType> getTypeMapById() {
         return TransactionType.typeById.getValue();
      }

      private final Map<String, TransactionType> getTypeMapByName() {
         return TransactionType.typeByName.getValue();
      }

      /**
       * A null id returns null without forcing the map to build. An id that no constant lists,
       * such as 11, also yields null from the map lookup.
       */
      public final TransactionType fromId(Integer id) {
         return id != null ? this.getTypeMapById().get(id) : null;
      }

      public final TransactionType fromName(String name) {
         return name != null ? this.getTypeMapByName().get(name) : null;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
