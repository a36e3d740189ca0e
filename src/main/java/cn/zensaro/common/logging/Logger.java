package cn.zensaro.common.logging;

import android.util.Log;

/**
 * The same log output as cn.zensaro.common.log.Logger, with trace for the finest messages.
 */
public class Logger extends cn.zensaro.common.log.Logger {
    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }
}
