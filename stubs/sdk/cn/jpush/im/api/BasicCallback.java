// Stand-in for the JMessage IM SDK's cn.jpush.im.api.BasicCallback (not served by any registry):
// the result of a call, 0 for success, else an error code and message.
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
