package com.android.meeting.beans

/**
 * A meeting's details: zxlist, the attendees.
 */
class MeetingInfo {
    var zxlist: List<ZxlistBean>? = null

    class ZxlistBean {
        var nickname: String? = null
        var mobile: String? = null
        var zx_avatar: String? = null
    }
}
