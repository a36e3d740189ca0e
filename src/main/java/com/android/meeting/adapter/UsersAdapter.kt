/*
 * Binds one participant row: convert shows nickname and mobile and loads the avatar from
 * zx_avatar, or a default head image when zx_avatar is null or empty.
 */
package com.android.meeting.adapter

import android.text.TextUtils
import android.widget.TextView

import com.android.app.ui.view.CircleImageView
import com.android.custom.MyManager
import com.android.meeting.beans.MeetingInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalravel.umsapp.aphone.appid213.R

class UsersAdapter(layoutResId: Int, data: List<MeetingInfo.ZxlistBean>?) : BaseQuickAdapter<MeetingInfo.ZxlistBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MeetingInfo.ZxlistBean?) {
        var userName: TextView = helper.getView(R.id.userName)//名字
        var userPhone: TextView = helper.getView(R.id.userPhone)//号码
        var ivUserIcon: CircleImageView = helper.getView(R.id.iv_user_icon)//头像
        userName.text = item?.nickname
        userPhone.text = item?.mobile
        // item!! throws if a null item arrives; the else branch matters because a recycled row
        // would otherwise keep the previous person's avatar.
        if (!TextUtils.isEmpty(item!!.zx_avatar)) {
            MyManager.getAsyncImageManager().loadImage(item.zx_avatar,ivUserIcon)
        }else{
            ivUserIcon.setImageResource(R.drawable.head_human)
        }
    }
}
