// Stand-in for the JMessage IM SDK's cn.jpush.im.android.api.model.UserInfo (not served by any
// registry): an IM user of the in-memory client (see JMessageClient).
package cn.jpush.im.android.api.model;

public class UserInfo {

    /** The fields that JMessageClient.updateMyInfo can change. */
    public enum Field {
        nickname, address
    }

    private final String userName;
    private final String appKey;
    private String nickname;
    private String address;

    public UserInfo(String userName, String appKey) {
        this.userName = userName;
        this.appKey = appKey;
    }

    /** A copy of another user's info. */
    public UserInfo(UserInfo other) {
        this(other.userName, other.appKey);
        nickname = other.nickname;
        address = other.address;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
