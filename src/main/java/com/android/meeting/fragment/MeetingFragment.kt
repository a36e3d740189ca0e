/*
 * Every request goes through post, and every reply or button result reaches handler on the main
 * looper as a result code. handler owns the screen: it reloads, swaps the contents of the meetings
 * list the adapter shares, and shows or hides the state line. stateView lives from onCreateView to
 * onDestroyView, and handler drops every message while it is null.
 */
package com.android.meeting.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.android.app.event.EventProcessor
import com.android.app.global.Tag
import com.android.app.global.UrlData
import com.android.common.http.okhttp.OkHttpAnsy
import com.android.custom.http.BaseHttpHandler
import com.android.meeting.adapter.MeetingAdapter
import com.android.meeting.beans.MeetListBean
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.util.MapUtil
import com.android.util.UIUtils
import com.jalravel.umsapp.aphone.appid213.R

import java.net.URLEncoder

/**
 * These codes are only Message.what values read by handler, so they must stay distinct from each
 * other.
 */
private const val NET_ERROR_CODE = 10000//网络错误

private const val MEETING_LIST_ERROR_CODE = 100001//会议列表加载失败

private const val MEETING_LOAD_SUCCESS = 100002//会议列表加载成功

private const val MEETING_DELETE_ERROR = 100003

private const val MEETING_EMPTY_CODE = 100004//empty

private const val MEETING_REFRESH_CODE = 100005//刷新

private const val MEETING_LOAD_END_CODE = 100006//loadMoreEnd

private const val MEETING_DELETE_SUCCESS = 100007

/**
 * The user's meetings (MEETING_LIST_URL), one MeetingAdapter row each. Replies and row buttons
 * come to [handler] as the result codes above: the list, an empty list or an error shows in the
 * state line (a tap on it reloads), a cancelled meeting (DELETE_MEETING_URL) refreshes the list.
 * Invite shares the meeting; join opens its room (LOGIN_MEETING) and keeps the meeting session.
 */
class MeetingFragment : Fragment() {
    /**
     * The adapter was given this same ArrayList, so rows change only by mutating it in place and
     * then notifying the adapter.
     */
    private val meetings = ArrayList<MeetListBean.DataBean.ListBean>()
    private val adapter = MeetingAdapter(R.layout.l_meeting_item, meetings)
    private var stateView: TextView? = null

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Replies that arrive after onDestroyView find stateView null and are dropped, reload
            // requests included, so no destroyed view is touched.
            val state = stateView ?: return
            when (msg.what) {
                // A successful cancel reloads the whole list from the server rather than removing
                // the row locally.
                MEETING_REFRESH_CODE, MEETING_DELETE_SUCCESS -> loadMeetings()
                MEETING_LOAD_SUCCESS, MEETING_EMPTY_CODE -> {
                    // The empty case carries an empty list, so clearing here also removes stale
                    // rows; the state line then shows the empty text, while a non-empty list
                    // passes null to hide it.
                    meetings.clear()
                    @Suppress("UNCHECKED_CAST")
                    meetings.addAll(msg.obj as List<MeetListBean.DataBean.ListBean>)
                    adapter.notifyDataSetChanged()
                    showState(state, if (msg.what == MEETING_EMPTY_CODE) getString(R.string.meeting_empty) else null)
                }
                MEETING_LIST_ERROR_CODE -> showState(state, msg.obj as String)
                NET_ERROR_CODE -> showState(state, getString(R.string.meeting_net_error))
                // A failed cancel only toasts the server's errmsg; the list stays as it was.
                MEETING_DELETE_ERROR -> UIUtils.showToast(activity, msg.obj as String)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.f_meeting, container, false)
        val list: RecyclerView = view.findViewById(R.id.meeting_list)!!
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        adapter.setOnItemChildClickListener { _, child, position ->
            val meeting = meetings.getOrNull(position)
            when {
                meeting == null -> {}
                child.id == R.id.inviteMeeting -> invite(meeting)
                child.id == R.id.deleteMeeting -> post(Tag.DELETE_MEETING_URL, meetingId(meeting),
                        { handler.sendEmptyMessage(MEETING_DELETE_SUCCESS) },
                        { handler.obtainMessage(MEETING_DELETE_ERROR, it).sendToTarget() })
                // Join hands only the reply's data map to joined; its error goes to a toast, not
                // the state line.
                child.id == R.id.joinMeeting -> post(Tag.LOGIN_MEETING, meetingId(meeting), { joined(MapUtil.getMap(it, "data")) }) {
                    UIUtils.showToast(activity, it)
                }
            }
        }
        stateView = view.findViewById(R.id.meeting_state)
        stateView!!.setOnClickListener { handler.sendEmptyMessage(MEETING_REFRESH_CODE) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stateView = null
    }

    override fun onResume() {
        super.onResume()
        // Queued rather than called directly, so the load passes handler's stateView check; each
        // return to the front fetches the list afresh.
        handler.sendEmptyMessage(MEETING_REFRESH_CODE)
    }

    private fun showState(state: TextView, text: String?) {
        state.text = text
        state.visibility = if (text == null) View.GONE else View.VISIBLE
    }

    private fun loadMeetings() {
        post(Tag.MEETING_LIST_URL, HashMap(), { reply ->
            val list = (reply as JSONObject).toJavaObject(MeetListBean::class.java).data?.list ?: emptyList()
            handler.obtainMessage(if (list.isEmpty()) MEETING_EMPTY_CODE else MEETING_LOAD_SUCCESS, list).sendToTarget()
        }) { handler.obtainMessage(MEETING_LIST_ERROR_CODE, it).sendToTarget() }
    }

    /**
     * A null id is sent as an empty meetingId, not omitted.
     */
    private fun meetingId(meeting: MeetListBean.DataBean.ListBean) = hashMapOf("meetingId" to (meeting.id ?: ""))

    /** Posts params to the URL of key: an errcode "0" reply to onOk, another's errmsg to onError. */
    private fun post(key: String, params: Map<String, String>, onOk: (Map<*, *>) -> Unit, onError: (String) -> Unit) {
        val url = MapUtil.getString(UrlData.getUrlData(), key)
        OkHttpAnsy.getInstance(activity).doPost(url, params, object : BaseHttpHandler() {
            override fun onMessageHandle(msg: Message) {
                val reply = msg.obj as Map<*, *>
                // Only an errcode whose text is exactly "0" counts as success; anything else, a
                // missing one included, goes to onError with errmsg.
                if ("0" == MapUtil.getString(reply, "errcode")) {
                    onOk(reply)
                } else {
                    onError(MapUtil.getString(reply, "errmsg"))
                }
            }

            override fun onExceptionHandle(msg: Message) {
                // A transport failure of any request, whether list, cancel or join, shows as the
                // network error in the state line and never reaches that request's onError.
                handler.sendEmptyMessage(NET_ERROR_CODE)
            }
        })
    }

    /** Keeps the meeting session of a join reply and opens the meeting's room. */
    private fun joined(session: Map<String, Any>) {
        val context = activity ?: return
        val preferences = MeetingSharedPreferences(context)
        // Each assignment is its own apply() under the property's name, so the three values are
        // saved one by one.
        preferences.token = MapUtil.getString(session, "token")
        preferences.uid = MapUtil.getString(session, "uid")
        preferences.meetingUserNid = MapUtil.getString(session, "meetingUserNid")
        // The room url is URL-encoded so its own ? and & stay inside the url parameter of the
        // action.
        EventProcessor.getInstance().addAction("umsapp://view/webview?url="
                + URLEncoder.encode(MapUtil.getString(session, "url"), "UTF-8"), context)
    }

    private fun invite(meeting: MeetListBean.DataBean.ListBean) {
        // The argument order of name, start time and id must match the placeholders of
        // meeting_invite_text.
        val text = getString(R.string.meeting_invite_text, meeting.name, meeting.startTime, meeting.id)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.meeting_invite)))
    }
}
