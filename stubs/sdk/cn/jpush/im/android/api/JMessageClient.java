// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.JMessageClient (not served by any
// registry): an in-memory IM client. It keeps the users it registered with their passwords, the
// logged-in user, groups with their members, and each user's conversations (model.Conversation).
// Callbacks are answered later, posted to the main looper.
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    /** The app treats this code as "already registered" (ActionEnterCorp). */
    public static final int ERROR_USER_EXISTS = 898001;
    // This stand-in's own codes for the other failures.
    public static final int ERROR_USER_NOT_EXIST = 898002;
    public static final int ERROR_WRONG_PASSWORD = 898003;
    public static final int ERROR_NOT_LOGGED_IN = 898004;
    public static final int ERROR_NO_SUCH_GROUP = 898005;

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<Long, GroupInfo> groups = new HashMap<>();
    private static String appKey = "";
    private static UserInfo me;

    /** Answers a callback later on the main thread, as the SDK does. */
    private static void deliver(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Takes the app key from the manifest meta-data JPUSH_APPKEY. */
    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("JPUSH_APPKEY") != null) {
                appKey = String.valueOf(info.metaData.get("JPUSH_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static synchronized void register(String userName, String password, BasicCallback callback) {
        if (users.containsKey(userName)) {
            deliver(() -> callback.gotResult(ERROR_USER_EXISTS, "user exists"));
            return;
        }
        users.put(userName, new UserInfo(userName, appKey));
        passwords.put(userName, password);
        deliver(() -> callback.gotResult(0, "Success"));
    }

    public static synchronized void login(String userName, String password, BasicCallback callback) {
        if (!users.containsKey(userName)) {
            deliver(() -> callback.gotResult(ERROR_USER_NOT_EXIST, "user not exist"));
        } else if (!passwords.get(userName).equals(password)) {
            deliver(() -> callback.gotResult(ERROR_WRONG_PASSWORD, "invalid password"));
        } else {
            me = users.get(userName);
            deliver(() -> callback.gotResult(0, "Success"));
        }
    }

    public static synchronized void logout() {
        me = null;
    }

    /** A copy of the logged-in user's info (change it through updateMyInfo); null when logged out. */
    public static synchronized UserInfo getMyInfo() {
        return me == null ? null : new UserInfo(me);
    }

    /** A registered user's info, or null. */
    public static synchronized UserInfo getUserInfo(String userName) {
        return users.get(userName);
    }

    /** Copies one field of info into the logged-in user's info. */
    public static synchronized void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (me == null) {
            deliver(() -> callback.gotResult(ERROR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        if (field == UserInfo.Field.nickname) {
            me.setNickname(info.getNickname());
        } else {
            me.setAddress(info.getAddress());
        }
        deliver(() -> callback.gotResult(0, "Success"));
    }

    public static synchronized List<Conversation> getConversationList() {
        return me == null ? null : new ArrayList<>(Conversation.listOf(me.getUserName()));
    }

    /** The logged-in user's conversation with a user, or null. */
    public static synchronized Conversation getSingleConversation(String userName) {
        return find(userName);
    }

    /** The logged-in user's conversation of a group, or null. */
    public static synchronized Conversation getGroupConversation(long groupId) {
        return find(String.valueOf(groupId));
    }

    private static Conversation find(String targetId) {
        if (me != null) {
            for (Conversation conversation : Conversation.listOf(me.getUserName())) {
                if (conversation.getTargetId().equals(targetId)) {
                    return conversation;
                }
            }
        }
        return null;
    }

    /** A group with the logged-in user as its first member, and its conversation. */
    public static synchronized void createGroup(String groupName, String groupDesc, CreateGroupCallback callback) {
        if (me == null) {
            deliver(() -> callback.gotResult(ERROR_NOT_LOGGED_IN, "not logged in", 0));
            return;
        }
        GroupInfo group = new GroupInfo(groups.size() + 1, groupName);
        groups.put(group.getGroupID(), group);
        group.members().add(me);
        Conversation.open(me.getUserName(), group);
        deliver(() -> callback.gotResult(0, "Success", group.getGroupID()));
    }

    /** Adds registered users to a group and opens its conversation for them. */
    public static synchronized void addGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            deliver(() -> callback.gotResult(ERROR_NO_SUCH_GROUP, "no such group"));
            return;
        }
        for (String userName : userNames) {
            if (!users.containsKey(userName)) {
                deliver(() -> callback.gotResult(ERROR_USER_NOT_EXIST, "user not exist: " + userName));
                return;
            }
        }
        for (String userName : userNames) {
            UserInfo user = users.get(userName);
            if (!group.members().contains(user)) {
                group.members().add(user);
                Conversation.open(userName, group);
            }
        }
        deliver(() -> callback.gotResult(0, "Success"));
    }

    /** Takes users out of a group. */
    public static synchronized void removeGroupMembers(long groupId, List<String> userNames, BasicCallback callback) {
        GroupInfo group = groups.get(groupId);
        if (group == null) {
            deliver(() -> callback.gotResult(ERROR_NO_SUCH_GROUP, "no such group"));
            return;
        }
        group.members().removeIf(member -> userNames.contains(member.getUserName()));
        deliver(() -> callback.gotResult(0, "Success"));
    }

    /** Delivers a message made by Conversation.createSendMessage to the other user or the group's other members. */
    public static synchronized void sendMessage(Message message) {
        String sender = message.getFromUser().getUserName();
        Object target = message.getTargetInfo();
        if (target instanceof GroupInfo) {
            for (UserInfo member : ((GroupInfo) target).members()) {
                if (!member.getUserName().equals(sender)) {
                    Conversation.open(member.getUserName(), target).receive(message);
                }
            }
        } else {
            UserInfo from = users.containsKey(sender) ? users.get(sender) : message.getFromUser();
            Conversation.open(((UserInfo) target).getUserName(), from).receive(message);
        }
    }
}
