/*
 * Ties each report kind to two integer keys and to the column enum and parser method that handle
 * its rows. initHeader takes the header row and calls setId on each column constant whose name
 * matches a cell, passing that cell's index; parseData hands the raw rows to the matching method
 * of the report parser held by ApiAccess. The column constants are shared enum singletons, so the
 * indices they are given are not tied to one report instance.
 */
package com.lorrerel.profinanceapi.enums;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.core.reports.AccountOperationColumn;
import com.lorrerel.profinanceapi.core.reports.AutoInvestColumn;
import com.lorrerel.profinanceapi.core.reports.OperationColumn;
import com.lorrerel.profinanceapi.core.reports.OrderBookColumn;
import com.lorrerel.profinanceapi.core.reports.TradeColumn;
import java.util.List;

public enum ReportType {

    /**
     * Both keys are 202 here; every other report has a record-number key that differs from its
     * report key.
     */
    AUTO_INVEST_HISTORY(202, 202) {
        @Override
        public void initHeader(List<String> reportHeader) {
            // size is the last valid index; an empty header gives -1, and the method returns
            // without touching any column.
            int size = reportHeader.size() - 1;
            if (size >= 0) {
                int index = 0;
                // Walks indices 0 to size inclusive; for each header cell, the first column whose
                // equalsName accepts it gets that index.
                while (true) {
                    int nextIndex = index + 1;
                    for (AutoInvestColumn autoInvestColumn : AutoInvestColumn.values()) {
                        if (autoInvestColumn.equalsName(reportHeader.get(index))) {
                            // The break stops one cell from being given to a second column. A cell
                            // matching no column is skipped, and if two cells match the same
                            // column, setId is called again with the later index.
                            autoInvestColumn.setId(index);
                            break;
                        }
                    }
                    // Example: a three-cell header gives size 2, so the loop visits 0, 1 and 2 and
                    // returns when nextIndex reaches 3.
                    if (nextIndex > size) {
                        return;
                    } else {
                        index = nextIndex;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        public List<?> parseData(List<List<String>> rawData) {
            // The element type of the returned list is decided by the parser method, not by this
            // enum.
            return ApiAccess.INSTANCE.getReportParser().parseAutoInvestHistory(rawData);
        }
    },
    TRADES(117, 197) {
        @Override
        public void initHeader(List<String> reportHeader) {
            // Same header walk as above, matched against TradeColumn.
            int size = reportHeader.size() - 1;
            if (size >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    for (TradeColumn tradeColumn : TradeColumn.values()) {
                        if (tradeColumn.equalsName(reportHeader.get(index))) {
                            tradeColumn.setId(index);
                            break;
                        }
                    }
                    if (nextIndex > size) {
                        return;
                    } else {
                        index = nextIndex;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        public List<?> parseData(List<List<String>> rawData) {
            // The cast to List<?> fails at runtime only if the parser returns something that is
            // not a List.
            return (List<?>) ApiAccess.INSTANCE.getReportParser().parseTrades(rawData);
        }
    },
    ORDER_BOOK(141, 196) {
        @Override
        public void initHeader(List<String> reportHeader) {
            // Same header walk, matched against OrderBookColumn.
            int size = reportHeader.size() - 1;
            if (size >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    for (OrderBookColumn orderBookColumn : OrderBookColumn.values()) {
                        if (orderBookColumn.equalsName(reportHeader.get(index))) {
                            orderBookColumn.setId(index);
                            break;
                        }
                    }
                    if (nextIndex > size) {
                        return;
                    } else {
                        index = nextIndex;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        public List<?> parseData(List<List<String>> rawData) {
            return (List<?>) ApiAccess.INSTANCE.getReportParser().parseOrders(rawData);
        }
    },
    STATEMENT(176, 198) {
        @Override
        public void initHeader(List<String> reportHeader) {
            // Same header walk, matched against OperationColumn.
            int size = reportHeader.size() - 1;
            if (size >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    for (OperationColumn operationColumn : OperationColumn.values()) {
                        if (operationColumn.equalsName(reportHeader.get(index))) {
                            operationColumn.setId(index);
                            break;
                        }
                    }
                    if (nextIndex > size) {
                        return;
                    } else {
                        index = nextIndex;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        public List<?> parseData(List<List<String>> rawData) {
            return ApiAccess.INSTANCE.getReportParser().parseOperationRecords(rawData);
        }
    },
    MAM_SUMMERY(188, 199) {
        @Override
        public void initHeader(List<String> reportHeader) {
            // Same header walk, matched against AccountOperationColumn.
            int size = reportHeader.size() - 1;
            if (size >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    for (AccountOperationColumn accountOperationColumn : AccountOperationColumn.values()) {
                        if (accountOperationColumn.equalsName(reportHeader.get(index))) {
                            accountOperationColumn.setId(index);
                            break;
                        }
                    }
                    if (nextIndex > size) {
                        return;
                    } else {
                        index = nextIndex;
                    }
                }
            } else {
                return;
            }
        }

        @Override
        public List<?> parseData(List<List<String>> rawData) {
            return ApiAccess.INSTANCE.getReportParser().parseAccountOperations(rawData);
        }
    };

    /**
     * Numeric key passed to the constructor for each constant, such as 117 for TRADES.
     */
    private final int key;
    /**
     * Second key stored alongside key; it is 196 to 199 for the other reports and equals key for
     * AUTO_INVEST_HISTORY.
     */
    private final int recordNumberKey;

    private ReportType(int key, int recordNumberKey) {
        this.key = key;
        this.recordNumberKey = recordNumberKey;
    }

    public final int getKey() {
        return this.key;
    }

    public final int getRecordNumberKey() {
        return this.recordNumberKey;
    }

    // Gives each known column of this report the index of its matching header cell.
    public abstract void initHeader(List<String> reportHeader);

    /**
     * Each constant forwards to a different report parser method; rawData is the list of data
     * rows, each a list of cell strings.
     */
    public abstract List<?> parseData(List<List<String>> rawData);
}
