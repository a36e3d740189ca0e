/*
 * Inflates the meeting layout and wires the back button to finish the activity. On first creation
 * it places a MeetingFragment in the container.
 */
package com.android.meeting.activity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.android.meeting.fragment.MeetingFragment
import com.jalravel.umsapp.aphone.appid213.R

/**
 * 会议: the title bar over MeetingFragment, the user's meetings.
 */
class MeetingMainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_meeting_main)
        findViewById<View>(R.id.title_back)!!.setOnClickListener { finish() }
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing MeetingFragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.meeting_container, MeetingFragment()).commit()
        }
    }
}
