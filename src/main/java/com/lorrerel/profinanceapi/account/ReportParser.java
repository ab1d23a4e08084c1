/*
 * Converts report rows into account statements, orders, trades and auto-invest orders, and builds
 * OrderHistoryLoader requests. Each row is a list of strings, and its cells are read by the column
 * indexes of the column enums. Every parse method walks the rows from last to first and parses
 * each row inside its own try block. A row that throws is logged and skipped, and the loop goes
 * on. Accounts, routes and instruments are resolved through the ApiAccess singletons. Text cells
 * are mapped to codes by toOrderTypeId, toOrderStatus, toValidityCode and isNotStopOrder, and
 * parseTrades also stores each trade in the session's trade map.
 */
package com.lorrerel.profinanceapi.account;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.core.fees.Commission;
import com.lorrerel.profinanceapi.core.orders.OrderTypes;
import com.lorrerel.profinanceapi.core.reports.AccountOperationColumn;
import com.lorrerel.profinanceapi.core.reports.AutoInvestColumn;
import com.lorrerel.profinanceapi.core.reports.OperationColumn;
import com.lorrerel.profinanceapi.core.reports.OrderBookColumn;
import com.lorrerel.profinanceapi.history.OrderHistoryLoader;
import com.lorrerel.profinanceapi.core.reports.TradeColumn;
import com.lorrerel.profinanceapi.enums.AssetClass;
import com.lorrerel.profinanceapi.enums.FormatStyle;
import com.lorrerel.profinanceapi.enums.OrderSource;
import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.enums.ProductType;
import com.lorrerel.profinanceapi.enums.ReportType;
import com.lorrerel.profinanceapi.enums.TransactionType;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.entities.AccountStatement;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.domain.model.InstrumentInfo;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.profinanceapi.domain.model.Quote;
import com.lorrerel.profinanceapi.model.trading.Route;
import com.lorrerel.profinanceapi.model.entities.Trade;
import com.lorrerel.profinanceapi.domain.symbol.SymbolId;
import com.lorrerel.profinanceapi.infra.logging.Logger;
import com.lorrerel.profinanceapi.utils.DateConverter;
import com.lorrerel.profinanceapi.utils.NumberFormatter;
import com.lorrerel.profinanceapi.utils.ValueFormatter;
import com.lorrerel.profinanceapi.utils.math.DecimalUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ReportParser {
   /**
    * Passes the report type, account and callbacks straight to a new OrderHistoryLoader; this
    * class keeps no reference to the loader or its callbacks.
    */
   public final OrderHistoryLoader createRequest(ReportType type, Account account,
         Function1<? super List<?>, ? extends List<?>> filter,
         Function2<? super List<?>, ? super Boolean, Unit> onDone, Function0<Unit> onError) {
      return new OrderHistoryLoader(type, account, filter, onDone, onError);
   }

    // Reformats the numeric part of a value of at most two space-separated parts; returns the input when it cannot be parsed.
    private final String formatAmount(String str) {
        String[] separators = {" "};
        List<String> parts = StringsKt.split(str, separators, false, 0);
        // Three or more pieces, such as "1 234.50 USD", return the input untouched rather than
        // guessing which piece is the number.
        List<String> list = parts.size() < 3 ? parts : null;
        if (list == null) {
            return str;
        }
        String number = CollectionsKt.firstOrNull(list);
        if (number == null) {
            return str;
        }
        // The digit count after the dot keeps the report's own precision: "12.340" gives 3, so
        // formatDecimal is called with 3 as both its minimum and maximum; "12" has no fraction and
        // gives 0.
        String fraction = CollectionsKt.getOrNull(StringsKt.split(number, new String[]{"."}, false, 0), 1);
        int digits = fraction != null ? fraction.length() : 0;
        String formatted = null;
        Double value = StringsKt.toDoubleOrNull(number);
        if (value != null) {
            formatted = NumberFormatter.formatDecimal(value.doubleValue(), digits, digits);
        }
        // Reached with null when the first piece is not a number (for example "n/a EUR"); the
        // whole input is then returned as it came.
        if (formatted == null) {
            return str;
        }
        // A second piece, if any, is treated as a unit and joined with ValueFormatter in SIMPLE
        // style; if that join yields null, the bare formatted number is kept.
        String unit = CollectionsKt.getOrNull(list, 1);
        if (unit != null) {
            String withUnit = ValueFormatter.format(formatted, unit, FormatStyle.SIMPLE);
            if (withUnit != null) {
                formatted = withUnit;
            }
        }
        return formatted;
    }

   // Unknown values keep the GTC code.
   public final byte toValidityCode(String key) {
      // Exact, case-sensitive matches are tried first, so "day" in lower case falls through to 2;
      // codes 1 to 7 and 9 can be returned, and no key maps to 8.
      byte code = (byte)2;
      if(!Intrinsics.areEqual(key, "GTC")) {
         if(Intrinsics.areEqual(key, "Day")) {
            return (byte)1;
         }

         if(Intrinsics.areEqual(key, "IOC")) {
            return (byte)3;
         }

         // A containment check rather than equality, so validity text that carries an expiry after
         // "GTD" still maps to 4; parseOrders relies on this value to go looking for that expiry
         // date.
         if(StringsKt.contains(key, "GTD", false)) {
            return (byte)4;
         }

         if(Intrinsics.areEqual(key, "FOK")) {
            code = (byte)5;
         } else if(Intrinsics.areEqual(key, "MOO")) {
            code = (byte)6;
         } else if(Intrinsics.areEqual(key, "MOC")) {
            code = (byte)7;
         } else if(Intrinsics.areEqual(key, "GTS")) {
            code = (byte)9;
         }
      }

      return code;
   }

   // Builds a stand-in instrument from the report columns when the repository has none.
   public final Instrument createInstrument(String name, String price, SymbolId symbolID, String tradingExchange, String instrumentType, String amount) {
      // Copies only the route and tradable ids of the given SymbolId into a fresh one, so the
      // instrument is independent of the caller's object.
      SymbolId instrumentId = new SymbolId(symbolID.getRouteId(), symbolID.getTradableId(), false, 0);
      Instrument instrument = new Instrument(new Route(), new InstrumentInfo(), instrumentId);
      instrument.setName(name);
      // Precision 0, a lot size of one and an empty Commission are fixed defaults; only the
      // quantity step and the tick size are derived from the row.
      instrument.getInfo().setPrecision(0);
      instrument.getInfo().setDisplayName(name);
      instrument.getInfo().setAssetClass(AssetClass.Companion.fromServerName(instrumentType));
      instrument.getInfo().setTradingExchange(tradingExchange);
      instrument.getInfo().setDescription("");
      instrument.getInfo().setExtraInfo("");
      instrument.getInfo().setExtraInfo("");
      BigDecimal lotSize = BigDecimal.ONE;
      instrument.setLotSize(lotSize);
      instrument.setCommission(new Commission());
      // The quantity step comes from the decimals in the amount, with a comma accepted as the
      // decimal mark: "10,25" becomes "10.25", its fraction "25" has two digits, and the step is
      // 10^-2 = 0.01.
      List<String> amountParts = StringsKt.split(StringsKt.replace(amount, ",", ".", false), new String[]{"."}, false, 0);
      if(amountParts.size() > 1) {
         // If DecimalUtils cannot convert the power of ten, the step falls back to one; when the
         // amount has no decimal part at all, the instrument keeps whatever quantity step it was
         // built with.
         BigDecimal step = DecimalUtils.toBigDecimal(Math.pow(10.0D, -(double)amountParts.get(1).length()));
         instrument.setQuantityStep(step == null ? BigDecimal.ONE : step);
      }

      List<String> priceParts = StringsKt.split(StringsKt.replace(price, ",", ".", false), new String[]{"."}, false, 0);
      if(priceParts.size() > 1) {
         // The tick size is found the same way from the price: "1.2345" has four decimals, so the
         // tick is 1.0 × 10^-4 = 0.0001; a whole-number price leaves the tick size untouched.
         instrument.getPriceSettings().setTickSize(1.0D * Math.pow(10.0D, (double)(-priceParts.get(1).length())));
      }

      return instrument;
   }

   /**
    * Fills in the filter argument when the caller leaves it out, then delegates to createRequest.
    */
   public static OrderHistoryLoader createRequest$default(ReportParser parser, ReportType type, Account account, Function1 filter, Function2 onDone, Function0 onError, int mask, Object unused) {
      // Only bit 4 of mask is tested, and it stands for the filter; the unused argument is never
      // read.
      if((mask & 4) != 0) {
         filter = (Function1)IdentityFilter.INSTANCE;
      }

      return parser.createRequest(type, account, filter, onDone, onError);
   }

   /**
    * Builds statements from an account-operations report, keeping only rows whose account id names
    * an account known to the account manager.
    */
   public final List<AccountStatement> parseAccountOperations(List<List<String>> reportContent) {
      List<AccountStatement> statements = new ArrayList<>();
      // Starts at the last row and counts down, so the result lists rows in the reverse of report
      // order; an empty report skips the loop and returns an empty list.
      int index = reportContent.size() - 1;
      if(0 <= index) {
         do {
            int next = index - 1;

            // Each row has its own try block, so a short row or a bad cell (for example an
            // IndexOutOfBoundsException from row.get) costs only that row.
            try {
               List<String> row = reportContent.get(index);
               AccountStatement statement = new AccountStatement();
               // toLongOrNull leaves the operation id null when the cell is not a number, instead
               // of throwing.
               statement.setOperationId(StringsKt.toLongOrNull(row.get(AccountOperationColumn.ACCOUNT_OPERATION_ID.getId())));
               statement.setTransactionType(TransactionType.Companion.fromName(row.get(AccountOperationColumn.OPERATION_TYPE_NAME.getId())));
               Integer accountId = null;
               String accountValue = row.get(AccountOperationColumn.ACCOUNT_ID.getId());
               // The account id is kept only when it parses as an int and findAccount returns an
               // account; any other row is dropped without a log entry.
               if(accountValue != null) {
                  Integer parsedId = StringsKt.toIntOrNull(accountValue);
                  if(parsedId != null) {
                     Account account = ApiAccess.INSTANCE.getAccountManager().findAccount(parsedId.intValue());
                     if(account != null) {
                        accountId = account.getId();
                     }
                  }
               }

               if(accountId != null) {
                  statement.setAccountId(accountId);
                  String instrumentName = row.get(AccountOperationColumn.INSTRUMENT_NAME.getId());
                  // An empty instrument name is stored as a null symbol, so callers need to test
                  // for null only and not also for "".
                  if(instrumentName == null || instrumentName.length() <= 0) {
                     instrumentName = null;
                  }

                  statement.setSymbol(instrumentName);
                  Long tradableId = StringsKt.toLongOrNull(row.get(AccountOperationColumn.TRADABLE_ID.getId()));
                  // -1 marks a missing or unparsable tradable id.
                  statement.setTradableId(tradableId == null ? -1L : tradableId.longValue());
                  // CREATE_DATE holds epoch milliseconds; text that does not parse leaves the date
                  // null rather than failing the row.
                  Long createTime = StringsKt.toLongOrNull(row.get(AccountOperationColumn.CREATE_DATE.getId()));
                  Date createDate;
                  if(createTime == null) {
                     createDate = null;
                  } else {
                     createDate = new Date(createTime.longValue());
                  }

                  statement.setCreateDate(createDate);
                  statement.setAmount(row.get(AccountOperationColumn.AMOUNT.getId()));
                  String openPrice = row.get(AccountOperationColumn.OPEN_PRICE.getId());
                  // Prices that are absent or not numeric become null instead of zero.
                  statement.setOpenPrice(openPrice == null ? null : StringsKt.toDoubleOrNull(openPrice));
                  String closePrice = row.get(AccountOperationColumn.CLOSE_PRICE.getId());
                  statement.setClosePrice(closePrice == null ? null : StringsKt.toDoubleOrNull(closePrice));
                  statement.setQuantity(StringsKt.toDoubleOrNull(row.get(AccountOperationColumn.QUANTITY.getId())));
                  statement.setCurrency(row.get(AccountOperationColumn.CURRENCY_NAME.getId()));
                  String side = row.get(AccountOperationColumn.SIDE.getId());
                  Integer sideCode = null;
                  if(side != null) {
                     // Any side text other than exactly "Buy" (for example "Sell" or "buy") gives
                     // 1; only a null cell leaves the side null.
                     sideCode = Intrinsics.areEqual(side, "Buy") ? 0 : 1;
                  }

                  statement.setSide(sideCode);
                  statements.add(statement);
               }
            } catch (Exception e) {
                // The error is logged under the "ReportBox" tag, and the loop moves on to the next
                // row.
                ApiAccess.INSTANCE.getLogger().error("ReportBox", e);
            }

            // Stops after row 0 has been handled; next was computed before the try block, so a
            // thrown row still moves the loop on.
            if(index == 0) {
               break;
            }

            index = next;
         } while(true);
      }

      return statements;
   }

   // False for the protective order types (stop loss, take profit and the like).
   public final boolean isNotStopOrder(String key) {
      boolean result;
      // Matches are exact and case-sensitive, so "Trailing Stop", "Stop" and "Stop Limit" all give
      // true, while "Trailing Stop Loss" gives false.
      if(!Intrinsics.areEqual(key, "Stop loss") && !Intrinsics.areEqual(key, "Take profit") && !Intrinsics.areEqual(key, "Trailing Stop Loss") && !Intrinsics.areEqual(key, "Protective stop") && !Intrinsics.areEqual(key, "Protective limit")) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Parses an operations report; unlike parseAccountOperations it reads the transaction type by
    * numeric id and does not check the account against the account manager.
    */
   public final List<AccountStatement> parseOperationRecords(List<List<String>> reportContent) {
      List<AccountStatement> statements = new ArrayList<>();
      int index = reportContent.size() - 1;
      if(0 <= index) {
         do {
            int next = index - 1;

            try {
               List<String> row = reportContent.get(index);
               AccountStatement statement = new AccountStatement();
               // The rows are walked from last to first, with the same per-row try and skip as
               // parseAccountOperations.
               statement.setOperationId(StringsKt.toLongOrNull(row.get(OperationColumn.ACCOUNT_OPERATION_ID.getId())));
               // A non-numeric type id passes null to fromId, so what fromId returns for null
               // decides the statement's type.
               statement.setTransactionType(TransactionType.Companion.fromId(StringsKt.toIntOrNull(row.get(OperationColumn.OPERATION_TYPE_ID.getId()))));
               statement.setOperationTypeName(row.get(OperationColumn.OPERATION_TYPE.getId()));
               String accountValue = row.get(OperationColumn.ACCOUNT_ID.getId());
               // The account id is stored exactly as parsed; an unknown or unparsable id still
               // yields a statement, with null when the cell does not parse.
               statement.setAccountId(accountValue == null ? null : StringsKt.toIntOrNull(accountValue));
               String tradeId = row.get(OperationColumn.TRADE_ID.getId());
               statement.setTradeId(tradeId == null ? null : StringsKt.toLongOrNull(tradeId));
               String positionId = row.get(OperationColumn.POSITION_ID.getId());
               statement.setPositionId(positionId == null ? null : StringsKt.toLongOrNull(positionId));
               // -1 again stands for a missing tradable id, so both statement parsers agree on
               // that marker.
               Long tradableId = StringsKt.toLongOrNull(row.get(OperationColumn.TRADABLE_ID.getId()));
               statement.setTradableId(tradableId == null ? -1L : tradableId.longValue());
               statement.setAmount(row.get(OperationColumn.AMOUNT.getId()));
               String openPrice = row.get(OperationColumn.OPEN_PRICE.getId());
               statement.setOpenPrice(openPrice == null ? null : StringsKt.toDoubleOrNull(openPrice));
               String closePrice = row.get(OperationColumn.CLOSE_PRICE.getId());
               statement.setClosePrice(closePrice == null ? null : StringsKt.toDoubleOrNull(closePrice));
               // The create and open dates are epoch milliseconds; each one that does not parse is
               // left null on its own.
               Long createTime = StringsKt.toLongOrNull(row.get(OperationColumn.CREATE_DATE.getId()));
               Date createDate;
               if(createTime == null) {
                  createDate = null;
               } else {
                  createDate = new Date(createTime.longValue());
               }

               statement.setCreateDate(createDate);
               Long openTime = StringsKt.toLongOrNull(row.get(OperationColumn.OPEN_DATE.getId()));
               Date openDate;
               if(openTime == null) {
                  openDate = null;
               } else {
                  openDate = new Date(openTime.longValue());
               }

               statement.setOpenDate(openDate);
               String symbol = row.get(OperationColumn.SYMBOL.getId());
               if(symbol == null || symbol.length() <= 0) {
                  symbol = null;
               }

               statement.setSymbol(symbol);
               statement.setQuantity(StringsKt.toDoubleOrNull(row.get(OperationColumn.QUANTITY.getId())));
               statement.setCrossPrice(row.get(OperationColumn.CROSS_PRICE.getId()));
               statement.setCurrency(row.get(OperationColumn.CURRENCY.getId()));
               // The value date is optional: a null cell or non-numeric text leaves it null
               // without affecting the rest of the row.
               String valueDateText = row.get(OperationColumn.VALUE_DATE.getId());
               Date valueDate = null;
               if(valueDateText != null) {
                  Long valueTime = StringsKt.toLongOrNull(valueDateText);
                  if(valueTime != null) {
                     valueDate = new Date(valueTime.longValue());
                  }
               }

               statement.setValueDate(valueDate);
               statements.add(statement);
            } catch (Exception e) {
                // Logged with the same "ReportBox" tag as parseAccountOperations.
                ApiAccess.INSTANCE.getLogger().error("ReportBox", e);
            }

            if(index == 0) {
               break;
            }

            index = next;
         } while(true);
      }

      return statements;
   }

   /**
    * Builds orders from an order-book report; a row is dropped when its tradable id, account or
    * order type cannot be resolved, or when a numeric cell fails to parse.
    */
   public final ArrayList<Order> parseOrders(List<List<String>> reportContent) {
        ArrayList<Order> orders = new ArrayList<>();
        // Rows are read from last to first, but the final sort sets the order that is returned.
        int index = reportContent.size() - 1;
        if(0 <= index) {
           do {
              int next = index - 1;

              try {
                 List<String> row = reportContent.get(index);
                 // Routes are looked up by name; an unknown route gives route id -1 in the
                 // SymbolId below.
                 Route route = ApiAccess.INSTANCE.getSession().getRouteManager().findRoute(row.get(OrderBookColumn.OB_ROUTE.getId()));
                 String symbol = row.get(OrderBookColumn.OB_SYMBOL.getId());
                 // A row without a numeric tradable id is skipped silently, because nothing can
                 // identify its instrument.
                 Long tradableId = StringsKt.toLongOrNull(row.get(OrderBookColumn.OB_TRADABLE_ID.getId()));
                 if(tradableId != null) {
                    String price = row.get(OrderBookColumn.OB_PRICE.getId());
                    String exchange = row.get(OrderBookColumn.OB_EXCHANGE.getId());
                    String symbolType = row.get(OrderBookColumn.OB_SYMBOL_TYPE.getId());
                    String quantity = row.get(OrderBookColumn.OB_QUANTITY.getId());
                    SymbolId symbolId = new SymbolId(route == null ? -1 : route.getId(), tradableId.longValue(), false, 0);
                    // Prefer the known instrument, then one on a tradable route, then any with this id, else a stand-in.
                    Instrument instrument = ApiAccess.INSTANCE.getSession().getInstrumentCache().find(symbolId);
                    if(instrument == null) {
                       // Among cached instruments that share the tradable id, the first one whose
                       // route allows trading is taken; iteration order is that of the returned
                       // Set.
                       Set<Instrument> instruments = ApiAccess.INSTANCE.getSession().getInstrumentCache().withTradableId(symbolId.getTradableId());
                       if(instruments != null) {
                          Iterator<Instrument> iterator = instruments.iterator();
                          while(iterator.hasNext()) {
                             Instrument candidate = iterator.next();
                             if(candidate.getRoute().isTradingAllowed()) {
                                instrument = candidate;
                                break;
                             }
                          }
                       }

                       if(instrument == null) {
                          // Repeats the cache lookup and takes the first instrument with this
                          // tradable id whatever its route; only when none exist is one built from
                          // the row's name, price, exchange, type and quantity.
                          Set<Instrument> sameTradable = ApiAccess.INSTANCE.getSession().getInstrumentCache().withTradableId(symbolId.getTradableId());
                          instrument = sameTradable == null ? null : CollectionsKt.firstOrNull(sameTradable);
                          if(instrument == null) {
                             instrument = this.createInstrument(symbol, price, symbolId, exchange, symbolType, quantity);
                          }
                       }
                    }

                    // The order uses the resolved instrument's SymbolId, which may name a
                    // different route than the one parsed from the row.
                    Order order = new Order(instrument.getSymbolId());
                    // An unparsable leverage keeps the Order's own default leverage.
                    Short leverage = StringsKt.toShortOrNull(row.get(OrderBookColumn.OB_LEVERAGE.getId()));
                    if(leverage == null) {
                       leverage = order.getLeverage();
                    }

                    order.setLeverage(leverage);
                    order.setInstrument(instrument);
                    // The account is looked up by the row's text; when no account matches, the
                    // whole row is dropped without logging.
                    Account account = ApiAccess.INSTANCE.getAccountManager().findAccount(row.get(OrderBookColumn.OB_ACCOUNT.getId()));
                    if(account != null) {
                       order.setAccountId(account.getId());
                       // Side 0 only for exactly "Buy"; every other text gives 1.
                       order.setSide(Intrinsics.areEqual(row.get(OrderBookColumn.OB_SIDE.getId()), "Buy") ? 0 : 1);
                       order.setEventStatus(this.toOrderStatus(row.get(OrderBookColumn.OB_EVENT.getId())));
                       // The status is copied from the event status, so both hold the same value
                       // right after parsing.
                       order.setStatus(order.getEventStatus());

                       try {
                          // A bad order id is logged and the order is kept with its default id,
                          // unlike the numeric cells further down, which drop the row.
                          order.setOrderId(Long.parseLong(row.get(OrderBookColumn.OB_ORDER_ID.getId())));
                       } catch (Exception e) {
                          Logger logger = ApiAccess.INSTANCE.getLogger();
                          String className = this.getClass().getName();
                          logger.error(className, e);
                       }

                       try {
                          // An empty external id leaves the order's existing value, while the
                          // external order id is copied even when it is empty.
                          if(!Intrinsics.areEqual(row.get(OrderBookColumn.OB_EXTERNAL_ID.getId()), "")) {
                             order.setExternalId(row.get(OrderBookColumn.OB_EXTERNAL_ID.getId()));
                          }

                          order.setExternalOrderId(row.get(OrderBookColumn.OB_EXTERNAL_ORDER_ID.getId()));
                       } catch (Exception e) {
                          Logger logger = ApiAccess.INSTANCE.getLogger();
                          String className = this.getClass().getName();
                          logger.error(className, e);
                       }

                       order.setProductType(ProductType.Companion.fromString(row.get(OrderBookColumn.OB_PRODUCT_TYPE.getId())));
                       // toOrderTypeId throws on a null type and returns null on unknown text; a
                       // type that is missing from OrderTypes' supported list is also nulled, and
                       // the order is then discarded.
                       Integer orderType = this.toOrderTypeId(row.get(OrderBookColumn.OB_TYPE.getId()));
                       if(!CollectionsKt.contains(OrderTypes.Companion.getSupportedTypes(), orderType)) {
                          orderType = null;
                       }

                       if(orderType != null) {
                          order.setOrderType(orderType.intValue());
                          // The raw type text is passed here, not the mapped id, because several
                          // texts share one id: "Stop loss" and "Stop" both map to 2, yet only
                          // "Stop" is a non-stop order.
                          order.setNotStopOrder(this.isNotStopOrder(row.get(OrderBookColumn.OB_TYPE.getId())));
                          // new BigDecimal throws on empty or non-numeric text, so a missing
                          // price, stop price or quantity drops the whole row through the outer
                          // catch.
                          order.setPrice(new BigDecimal(price));
                          order.setStopPrice(new BigDecimal(row.get(OrderBookColumn.OB_STOP_PRICE.getId())));
                          order.setQuantity(new BigDecimal(quantity));
                          // The disclosed quantity is optional: a null or empty cell leaves it
                          // unset, and only filled cells are parsed.
                          String disclosed = row.get(OrderBookColumn.OB_DISCLOSED_QTY.getId());
                          boolean noDisclosed;
                          if(disclosed == null || disclosed.length() == 0) {
                             noDisclosed = true;
                          } else {
                             noDisclosed = false;
                          }

                          if(!noDisclosed) {
                             order.setDisclosedQuantity(new BigDecimal(row.get(OrderBookColumn.OB_DISCLOSED_QTY.getId())));
                          }

                          // The create time and the update time are both set from the same
                          // epoch-millisecond cell.
                          order.setCreateTime(new Date(Long.parseLong(row.get(OrderBookColumn.OB_DATETIME.getId()))));
                          order.setUpdateTime(new Date(Long.parseLong(row.get(OrderBookColumn.OB_DATETIME.getId()))));
                          String tif = row.get(OrderBookColumn.OB_TIF.getId());
                          // A null validity cell throws inside toValidityCode, which drops the
                          // row.
                          order.setValidity(this.toValidityCode(tif));
                          // GTD orders carry their expiry date inside the validity text.
                          if(order.getValidity() == 4) {
                             // Takes the first run of digits and dots that starts and ends with a
                             // digit, which is the dd.MM.yyyy expiry written after "GTD"; if no
                             // such run is found, the expiration date stays unset.
                             MatchResult match = new Regex("[0-9][0-9.]*[0-9]").find(tif, 0);
                             if(match != null) {
                                String expiry = match.getValue();
                                if(expiry != null) {
                                   Date expirationDate = DateConverter.convertStringToJavaDate(expiry, "dd.MM.yyyy");
                                   order.setExpirationDate(expirationDate);
                                }
                             }
                          }

                          Quote bought = order.getBought();
                          // getOrNull instead of get, so a row too short to have the bought column
                          // keeps the Quote's current value instead of throwing.
                          String boughtValue = CollectionsKt.getOrNull(row, OrderBookColumn.OB_BOUGHT.getId());
                          if(boughtValue == null) {
                             boughtValue = order.getBought().getValue();
                          }

                          // The bought and sold amounts go through formatAmount, which returns
                          // text it cannot parse unchanged.
                          bought.setValue(this.formatAmount(boughtValue));
                          Quote sold = order.getSold();
                          String soldValue = CollectionsKt.getOrNull(row, OrderBookColumn.OB_SOLD.getId());
                          if(soldValue == null) {
                             soldValue = order.getSold().getValue();
                          }

                          sold.setValue(this.formatAmount(soldValue));
                          orders.add(order);
                       }
                    }
                 }
              } catch (Exception e) {
                 // Unlike the inner catches, this one covers the whole row, so the order is never
                 // added.
                 ApiAccess.INSTANCE.getLogger().error("exception in parce OrderBOX", e);
              }

              if(index == 0) {
                 break;
              }

              index = next;
           } while(true);
        }

        // The rows are sorted in place with OrderComparator only after every row has been read.
        Collections.sort(orders, new OrderComparator());
        return orders;
    }

   /**
    * Maps order-type text to a numeric id; the mapping is many-to-one.
    */
   public final Integer toOrderTypeId(String key) {
      int typeId;
      // A Java switch on a null String throws NullPointerException, so callers must pass a
      // non-null key; the callers' own try blocks turn that into a skipped row.
      switch(key) {
      case "Market":
         typeId = 1;
         break;
      case "Protective limit":
         typeId = 3;
         break;
      case "Protective stop":
         typeId = 2;
         break;
      case "Take profit":
         typeId = 3;
         break;
      case "Stop Limit":
         typeId = 4;
         break;
      case "Stop loss":
         typeId = 2;
         break;
      case "Trailing Stop":
         typeId = 5;
         break;
      case "Care":
         typeId = 6;
         break;
      case "Stop":
         typeId = 2;
         break;
      case "Limit":
         typeId = 3;
         break;
      case "Trailing Stop Loss":
         typeId = 5;
         break;
      // Unknown text gives null, which the callers treat as an unsupported type.
      default:
         return null;
      }

      return typeId;
   }

   /**
    * Maps status text from a report to OrderStatus with exact, case-sensitive matches.
    */
   public final OrderStatus toOrderStatus(String key) {
      // Here too a null key throws NullPointerException instead of falling through to the default.
      switch(key) {
      case "Activated":
         return OrderStatus.EXEC_TYPE_ACTIVATED;
      case "Accepted":
         return OrderStatus.STATUS_ACCEPTED;
      case "Cancelled":
         return OrderStatus.STATUS_CANCELED;
      case "Created":
         return OrderStatus.STATUS_NEW;
      case "Removed":
         return OrderStatus.STATUS_REMOVED;
      case "Pending new":
         return OrderStatus.STATUS_PENDING_NEW;
      case "Partially filled":
         return OrderStatus.STATUS_PART_FILLED;
      case "Waiting market":
         return OrderStatus.STATUS_WAITING_MARKET;
      case "Modified":
         return OrderStatus.STATUS_REPLACED;
      case "Rejected":
         return OrderStatus.STATUS_REFUSED;
      case "Restated":
         return OrderStatus.STATUS_RESTATED;
      case "Unplaced":
         return OrderStatus.STATUS_UNPLACED;
      case "Off market":
         return OrderStatus.STATUS_OFF_MARKET;
      case "Filled":
         return OrderStatus.STATUS_FILLED;
      default:
         break;
      }

      // Any unmatched text, such as "filled" in lower case, becomes STATUS_NONE rather than an
      // error.
      return OrderStatus.STATUS_NONE;
   }

   /**
    * Builds trades from a trade report, resolving each instrument just as parseOrders does, and
    * records every accepted trade in the session as well as in the returned list.
    */
   public final ArrayList<Trade> parseTrades(List<List<String>> reportContent) {
      ArrayList<Trade> trades = new ArrayList<>();
      int index = reportContent.size() - 1;
      if(0 <= index) {
         do {
            int next = index - 1;

            try {
               List<String> row = reportContent.get(index);
               // An unknown route name again gives route id -1.
               Route route = ApiAccess.INSTANCE.getSession().getRouteManager().findRoute(row.get(TradeColumn.TR_ROUTE.getId()));
               String symbol = row.get(TradeColumn.TR_SYMBOL.getId());
               // A row without a numeric tradable id is skipped silently.
               Long tradableId = StringsKt.toLongOrNull(row.get(TradeColumn.TR_TRADABLE_ID.getId()));
               if(tradableId != null) {
                  String price = row.get(TradeColumn.TR_PRICE.getId());
                  String exchange = row.get(TradeColumn.TR_EXCHANGE.getId());
                  String symbolType = row.get(TradeColumn.TR_SYMBOL_TYPE.getId());
                  String quantity = row.get(TradeColumn.TR_QUANTITY.getId());
                  // The SymbolId is built from the route id, or -1, and the tradable id, and it
                  // drives the instrument lookup below.
                  SymbolId symbolId = new SymbolId(route == null ? -1 : route.getId(), tradableId.longValue(), false, 0);
                  // Prefer the known instrument, then one on a tradable route, then any with this id, else a stand-in.
                  Instrument instrument = ApiAccess.INSTANCE.getSession().getInstrumentCache().find(symbolId);
                  if(instrument == null) {
                     Set<Instrument> instruments = ApiAccess.INSTANCE.getSession().getInstrumentCache().withTradableId(symbolId.getTradableId());
                     if(instruments != null) {
                        Iterator<Instrument> iterator = instruments.iterator();
                        while(iterator.hasNext()) {
                           Instrument candidate = iterator.next();
                           if(candidate.getRoute().isTradingAllowed()) {
                              instrument = candidate;
                              break;
                           }
                        }
                     }

                     if(instrument == null) {
                        Set<Instrument> sameTradable = ApiAccess.INSTANCE.getSession().getInstrumentCache().withTradableId(symbolId.getTradableId());
                        instrument = sameTradable == null ? null : CollectionsKt.firstOrNull(sameTradable);
                        if(instrument == null) {
                           instrument = this.createInstrument(symbol, price, symbolId, exchange, symbolType, quantity);
                        }
                     }
                  }

                  // The trade takes the resolved instrument's SymbolId, not necessarily the row's
                  // route.
                  Trade trade = new Trade(instrument.getSymbolId());
                  trade.setInstrument(instrument);
                  // A row whose account cannot be found is dropped without logging.
                  Account account = ApiAccess.INSTANCE.getAccountManager().findAccount(row.get(TradeColumn.TR_ACCOUNT.getId()));
                  if(account != null) {
                     trade.setAccountId(account.getId());
                     // An unparsable leverage keeps the Trade's default leverage.
                     Short leverage = StringsKt.toShortOrNull(row.get(TradeColumn.TR_LEVERAGE.getId()));
                     if(leverage == null) {
                        leverage = trade.getLeverage();
                     }

                     trade.setLeverage(leverage);
                     trade.setProductType(ProductType.Companion.fromString(row.get(TradeColumn.TR_PRODUCT_TYPE.getId())));
                     // Long.parseLong, Double.parseDouble and new BigDecimal throw on empty text,
                     // so any missing time, exposure, trade id, quantity or price drops the row.
                     trade.setTime(new Date(Long.parseLong(row.get(TradeColumn.TR_TIME.getId()))));
                     trade.setExposure(Double.parseDouble(row.get(TradeColumn.TR_EXPOSURE.getId())));
                     trade.setTradeId(Long.parseLong(row.get(TradeColumn.TR_TRADE_ID.getId())));
                     trade.setQuantity(new BigDecimal(quantity));
                     trade.setPrice(new BigDecimal(row.get(TradeColumn.TR_PRICE.getId())));
                     // Unknown or unsupported order types discard the trade after the fields above
                     // are already set, so nothing partial reaches the list or the session.
                     Integer orderType = this.toOrderTypeId(row.get(TradeColumn.TR_TYPE.getId()));
                     if(!CollectionsKt.contains(OrderTypes.Companion.getSupportedTypes(), orderType)) {
                        orderType = null;
                     }

                     if(orderType != null) {
                        trade.setOrderType(orderType.intValue());
                        // The fee, profit, order id, cross price, volume and rebates are all
                        // mandatory numbers; any blank among them drops the row.
                        trade.setFee(Double.parseDouble(row.get(TradeColumn.TR_EXEC_FEE.getId())));
                        trade.setProfit(Double.parseDouble(row.get(TradeColumn.TR_PROFIT.getId())));
                        // The net profit is the plain sum of profit and fee: a profit of 12.5 with
                        // a fee of -0.5 gives 12.0.
                        trade.setNetProfit(Double.valueOf(trade.getProfit() + trade.getFee()));
                        trade.setOrderId(Long.parseLong(row.get(TradeColumn.TR_ORDER_ID.getId())));
                        trade.setCrossPrice(Double.parseDouble(row.get(TradeColumn.TR_CROSS_PRICE.getId())));
                        trade.setTradeVolume(new BigDecimal(row.get(TradeColumn.TR_TRADE_VOLUME.getId())));
                        trade.setRebates(Double.parseDouble(row.get(TradeColumn.TR_REBATES.getId())));
                        trade.setSide(Intrinsics.areEqual(row.get(TradeColumn.TR_OPERATION.getId()), "Buy") ? 0 : 1);
                        Quote bought = trade.getBought();
                        // The bought and sold cells are read with getOrNull, so short rows keep
                        // the Quote's existing values.
                        String boughtValue = CollectionsKt.getOrNull(row, TradeColumn.TR_BOUGHT.getId());
                        if(boughtValue == null) {
                           boughtValue = trade.getBought().getValue();
                        }

                        bought.setValue(this.formatAmount(boughtValue));
                        Quote sold = trade.getSold();
                        String soldValue = CollectionsKt.getOrNull(row, TradeColumn.TR_SOLD.getId());
                        if(soldValue == null) {
                           soldValue = trade.getSold().getValue();
                        }

                        sold.setValue(this.formatAmount(soldValue));
                        trade.setExecutionVenue(row.get(TradeColumn.TR_EXECUTION_VENUE.getId()));
                        // The external ids are optional: missing or empty cells leave the trade's
                        // values as they were.
                        String externalId = CollectionsKt.getOrNull(row, TradeColumn.TR_EXTERNAL_ID.getId());
                        if(externalId != null && externalId.length() > 0) {
                           trade.setExternalId(externalId);
                        }

                        String externalOrderId = CollectionsKt.getOrNull(row, TradeColumn.TR_EXTERNAL_ORDER_ID.getId());
                        if(externalOrderId != null && externalOrderId.length() > 0) {
                           trade.setExternalOrderId(externalOrderId);
                        }

                        trades.add(trade);
                        // The trade is stored in the session map under trade.getKey(), so parsing
                        // the same trade again replaces the earlier entry; this happens row by
                        // row, before the sort.
                        ApiAccess.INSTANCE.getSession().getTrades().put(trade.getKey(), trade);
                     }
                  }
               }
            } catch (Exception e) {
                // Logged under the "OrderBox" tag; the trade is neither listed nor stored in the
                // session.
                ApiAccess.INSTANCE.getLogger().error("OrderBox", e);
            }

            if(index == 0) {
               break;
            }

            index = next;
         } while(true);
      }

      // The returned list is sorted in place with TradeComparator after all rows are read.
      Collections.sort(trades, new TradeComparator());
      return trades;
   }

   /**
    * Builds orders from an auto-invest report without any instrument or account lookup; a row
    * needs a numeric tradable id and a numeric order id, or it is skipped silently.
    */
   public final List<Order> parseAutoInvestHistory(List<List<String>> reportContent) {
      ArrayList<Order> orders = new ArrayList<>();
      int index = reportContent.size() - 1;
      if(0 <= index) {
         do {
            int next = index - 1;

            try {
               List<String> row = reportContent.get(index);
               // Rows are read from last to first, and the final sort decides the order that is
               // returned.
               Long tradableId = StringsKt.toLongOrNull(row.get(AutoInvestColumn.TRADABLE_INSTRUMENT_ID.getId()));
               if(tradableId != null) {
                  String routeName = row.get(AutoInvestColumn.ROUTE_NAME.getId());
                  Route route = ApiAccess.INSTANCE.getSession().getRouteManager().findRoute(routeName);
                  // The route is found by name, and an unknown name gives -1, as in the other
                  // parsers.
                  SymbolId symbolId = new SymbolId(route == null ? -1 : route.getId(), tradableId.longValue(), false, 0);
                  String amount = row.get(AutoInvestColumn.AMOUNT.getId());
                  Long orderId = StringsKt.toLongOrNull(row.get(AutoInvestColumn.ORDER_ID.getId()));
                  if(orderId != null) {
                     String currency = row.get(AutoInvestColumn.CURRENCY.getId());
                     OrderStatus status = this.toOrderStatus(row.get(AutoInvestColumn.EXECUTION_TYPE.getId()));
                     String dateTime = row.get(AutoInvestColumn.DATETIME.getId());
                     String panel = row.get(AutoInvestColumn.PANEL.getId());
                     String rejectionReason = row.get(AutoInvestColumn.REJECTION_REASON.getId());
                     // A row too short to hold the validity column yields "", which toValidityCode
                     // maps to the GTC code 2.
                     String validity = CollectionsKt.getOrNull(row, AutoInvestColumn.VALIDITY.getId());
                     if(validity == null) {
                        validity = "";
                     }

                     byte validityCode = this.toValidityCode(validity);
                     // toBigDecimalOrNull keeps an unparsable price from failing the row; it is
                     // replaced by the order's default price below.
                     BigDecimal price = StringsKt.toBigDecimalOrNull(row.get(AutoInvestColumn.PRICE.getId()));
                     Order order = new Order(symbolId);
                     order.setOrderId(orderId.longValue());
                     // The account id is taken as parsed, with 0 when it is not a number; it is
                     // not checked against the account manager.
                     Integer accountId = StringsKt.toIntOrNull(row.get(AutoInvestColumn.ACCOUNT_ID.getId()));
                     order.setAccountId(accountId == null ? 0 : accountId.intValue());
                     // Amount and datetime are parsed strictly, so an empty amount or a
                     // non-numeric date drops the row through the catch.
                     order.setQuantity(new BigDecimal(amount));
                     order.setCurrency(currency);
                     order.setStatus(status);
                     // DATETIME holds epoch milliseconds.
                     order.setCreateTime(new Date(Long.parseLong(dateTime)));
                     order.setValidity(validityCode);
                     // Falls back to the order's current price so setPrice never receives null
                     // from this path.
                     if(price == null) {
                        price = order.getPrice();
                     }

                     order.setPrice(price);
                     // A panel that is not a number, or an id that fromId does not know, becomes
                     // OrderSource.MOB_OTHER.
                     OrderSource source = OrderSource.Companion.fromId(StringsKt.toIntOrNull(panel));
                     if(source == null) {
                        source = OrderSource.MOB_OTHER;
                     }

                     order.setSource(source);
                     order.setRejectionReason(rejectionReason);
                     orders.add(order);
                  }
               }
            } catch (Exception e) {
                ApiAccess.INSTANCE.getLogger().error("exception in parseAutoInvestHistoryFromReport", e);
            }

            if(index == 0) {
               break;
            }

            index = next;
         } while(true);
      }

      // Returns a new list sorted by ReverseOrderComparator, so the newest create time comes first
      // whatever order the rows arrived in.
      return CollectionsKt.sortedWith(orders, new ReverseOrderComparator<Order>());
   }
}
