// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.model.GroupInfo (not served by any
// registry): a group of the in-memory client (see JMessageClient) with its members.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private final long groupId;
    private final String groupName;
    private final List<UserInfo> members = new ArrayList<>();

    public GroupInfo(long groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public long getGroupID() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    /** A snapshot of the members. */
    public List<UserInfo> getGroupMembers() {
        return new ArrayList<>(members);
    }

    /** The live member list; JMessageClient changes it. */
    public List<UserInfo> members() {
        return members;
    }
}
