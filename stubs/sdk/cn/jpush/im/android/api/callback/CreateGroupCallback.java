// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.callback.CreateGroupCallback (not
// served by any registry): the result of JMessageClient.createGroup with the new group's id.
package cn.jpush.im.android.api.callback;

public abstract class CreateGroupCallback {
    public abstract void gotResult(int responseCode, String responseMessage, long groupId);
}
