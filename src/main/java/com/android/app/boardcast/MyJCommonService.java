/*
 * Subclass of JPush's JCommonService that adds no behavior of its own.
 */
package com.android.app.boardcast;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
    private static final String TAG = "JpushReceiver";
}
