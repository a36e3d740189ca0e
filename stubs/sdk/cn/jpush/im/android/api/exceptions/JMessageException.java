// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.exceptions.JMessageException (not
// served by any registry).
package cn.jpush.im.android.api.exceptions;

public class JMessageException extends Exception {
    public JMessageException(String message) {
        super(message);
    }
}
