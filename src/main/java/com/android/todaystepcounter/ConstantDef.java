/*
 * Holds a five-minute interval in milliseconds and a handler message code.
 */
package com.android.todaystepcounter;

public class ConstantDef {
    public final static int WHAT_TEST_JLOGGER_DURATION = 5 * 60 * 1000; // 5分钟
    public final static int HANDLER_WHAT_TEST_JLOGGER = 0;

}
