/*
 * Builds a detail screen for one selected trading record by turning it into display cells, a
 * title, left and right headline cells and a symbol header. Each open method stores the record
 * kind and the key or object needed to find it again, draws the header, fills the shared items
 * list through the matching show method, and passes that list to the view. updateView later
 * repeats the fill for the stored kind, rereading cached records where a key was kept. onResume
 * subscribes to trade update events that call updateView on the main thread; onPause drops that
 * subscription and dispose ends it permanently.
 */
package com.lorrerel.investing.ui.marketinfo;

import com.lorrerel.architecturalpattern.mvp.BasePresenter;
import com.lorrerel.core.events.bus.EventBusHolder;
import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.core.ui.model.CellValue;
import com.lorrerel.core.precision.AccountStatementField;
import com.lorrerel.core.precision.AccountStatementInfoMaker;
import com.lorrerel.core.precision.AssetField;
import com.lorrerel.core.precision.AssetInfoMaker;
import com.lorrerel.core.precision.DividendField;
import com.lorrerel.core.precision.DividendsInfoMaker;
import com.lorrerel.core.precision.IpoField;
import com.lorrerel.core.precision.IpoInfoMaker;
import com.lorrerel.core.precision.OrderColumn;
import com.lorrerel.core.precision.OrderInfoMaker;
import com.lorrerel.core.precision.PositionBalanceField;
import com.lorrerel.core.precision.PositionBalanceInfoMaker;
import com.lorrerel.core.precision.PositionField;
import com.lorrerel.core.precision.PositionInfoMaker;
import com.lorrerel.core.precision.TradeField;
import com.lorrerel.core.precision.TradeInfoMaker;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.entities.AccountStatement;
import com.lorrerel.profinanceapi.model.entities.Asset;
import com.lorrerel.profinanceapi.model.entities.Balance;
import com.lorrerel.profinanceapi.model.entities.Dividend;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.entities.IpoInfo;
import com.lorrerel.profinanceapi.model.entities.Order;
import com.lorrerel.profinanceapi.model.entities.Position;
import com.lorrerel.profinanceapi.model.entities.PositionBalanceEntry;
import com.lorrerel.profinanceapi.model.entities.Trade;
import com.lorrerel.profinanceapi.model.events.TradeUpdateEvent;
import com.lorrerel.profinanceapi.model.ids.PositionBalanceId;
import com.lorrerel.profinanceapi.enums.TransactionType;
import com.lorrerel.tradethepool.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.text.StringsKt;

/**
 * Shows one record at a time. Each open call overwrites infoType and its own key field, and leaves
 * the key fields of other kinds as they were; updateView reads only the field that matches
 * infoType. The field lists set which rows appear and in what order, and each info maker turns one
 * field plus one record into a cell.
 */
public final class MarketInfoPresenter extends BasePresenter<MarketInfoView> {

    private final PositionInfoMaker positionInfoMaker;
    private final OrderInfoMaker orderInfoMaker;
    private final AssetInfoMaker assetInfoMaker;
    private final TradeInfoMaker tradeInfoMaker;
    private final AccountStatementInfoMaker accountStatementInfoMaker;
    private final IpoInfoMaker ipoInfoMaker;
    private final DividendsInfoMaker dividendsInfoMaker;
    private final PositionBalanceInfoMaker positionBalanceInfoMaker;

    /**
     * Only this one list instance is ever used. Every show method clears and refills it in place,
     * and every setItems or showItems call passes this same instance to the view rather than a
     * copy.
     */
    private final List<CellValue> items = new ArrayList<>();
    /**
     * Holds the trade update subscription. onPause calls clear, which disposes current
     * subscriptions but keeps the container usable for the next onResume. dispose makes RxJava
     * dispose anything added afterwards at once, so dispose must follow the last onResume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Stays NONE until the first open call. updateView switches on it to choose the lookup and the
     * show method.
     */
    private InfoType infoType = InfoType.NONE;
    /**
     * Key for ORDER, TRADE and POSITION lookups, boxed to Long for the cache map get. It stays at
     * -1 only until the first openOrder, openTrade or openPosition.
     */
    private long selectedId = -1;
    /**
     * Key into the current account's asset map. ASSET refreshes look it up again each time.
     */
    private String assetSymbol;
    /**
     * Shared by ACCOUNT_STATEMENT and MAM_STATEMENT, with infoType deciding which rows and
     * headline fields render it. Like autoInvestOrder and ipoInfo, updateView renders the stored
     * object itself rather than looking it up again.
     */
    private AccountStatement accountStatement;
    private Order autoInvestOrder;
    /**
     * Shared by IPO_UNCOMING and IPO_LISTED. The kind decides the field list and the headline
     * pair.
     */
    private IpoInfo ipoInfo;
    private Dividend dividend;
    /**
     * Key into the cached position balances. The Balance is taken from the entry for the current
     * account at each lookup, so it is not fixed when the screen opens.
     */
    private PositionBalanceId positionBalanceId;

    /**
     * Row configurations built once in the constructor, each in the order its rows appear.
     * accountStatementFields and mamStatementFields share a field type but come from separate
     * resources; orderFields and autoInvestOrderFields do the same.
     */
    private final List<PositionField> positionFields;
    private final List<PositionBalanceField> positionBalanceFields;
    private final List<OrderColumn> orderFields;
    private final List<OrderColumn> autoInvestOrderFields;
    private final List<TradeField> tradeFields;
    private final List<AssetField> assetFields;
    private final List<AccountStatementField> accountStatementFields;
    private final List<AccountStatementField> mamStatementFields;
    private final List<DividendField> dividendFields;
    private final List<IpoField> ipoUncomingFields;
    private final List<IpoField> ipoListedFields;

    public MarketInfoPresenter(
            PositionInfoMaker positionInfoMaker,
            OrderInfoMaker orderInfoMaker,
            AssetInfoMaker assetInfoMaker,
            TradeInfoMaker tradeInfoMaker,
            AccountStatementInfoMaker accountStatementInfoMaker,
            IpoInfoMaker ipoInfoMaker,
            DividendsInfoMaker dividendsInfoMaker,
            PositionBalanceInfoMaker positionBalanceInfoMaker) {
        super();
        this.positionInfoMaker = positionInfoMaker;
        this.orderInfoMaker = orderInfoMaker;
        this.assetInfoMaker = assetInfoMaker;
        this.tradeInfoMaker = tradeInfoMaker;
        this.accountStatementInfoMaker = accountStatementInfoMaker;
        this.ipoInfoMaker = ipoInfoMaker;
        this.dividendsInfoMaker = dividendsInfoMaker;
        this.positionBalanceInfoMaker = positionBalanceInfoMaker;
        // Splits the resource text on commas using Kotlin split (case-sensitive, no limit) and
        // passes each piece through fromId untrimmed. Pieces for which fromId returns null are
        // dropped. For three ids where only the second is unknown, the list holds the first and
        // third fields in that order. A repeated id is not removed, so it yields two rows.
        positionFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_position_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            PositionField positionField = PositionField.Companion.fromId(id);
            if (positionField != null) {
                list.add(positionField);
            }
        }, ArrayList::addAll);
        positionBalanceFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_positions_balance_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            PositionBalanceField positionBalanceField = PositionBalanceField.Companion.fromId(id);
            if (positionBalanceField != null) {
                list.add(positionBalanceField);
            }
        }, ArrayList::addAll);
        // Working orders and auto-invest history both resolve through OrderColumn.fromId. They
        // read different resources, so their row sets can differ.
        orderFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_working_order_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            OrderColumn orderColumn = OrderColumn.Companion.fromId(id);
            if (orderColumn != null) {
                list.add(orderColumn);
            }
        }, ArrayList::addAll);
        autoInvestOrderFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_auto_invest_history_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            OrderColumn orderColumn = OrderColumn.Companion.fromId(id);
            if (orderColumn != null) {
                list.add(orderColumn);
            }
        }, ArrayList::addAll);
        // Filled orders use TradeField ids. These render Trade objects from the trade cache, not
        // Orders.
        tradeFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_filled_order_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            TradeField tradeField = TradeField.Companion.fromId(id);
            if (tradeField != null) {
                list.add(tradeField);
            }
        }, ArrayList::addAll);
        assetFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_asset_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            AssetField assetField = AssetField.Companion.fromId(id);
            if (assetField != null) {
                list.add(assetField);
            }
        }, ArrayList::addAll);
        accountStatementFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_account_statement_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            AccountStatementField accountStatementField = AccountStatementField.Companion.fromId(id);
            if (accountStatementField != null) {
                list.add(accountStatementField);
            }
        }, ArrayList::addAll);
        // MAM rows reuse AccountStatementField ids from their own resource. This lets the same
        // AccountStatement show a different row set under MAM_STATEMENT.
        mamStatementFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_mam_statement_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            AccountStatementField accountStatementField = AccountStatementField.Companion.fromId(id);
            if (accountStatementField != null) {
                list.add(accountStatementField);
            }
        }, ArrayList::addAll);
        dividendFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_dividend_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            DividendField dividendField = DividendField.Companion.fromId(id);
            if (dividendField != null) {
                list.add(dividendField);
            }
        }, ArrayList::addAll);
        // Upcoming and listed IPOs get separate lists. The open methods and updateView pick one by
        // kind and pass it into showIpoFields.
        ipoUncomingFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_ipo_uncoming_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            IpoField ipoField = IpoField.Companion.fromId(id);
            if (ipoField != null) {
                list.add(ipoField);
            }
        }, ArrayList::addAll);
        ipoListedFields = (List) StringsKt.split(StringResources.INSTANCE.getString(R.string.investing_ipo_listed_full_info), new char[]{','}, false, 0).stream().collect(ArrayList::new, (list, id) -> {
            IpoField ipoField = IpoField.Companion.fromId(id);
            if (ipoField != null) {
                list.add(ipoField);
            }
        }, ArrayList::addAll);
    }

    /**
     * Header for statement entries, which carry no instrument. loadSymbolImage receives the
     * transaction type and the name, or an empty string when name is null. setSymbolName is called
     * only for a non-null name.
     */
    private void showHeader(TransactionType transactionType, String name) {
        MarketInfoView view = getView();
        if (view != null) {
            view.loadSymbolImage(name == null ? "" : name, transactionType);
        }
        if (name != null) {
            MarketInfoView marketInfoView = getView();
            if (marketInfoView != null) {
                marketInfoView.setSymbolName(name);
            }
        }
    }

    /**
     * Record kind shown on the screen. It selects the key field and the show method that
     * updateView uses.
     */
    public enum InfoType {
        NONE,
        POSITION,
        ORDER,
        TRADE,
        ASSET,
        ACCOUNT_STATEMENT,
        IPO_UNCOMING,
        IPO_LISTED,
        DIVIDENDS,
        MAM_STATEMENT,
        POSITIONS_BALANCE,
        AUTO_INVEST_HISTORY
    }

    /**
     * Permanent. After this, any subscription observeTradeUpdates adds is disposed as soon as it
     * is added, so no further refreshes arrive.
     */
    public final void dispose() {
        disposables.dispose();
    }

    /**
     * Every TradeUpdateEvent, whatever record it concerns, triggers a full updateView. observeOn
     * delivers it on the Android main thread, where view calls must run. Calling this twice
     * without clear or dispose in between leaves two subscriptions, and each event then refreshes
     * twice.
     */
    public final void observeTradeUpdates() {
        disposables.add(EventBusHolder.INSTANCE.listen(TradeUpdateEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(tradeUpdateEvent -> updateView()));
    }

    /**
     * Rows follow accountStatementFields, and fields whose makeCell returns null are skipped. The
     * title is the generic operation text, with VALUE on the left and QUANTITY on the right. Each
     * view call fetches getView again and is skipped when it is null, so items is rebuilt even
     * with no view attached.
     */
    private void showAccountStatement(AccountStatement accountStatement) {
        items.clear();
        items.addAll((Collection) accountStatementFields.stream().collect(ArrayList::new, (cells, accountStatementField) -> {
            CellValue cellValue = accountStatementInfoMaker.makeCell(accountStatementField, accountStatement);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_operation_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(accountStatementInfoMaker.makeCell(AccountStatementField.VALUE, accountStatement));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(accountStatementInfoMaker.makeCell(AccountStatementField.QUANTITY, accountStatement));
        }
    }

    /**
     * Auto-invest version of showOrder. It uses the same OrderInfoMaker with
     * autoInvestOrderFields, AUTO_INVEST_QUANTITY on the left and EXEC_TYPE on the right.
     */
    private void showAutoInvest(Order order) {
        items.clear();
        items.addAll((Collection) autoInvestOrderFields.stream().collect(ArrayList::new, (cells, orderColumn) -> {
            CellValue cellValue = orderInfoMaker.makeCell(orderColumn, order);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_order_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(orderInfoMaker.makeCell(OrderColumn.AUTO_INVEST_QUANTITY, order));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(orderInfoMaker.makeCell(OrderColumn.EXEC_TYPE, order));
        }
    }

    /**
     * Adds makeCell's result for every dividend field with no null filter, so items gets one entry
     * per configured field. No title is set here; openDividend sets it before calling.
     */
    private void showDividend(Dividend dividend) {
        items.clear();
        items.addAll((Collection) dividendFields.stream().collect(ArrayList::new, (cells, dividendField) -> {
            cells.add(dividendsInfoMaker.makeCell(dividendField, dividend));
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setLeftField(dividendsInfoMaker.makeCell(DividendField.PER_SHARE, dividend));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setRightField(dividendsInfoMaker.makeCell(DividendField.EX_DIV_DATE, dividend));
        }
    }

    /**
     * Rows skip null cells. The headline shows CURRENT_VALUE_FOR_SELL on the left and SOD_QTY on
     * the right.
     */
    private void showAsset(Asset asset) {
        items.clear();
        items.addAll((Collection) assetFields.stream().collect(ArrayList::new, (cells, assetField) -> {
            CellValue cellValue = assetInfoMaker.makeCell(assetField, asset);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_asset_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(assetInfoMaker.makeCell(AssetField.CURRENT_VALUE_FOR_SELL, asset));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(assetInfoMaker.makeCell(AssetField.SOD_QTY, asset));
        }
    }

    /**
     * Shared by both IPO kinds: the caller chooses the field list and the headline pair. Upcoming
     * uses IPO_MAX and IPO_MIN, and listed uses INITIAL_PRICE and LAST, in both the open methods
     * and updateView, so a change for one kind must be made in both places. Every field adds an
     * entry, with no null filter.
     */
    private void showIpoFields(IpoInfo ipoInfo, List<? extends IpoField> fields, IpoField leftField, IpoField rightField) {
        items.clear();
        items.addAll((Collection) fields.stream().collect(ArrayList::new, (cells, field) -> {
            cells.add(ipoInfoMaker.makeCell(field, ipoInfo));
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_ipo_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(ipoInfoMaker.makeCell(leftField, ipoInfo));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(ipoInfoMaker.makeCell(rightField, ipoInfo));
        }
    }

    /**
     * Does nothing for a null instrument. When useDisplayName is true, the display name is used
     * unless it is null, in which case getName is used; when false, getName is always used. For
     * display name "Acme Holdings" and name "ACM", true shows "Acme Holdings" and false shows
     * "ACM". The logo call passes null as its second argument.
     */
    private void showInstrument(Instrument instrument, boolean useDisplayName) {
        if (instrument != null) {
            MarketInfoView marketInfoView = getView();
            if (marketInfoView != null) {
                marketInfoView.setSymbolLogo(instrument, null);
            }
            MarketInfoView marketInfoView2 = getView();
            if (marketInfoView2 != null) {
                String name = instrument.getDisplayName();
                if (!useDisplayName) {
                    name = null;
                }
                if (name == null) {
                    name = instrument.getName();
                }
                marketInfoView2.setSymbolName(name);
            }
            MarketInfoView marketInfoView3 = getView();
            if (marketInfoView3 != null) {
                marketInfoView3.setSymbolDescription(instrument.getDescription());
            }
        }
    }

    /**
     * Working order rows skip null cells. PRICE goes on the left and SIDE_QUANTITY on the right.
     */
    private void showOrder(Order order) {
        items.clear();
        items.addAll((Collection) orderFields.stream().collect(ArrayList::new, (cells, orderColumn) -> {
            CellValue cellValue = orderInfoMaker.makeCell(orderColumn, order);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_order_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(orderInfoMaker.makeCell(OrderColumn.PRICE, order));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(orderInfoMaker.makeCell(OrderColumn.SIDE_QUANTITY, order));
        }
    }

    /**
     * Position rows skip null cells. NET_PROFIT goes on the left and SIDE_QUANTITY on the right.
     */
    private void showPosition(Position position) {
        items.clear();
        items.addAll((Collection) positionFields.stream().collect(ArrayList::new, (cells, positionField) -> {
            CellValue cellValue = positionInfoMaker.makeCell(positionField, position);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_position_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(positionInfoMaker.makeCell(PositionField.NET_PROFIT, position));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(positionInfoMaker.makeCell(PositionField.SIDE_QUANTITY, position));
        }
    }

    /**
     * Renders one account's Balance, not the whole entry. NET_POSITION_QTY goes on the left and
     * GROSS_PL on the right, under the positions balance title.
     */
    private void showPositionBalance(Balance balance) {
        items.clear();
        items.addAll((Collection) positionBalanceFields.stream().collect(ArrayList::new, (cells, positionBalanceField) -> {
            CellValue cellValue = positionBalanceInfoMaker.makeCell(positionBalanceField, balance);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.positions_balance_title));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(positionBalanceInfoMaker.makeCell(PositionBalanceField.NET_POSITION_QTY, balance));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(positionBalanceInfoMaker.makeCell(PositionBalanceField.GROSS_PL, balance));
        }
    }

    /**
     * Uses the same order details title as showOrder. NET_PROFIT goes on the left and
     * SIDE_QUANTITY on the right.
     */
    private void showTrade(Trade trade) {
        items.clear();
        items.addAll((Collection) tradeFields.stream().collect(ArrayList::new, (cells, tradeField) -> {
            CellValue cellValue = tradeInfoMaker.makeCell(tradeField, trade);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_order_details));
        }
        MarketInfoView marketInfoView = getView();
        if (marketInfoView != null) {
            marketInfoView.setLeftField(tradeInfoMaker.makeCell(TradeField.NET_PROFIT, trade));
        }
        MarketInfoView marketInfoView2 = getView();
        if (marketInfoView2 != null) {
            marketInfoView2.setRightField(tradeInfoMaker.makeCell(TradeField.SIDE_QUANTITY, trade));
        }
    }

    /**
     * Redraws the rows, title and headline fields of the current record. It leaves the symbol
     * header as the open method set it. Cached kinds are looked up again by their stored key, so
     * updated values appear. When a lookup finds nothing, the branch does nothing and items keeps
     * its previous contents. showItems runs after the switch whichever branch was taken.
     */
    private void updateView() {
        switch (infoType) {
            case ORDER:
                // Long.valueOf boxes the id to match the cache key. get returns null when no order
                // has that id, and then nothing is redrawn.
                Order order = (Order) ApiAccess.INSTANCE.getConnection().getCache().getOrders().get(Long.valueOf(selectedId));
                if (order != null) {
                    showOrder(order);
                    break;
                }
                break;
            case AUTO_INVEST_HISTORY:
                Order order2 = autoInvestOrder;
                if (order2 != null) {
                    showAutoInvest(order2);
                    break;
                }
                break;
            case TRADE:
                Trade trade = (Trade) ApiAccess.INSTANCE.getConnection().getCache().getTrades().get(Long.valueOf(selectedId));
                if (trade != null) {
                    showTrade(trade);
                    break;
                }
                break;
            case POSITION:
                Position position = (Position) ApiAccess.INSTANCE.getConnection().getCache().getPositions().get(Long.valueOf(selectedId));
                if (position != null) {
                    showPosition(position);
                    break;
                }
                break;
            case ASSET:
                // Read from whichever account is current at refresh time, so a change of current
                // account changes which asset map is searched.
                Asset asset = (Asset) ((Map) SettingsHolder.FeatureFlags.getInstance().getCurrentAccount().getAssets()).get(assetSymbol);
                if (asset != null) {
                    showAsset(asset);
                    break;
                }
                break;
            case ACCOUNT_STATEMENT:
                AccountStatement accountStatement = this.accountStatement;
                if (accountStatement != null) {
                    showAccountStatement(accountStatement);
                    break;
                }
                break;
            case MAM_STATEMENT:
                AccountStatement accountStatement2 = this.accountStatement;
                if (accountStatement2 != null) {
                    showMamStatement(accountStatement2);
                    break;
                }
                break;
            case IPO_UNCOMING:
                IpoInfo ipoInfo = this.ipoInfo;
                if (ipoInfo != null) {
                    showIpoFields(ipoInfo, ipoUncomingFields, IpoField.IPO_MAX, IpoField.IPO_MIN);
                    break;
                }
                break;
            case IPO_LISTED:
                IpoInfo ipoInfo2 = this.ipoInfo;
                if (ipoInfo2 != null) {
                    showIpoFields(ipoInfo2, ipoListedFields, IpoField.INITIAL_PRICE, IpoField.LAST);
                    break;
                }
                break;
            case POSITIONS_BALANCE:
                // Both the cached entry and its Balance for the current account must exist, or
                // nothing is redrawn.
                PositionBalanceEntry positionBalanceEntry = (PositionBalanceEntry) ((Map) ApiAccess.INSTANCE.getConnection().getCache().getPositionBalances()).get(positionBalanceId);
                if (positionBalanceEntry != null) {
                    Balance balance = positionBalanceEntry.getBalance(SettingsHolder.FeatureFlags.getInstance().getCurrentAccount());
                    if (balance != null) {
                        showPositionBalance(balance);
                        break;
                    }
                }
                break;
            case NONE:
                // Show methods run only after an open call has set a non-NONE kind, so under NONE
                // items is still empty, and the empty list is passed to setItems and then to
                // showItems.
                MarketInfoView view = getView();
                if (view != null) {
                    view.setItems(items);
                    break;
                }
                break;
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.showItems(items);
        }
    }

    /**
     * Sets the kind and symbol before the lookup, so later refreshes retry it even if the asset is
     * missing now. In that case the header and items keep whatever the previous record left, and
     * that list is passed to setItems.
     */
    public final void openAsset(String asset) {
        infoType = InfoType.ASSET;
        assetSymbol = asset;
        Asset assetInfo = (Asset) SettingsHolder.FeatureFlags.getInstance().getCurrentAccount().getAssets().get(asset);
        if (assetInfo != null) {
            showInstrument(assetInfo.getInstrument(), true);
            showAsset(assetInfo);
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Draws the instrument header first, then the rows, and finally hands items to the view. An id
     * missing from the order cache leaves the previous contents in place.
     */
    public final void openOrder(long id) {
        infoType = InfoType.ORDER;
        selectedId = id;
        Order order = (Order) ApiAccess.INSTANCE.getConnection().getCache().getOrders().get(Long.valueOf(id));
        if (order != null) {
            showInstrument(order.getInstrument(), true);
            showOrder(order);
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Same flow as openOrder, using the trade cache and the filled-order rows.
     */
    public final void openTrade(long id) {
        infoType = InfoType.TRADE;
        selectedId = id;
        Trade trade = (Trade) ApiAccess.INSTANCE.getConnection().getCache().getTrades().get(Long.valueOf(id));
        if (trade != null) {
            showInstrument(trade.getInstrument(), true);
            showTrade(trade);
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Same flow as openOrder, using the position cache and the position rows.
     */
    public final void openPosition(long id) {
        infoType = InfoType.POSITION;
        selectedId = id;
        Position position = (Position) ApiAccess.INSTANCE.getConnection().getCache().getPositions().get(Long.valueOf(id));
        if (position != null) {
            showInstrument(position.getInstrument(), true);
            showPosition(position);
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * The only open method that passes useDisplayName false, so the header shows the instrument's
     * plain name. The Balance is chosen for the current account, and a missing entry or balance
     * leaves the previous items.
     */
    public final void openPositionBalance(PositionBalanceId positionBalanceId2) {
        infoType = InfoType.POSITIONS_BALANCE;
        positionBalanceId = positionBalanceId2;
        PositionBalanceEntry positionBalanceEntry = (PositionBalanceEntry) ApiAccess.INSTANCE.getConnection().getCache().getPositionBalances().get(positionBalanceId2);
        if (positionBalanceEntry != null) {
            Balance balance = positionBalanceEntry.getBalance(SettingsHolder.FeatureFlags.getInstance().getCurrentAccount());
            if (balance != null) {
                showInstrument(balance.getInstrument(), false);
                showPositionBalance(balance);
            }
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * ipoInfo2 must not be null, since it is dereferenced at once. The tradable instrument is
     * preferred, and the base instrument is used only when the tradable one is null.
     */
    public final void openIpoUncoming(IpoInfo ipoInfo2) {
        infoType = InfoType.IPO_UNCOMING;
        ipoInfo = ipoInfo2;
        Instrument instrument = ipoInfo2.getTradableInstrument();
        if (instrument == null) {
            instrument = ipoInfo2.getInstrument();
        }
        showInstrument(instrument, true);
        showIpoFields(ipoInfo2, ipoUncomingFields, IpoField.IPO_MAX, IpoField.IPO_MIN);
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Same as openIpoUncoming, but with the listed rows and the INITIAL_PRICE and LAST headline.
     */
    public final void openIpoListed(IpoInfo ipoInfo2) {
        infoType = InfoType.IPO_LISTED;
        ipoInfo = ipoInfo2;
        Instrument instrument = ipoInfo2.getTradableInstrument();
        if (instrument == null) {
            instrument = ipoInfo2.getInstrument();
        }
        showInstrument(instrument, true);
        showIpoFields(ipoInfo2, ipoListedFields, IpoField.INITIAL_PRICE, IpoField.LAST);
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Sets the dividend title itself because showDividend sets none. dividend2 must not be null.
     */
    public final void openDividend(Dividend dividend2) {
        infoType = InfoType.DIVIDENDS;
        dividend = dividend2;
        MarketInfoView view = getView();
        if (view != null) {
            view.setTitle(StringResources.INSTANCE.getString(R.string.investing_dividend_details));
        }
        showInstrument(dividend2.getInstrument(), true);
        showDividend(dividend2);
        MarketInfoView view2 = getView();
        if (view2 != null) {
            view2.setItems(items);
        }
    }

    /**
     * Statement entries get no instrument header. showHeader uses the OPERATION_TYPE cell's text
     * as the name, or null when makeCell returns no cell, and the transaction type for the image.
     * accountStatement2 must not be null.
     */
    public final void openAccountStatement(AccountStatement accountStatement2) {
        infoType = InfoType.ACCOUNT_STATEMENT;
        accountStatement = accountStatement2;
        CellValue operationType = accountStatementInfoMaker.makeCell(AccountStatementField.OPERATION_TYPE, accountStatement2);
        showHeader(accountStatement2.getTransactionType(), operationType != null ? operationType.getText() : null);
        showAccountStatement(accountStatement2);
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Same header as openAccountStatement. Only the rows, the title and the left field differ,
     * through showMamStatement.
     */
    public final void openMamStatement(AccountStatement accountStatement2) {
        infoType = InfoType.MAM_STATEMENT;
        accountStatement = accountStatement2;
        CellValue operationType = accountStatementInfoMaker.makeCell(AccountStatementField.OPERATION_TYPE, accountStatement2);
        showHeader(accountStatement2.getTransactionType(), operationType != null ? operationType.getText() : null);
        showMamStatement(accountStatement2);
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Accepts null. The kind still switches and autoInvestOrder is cleared, the header and rows
     * are left as they were, and the existing items are passed to setItems.
     */
    public final void openAutoInvestOrder(Order order) {
        infoType = InfoType.AUTO_INVEST_HISTORY;
        autoInvestOrder = order;
        if (order != null) {
            showInstrument(order.getInstrument(), true);
            showAutoInvest(order);
        }
        MarketInfoView view = getView();
        if (view != null) {
            view.setItems(items);
        }
    }

    /**
     * Rows follow mamStatementFields and skip null cells. AMOUNT goes on the left where the
     * account statement uses VALUE, and QUANTITY on the right.
     */
    private void showMamStatement(AccountStatement accountStatement2) {
        items.clear();
        items.addAll((Collection) mamStatementFields.stream().collect(ArrayList::new, (cells, accountStatementField) -> {
            CellValue cellValue = accountStatementInfoMaker.makeCell(accountStatementField, accountStatement2);
            if (cellValue != null) {
                cells.add(cellValue);
            }
        }, ArrayList::addAll));
        MarketInfoView view = getView();
        if (view != null) {
            // The account name is the title; without one, the generic operation title is shown
            Account account = accountStatement2.getAccount();
            String title;
            if (account == null || (title = account.getName()) == null) {
                title = StringResources.INSTANCE.getString(R.string.investing_operation_details);
            }
            view.setTitle(title);
        }
        MarketInfoView view2 = getView();
        if (view2 != null) {
            view2.setLeftField(accountStatementInfoMaker.makeCell(AccountStatementField.AMOUNT, accountStatement2));
        }
        MarketInfoView view3 = getView();
        if (view3 != null) {
            view3.setRightField(accountStatementInfoMaker.makeCell(AccountStatementField.QUANTITY, accountStatement2));
        }
    }

    /** While market info shows, trade updates refresh it from the session cache. */
    public final void onResume() {
        // Each call adds one subscription, so calls must alternate with onPause. updateView then
        // redraws once with current data.
        observeTradeUpdates();
        updateView();
    }

    /**
     * clear, not dispose, so the next onResume can subscribe again.
     */
    public final void onPause() {
        disposables.clear();
    }
}
