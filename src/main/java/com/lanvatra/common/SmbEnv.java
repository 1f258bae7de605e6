/*
 * Holds a process-wide trade environment code in an AtomicInteger, which callers switch and read
 * and which starts at TRADE_ONLINE (0).
 */
package com.lanvatra.common;

import java.util.concurrent.atomic.AtomicInteger;

public class SmbEnv {
    public static final int TRADE_ONLINE = 0;
    public static final int TRADE_TESTING = 1;
    public static final int TRADE_SANDBOX = 2;
    public static final int TRADE_TESTING_V3 = 3;
    private static AtomicInteger TradeEnv = new AtomicInteger(0);

    /**
     * Stores any int as given, with no range check.
     */
    public static void switchTradeEnv(int tradeEnv) {
        TradeEnv.set(tradeEnv);
    }

    public static int getTradeTradeEnv() {
        return TradeEnv.get();
    }
}
