/*
 * Abstract broadcast receiver with no members, leaving onReceive to subclasses.
 */
package com.android.todaystepcounter;

import android.content.BroadcastReceiver;

public abstract class BaseClickBroadcast extends BroadcastReceiver {

}
