/*
 * Checks UsersAdapter binding on one holder used twice, as a recycled row would be. A user with an
 * empty avatar shows name, phone and the default head drawable. A user whose avatar is a file
 * stored on the in-process server gets the downloaded bitmap. The 8 by 8 PNG is generated in
 * memory so that the loaded width proves the image came from the server.
 */
package com.android.meeting.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.meeting.beans.MeetingInfo;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class UsersAdapterTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void usersAdapterShowsAttendeeNamePhoneAvatarAndDefaultHead() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a blank 8x8 RGB image as PNG bytes without touching disk.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        MeetingInfo.ZxlistBean plain = user("Li Lei", "13800000001", "");
        // The value returned by file() for the stored bytes is used as the avatar.
        MeetingInfo.ZxlistBean pictured = user("Han Meimei", "13800000002", server.api().file("hm.png", png.toByteArray(), "image/png"));
        UsersAdapter adapter = new UsersAdapter(R.layout.l_meeting_user_item, Arrays.asList(plain, pictured));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // The holder is created and bound by hand with view type 0; no layout pass is needed.
        BaseViewHolder holder = adapter.onCreateViewHolder(list, 0);
        ImageView icon = holder.getView(R.id.iv_user_icon);

        adapter.onBindViewHolder(holder, 0);
        assertEquals("Li Lei", ((TextView) holder.getView(R.id.userName)).getText().toString());
        assertEquals("13800000001", ((TextView) holder.getView(R.id.userPhone)).getText().toString());
        // An empty avatar falls back to the head_human resource.
        assertEquals(R.drawable.head_human, shadowOf(icon.getDrawable()).getCreatedFromResId());

        adapter.onBindViewHolder(holder, 1);
        assertEquals("Han Meimei", ((TextView) holder.getView(R.id.userName)).getText().toString());
        // The download finishes on another thread; the wait ends only once the drawable is a
        // bitmap not created from the default resource.
        ServerRule.until(() -> icon.getDrawable() instanceof BitmapDrawable
                && shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.head_human);
        // Width 8 matches the generated PNG.
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    /**
     * Sets only the fields the asserts read back.
     */
    private static MeetingInfo.ZxlistBean user(String name, String mobile, String avatar) {
        MeetingInfo.ZxlistBean u = new MeetingInfo.ZxlistBean();
        u.setNickname(name);
        u.setMobile(mobile);
        u.setZx_avatar(avatar);
        return u;
    }
}
