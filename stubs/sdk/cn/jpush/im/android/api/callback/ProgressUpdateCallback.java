// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.callback.ProgressUpdateCallback (not
// served by any registry). The app only keeps and looks up instances of it (CallbackRegistry).
package cn.jpush.im.android.api.callback;

public abstract class ProgressUpdateCallback {
}
