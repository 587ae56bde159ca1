/*
 * Gives out one shared Logger whose tag is fixed when it is created; callers reach it through
 * getLogger because the constructor is private.
 */
package com.obvivia.qiyuan.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogManager {

    private static final Logger mLogger = new Logger("qiyuan");

    public static Logger getLogger() {
        return mLogger;
    }

    public static class Logger {
        private final String tag;

        private Logger(String tag) {
            this.tag = tag;
        }

        // 按String.format格式化后以error级别输出
        public void e(String format, Object... args) {
            // Formatting always runs, so a literal percent sign has to be written as %%.
            Log.e(tag, String.format(format, args));
        }
    }
}
