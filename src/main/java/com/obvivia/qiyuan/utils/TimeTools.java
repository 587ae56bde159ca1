/*
 * Tells whether at least three days have passed since a millisecond timestamp.
 */
package com.obvivia.qiyuan.utils;

public class TimeTools {

    /**
     * 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;

    // 距给定时间（毫秒）是否已满3天
    public static boolean isThan3Days(long time) {
        return System.currentTimeMillis() - time >= THREE_DAYS;
    }
}
