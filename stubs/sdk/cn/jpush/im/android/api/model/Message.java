// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.model.Message (not served by any
// registry): one message of the in-memory client, with what the app's chat rows show: its type
// ("text" or the app's own types), its content and the time it was sent.
package cn.jpush.im.android.api.model;

public class Message {
    private final UserInfo fromUser;
    private final Object targetInfo;
    private final String contentType;
    private final String content;
    private final long createTime;

    Message(UserInfo fromUser, Object targetInfo, String contentType, String content) {
        this.fromUser = fromUser;
        this.targetInfo = targetInfo;
        this.contentType = contentType;
        this.content = content;
        this.createTime = System.currentTimeMillis();
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The receiver: a UserInfo, or a GroupInfo for a group message. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
