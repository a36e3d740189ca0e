// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.model.GroupAnnouncement (not served by
// any registry). The app uses it only as the base type of its own GroupAnnouncementInfo.
package cn.jpush.im.android.api.model;

public class GroupAnnouncement {
}
