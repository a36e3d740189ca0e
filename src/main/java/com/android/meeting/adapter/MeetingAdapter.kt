/*
 * Binds one meeting row. BaseQuickAdapter calls convert for each row it shows, passing the row's
 * view holder and its MeetListBean list item. convert fills in the name, start time and duration.
 * It then lets goingtype pick the status label, its colour, and which of the invite, cancel and
 * join buttons show. setMeetingStatus sets the label text and resolves the colour.
 */
package com.android.meeting.adapter

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.android.meeting.beans.MeetListBean
import com.android.meeting.utils.MeetingSharedPreferences
import com.android.meeting.utils.MeetingStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MeetingAdapter(layoutResId: Int, data: List<MeetListBean.DataBean.ListBean>?) : BaseQuickAdapter<MeetListBean.DataBean.ListBean,BaseViewHolder>(layoutResId,data){

    private val preferences: MeetingSharedPreferences by lazy {
        MeetingSharedPreferences(mContext)
    }

    override fun convert(holder: BaseViewHolder, item: MeetListBean.DataBean.ListBean) {
        //获取控件
        var tvMeetingName: TextView = holder.getView(com.jalravel.umsapp.aphone.appid305.R.id.tv_meeting_Name)//会议名
        var tvMeetingStatus: TextView = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.tv_meeting_status)//会议状态
        var tvStartTime: TextView = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.tv_start_time)//开始时间
        var tvMeetingTime: TextView = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.tv_meeting_time)//会议时长
        var llMeetingListBottom: LinearLayout = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.ll_meeting_list_bottom)//底部布局
        var inviteMeeting: Button = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.inviteMeeting)//邀请
        var deleteMeeting: Button = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.deleteMeeting)//取消
        var joinMeeting: Button = holder.getView(com.jalravel.umsapp.aphone.appid305.R.id.joinMeeting)//加入
        var viewLine10: View = holder.getView(com.jalravel.umsapp.aphone.appid213.R.id.view_line_10)

        val parentPosition = getParentPosition(item)
        // data!! requires the adapter to hold a non-null list; MeetingFragment passes its own
        // meetings list, so this holds there.
        if (data!!.size > 2) {
            if (data!!.size - 1 == parentPosition)
                viewLine10.visibility = View.VISIBLE
            else
                viewLine10.visibility=View.VISIBLE
        }else{
            viewLine10.visibility=View.VISIBLE
        }


        // These ids must match the ones MeetingFragment's item-child click listener compares
        // child.id against.
        holder.setNestView(com.jalravel.umsapp.aphone.appid213.R.id.inviteMeeting,com.jalravel.umsapp.aphone.appid213.R.id.deleteMeeting,com.jalravel.umsapp.aphone.appid305.R.id.joinMeeting)

        tvMeetingName.text = item.name
        tvStartTime.text = "开始时间："+"${item.startTime}"
        // The duration text comes from MeetingStatus.getTimeDistance over the item's start and
        // stop times.
        tvMeetingTime.text = "会议时长："+MeetingStatus.getTimeDistance(item.startTime,item.stopTime)

        val goingtype = item?.goingtype
        // Rows are recycled, so each branch sets the bottom bar's visibility itself; a goingtype
        // matching none of the three types, null included, leaves the label and buttons as the
        // reused row last had them.
        if (goingtype == MeetingStatus.TYPE_NOT_START){//未开始
            setMeetingStatus(tvMeetingStatus, "未开始", com.jalravel.umsapp.aphone.appid213.R.color.color_F67A17)
            llMeetingListBottom.visibility = View.VISIBLE
            inviteMeeting.visibility = View.VISIBLE
            deleteMeeting.visibility = View.VISIBLE
            joinMeeting.visibility = View.GONE
        }else if (goingtype == MeetingStatus.TYPE_START){//进行中
            setMeetingStatus(tvMeetingStatus, "进行中", com.jalravel.umsapp.aphone.appid213.R.color.color_41BAAD)
            llMeetingListBottom.visibility = View.VISIBLE
            inviteMeeting.visibility = View.VISIBLE
            // An ongoing meeting can be joined and shared but no longer cancelled.
            deleteMeeting.visibility = View.GONE
            joinMeeting.visibility = View.VISIBLE
        }else if (goingtype == MeetingStatus.TYPE_END){//已结束
            setMeetingStatus(tvMeetingStatus, "已结束", com.jalravel.umsapp.aphone.appid213.R.color.color_C0C4CC)
            llMeetingListBottom.visibility = View.GONE
        }
    }

    /**
     * colorRes must be a colour resource; an unknown id makes getColor throw.
     */
    private fun setMeetingStatus(tvMeetingStatus: TextView, text: String, colorRes: Int) {
        tvMeetingStatus.text = text
        // getColor turns the resource id into a colour value; setTextColor takes that value, not
        // the id.
        mContext.resources.getColor(colorRes).let {
            tvMeetingStatus.setTextColor(it) }
    }


}
