package com.android.meeting.fragment

/**
 * Result codes. Each value must stay distinct so that each outcome can be told apart.
 */
private const val NET_ERROR_CODE = 10000//网络错误

private const val MEETING_LIST_ERROR_CODE = 100001//会议列表加载失败

private const val MEETING_LOAD_SUCCESS = 100002//会议列表加载成功

private const val MEETING_DELETE_ERROR = 100003

private const val MEETING_EMPTY_CODE = 100004//empty

private const val MEETING_REFRESH_CODE = 100005//刷新

private const val MEETING_LOAD_END_CODE = 100006//loadMoreEnd

private const val MEETING_DELETE_SUCCESS = 100007
