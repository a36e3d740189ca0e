package com.android.meeting.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A meeting's state codes (goingtype) and its duration as shown.
 */
object MeetingStatus {
    const val TYPE_NOT_START = 0

    const val TYPE_START = 1

    const val TYPE_END = 2

    /**
     * The time from startTime to stopTime ("yyyy-MM-dd HH:mm"), e.g. "1小时30分钟"; "" when
     * either does not parse.
     */
    fun getTimeDistance(startTime: String?, stopTime: String?): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        val minutes = try {
            (format.parse(stopTime ?: "")!!.time - format.parse(startTime ?: "")!!.time) / 60000
        } catch (e: ParseException) {
            return ""
        }
        return if (minutes >= 60) "${minutes / 60}小时${minutes % 60}分钟" else "${minutes}分钟"
    }
}
