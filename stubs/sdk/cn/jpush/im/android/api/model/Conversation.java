// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.model.Conversation (not served by any
// registry): a conversation of one user of the in-memory client (see JMessageClient) with a user or
// a group, holding its messages and the count of unread ones.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.JMessageClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation {
    private static final Map<String, List<Conversation>> BY_OWNER = new HashMap<>();

    private final Object targetInfo;
    private final List<Message> messages = new ArrayList<>();
    private int unreadCount;

    private Conversation(Object targetInfo) {
        this.targetInfo = targetInfo;
    }

    /** The conversations of a user, in the order they were opened (JMessageClient keeps them). */
    public static synchronized List<Conversation> listOf(String owner) {
        List<Conversation> list = BY_OWNER.get(owner);
        if (list == null) {
            list = new ArrayList<>();
            BY_OWNER.put(owner, list);
        }
        return list;
    }

    /** The owner's conversation with a UserInfo or GroupInfo target, opened when missing. */
    public static synchronized Conversation open(String owner, Object targetInfo) {
        String targetId = idOf(targetInfo);
        for (Conversation conversation : listOf(owner)) {
            if (conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        Conversation conversation = new Conversation(targetInfo);
        listOf(owner).add(conversation);
        return conversation;
    }

    /** Opens the logged-in user's conversation with another user; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null) {
            return null;
        }
        UserInfo target = JMessageClient.getUserInfo(userName);
        return open(me.getUserName(), target != null ? target : new UserInfo(userName, me.getAppKey()));
    }

    private static String idOf(Object targetInfo) {
        return targetInfo instanceof GroupInfo
                ? String.valueOf(((GroupInfo) targetInfo).getGroupID())
                : ((UserInfo) targetInfo).getUserName();
    }

    /** The user name of the other user, or the group id. */
    public String getTargetId() {
        return idOf(targetInfo);
    }

    /** A UserInfo for a single conversation, a GroupInfo for a group one. */
    public Object getTargetInfo() {
        return targetInfo;
    }

    public String getTitle() {
        if (targetInfo instanceof GroupInfo) {
            return ((GroupInfo) targetInfo).getGroupName();
        }
        UserInfo user = (UserInfo) targetInfo;
        return user.getNickname() != null ? user.getNickname() : user.getUserName();
    }

    /** A message from the logged-in user, added here; JMessageClient.sendMessage delivers it. */
    public synchronized Message createSendMessage(String contentType, String content) {
        Message message = new Message(JMessageClient.getMyInfo(), targetInfo, contentType, content);
        messages.add(message);
        return message;
    }

    public Message createSendTextMessage(String text) {
        return createSendMessage("text", text);
    }

    /** Adds a message that another user sent; it counts as unread. */
    public synchronized void receive(Message message) {
        messages.add(message);
        unreadCount++;
    }

    public synchronized List<Message> getAllMessage() {
        return new ArrayList<>(messages);
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized void resetUnreadCount() {
        unreadCount = 0;
    }
}
