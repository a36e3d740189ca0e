/*
 * Plain cache bean for one group announcement, extending the IM library's GroupAnnouncement with
 * its own private fields. Each getter returns exactly what its setter last stored, with no checks
 * or conversions. Values left unset stay 0, false or null.
 */
package cn.zensaro.biz.model;

import cn.jpush.im.android.api.model.GroupAnnouncement;

/**
 * A group announcement as stored in the local cache: its id, text, publisher, times, top flag
 * and group.
 */
public class GroupAnnouncementInfo extends GroupAnnouncement {
    private int announceID;
    private String text;
    private long publisherUid;
    private long ctime;
    /**
     * Nothing ties top to topTime: each has its own setter, so a caller that clears top must also
     * reset topTime itself if it wants them to agree.
     */
    private boolean top;
    private long topTime;
    /**
     * The group id is a long while announceID is an int, so the two ids are not interchangeable.
     */
    private long groupID;

    public int getAnnounceID() {
        return announceID;
    }

    public void setAnnounceID(int announceID) {
        this.announceID = announceID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getPublisherUid() {
        return publisherUid;
    }

    public void setPublisherUid(long publisherUid) {
        this.publisherUid = publisherUid;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public long getGroupID() {
        return groupID;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }
}
