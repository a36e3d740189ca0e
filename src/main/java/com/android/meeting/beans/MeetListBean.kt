package com.android.meeting.beans

/**
 * The meeting-list reply: {data:{list:[{id, name, startTime, stopTime, goingtype}]}}, times as
 * "yyyy-MM-dd HH:mm" and goingtype one of MeetingStatus's TYPE_ codes.
 */
class MeetListBean {
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null

        class ListBean {
            var id: String? = null
            var name: String? = null
            var startTime: String? = null
            var stopTime: String? = null
            var goingtype: Int = 0
        }
    }
}
