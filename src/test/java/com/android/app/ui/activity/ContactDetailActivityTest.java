/*
 * Covers the contact detail screen, which behaves according to the enterdetail value in the intent
 * data. "contact" loads attributes from the server and caches them in ContactsDB. "room" fetches
 * from MEMBER_DETAIL. "localContact" shows phone book data without server fields or chat. Each
 * test logs in as m-1 against the ServerRule server and opens the same contact c-2 (member m-2)
 * through open. openShown does the same and also waits until the server's e-mail address is on
 * screen. The remaining tests follow the action buttons to their started intents, the phone book
 * insert, the recent-contact count, the chat conversation and the home tab.
 */
package com.android.app.ui.activity;

import static com.android.jmessage.activity.ChatActivityTest.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.db.ContactsDB;
import com.android.app.manager.ContactTagManager;
import com.android.app.manager.UrlDataManager;
import com.android.custom.MainApp;
import com.android.framework.util.IntentUtil;
import com.android.jmessage.activity.ChatActivity;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jpush.im.android.api.JMessageClient;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        server.login("m-1");
    }

    /** Opens Han Meimei's detail (c-2, m-2) as the given list does. */
    private static ContactDetailActivity open(String enterdetail) {
        Map<String, String> data = new HashMap<>();
        data.put("contactId", "c-2");
        data.put("memberId", "m-2");
        data.put("name", "Han Meimei");
        data.put("mobile", "13800000002");
        data.put("isIm", "1");
        // labelIdList holds tag ids that ContactTagManager must already have resolved to names for
        // the tag row to show them.
        data.put("labelIdList", "[1,2]");
        data.put("enterdetail", enterdetail);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class);
        // IntentUtil.setData packs the map into the intent, and the activity reads it back through
        // IntentUtil.
        IntentUtil.setData(intent, data);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    /** Opens the detail and waits until the server's attributes are shown. */
    private static ContactDetailActivity openShown(String enterdetail) {
        ContactDetailActivity detail = open(enterdetail);
        // The e-mail address only comes from the server or its cached copy, so seeing it means the
        // detail has loaded.
        ServerRule.until(() -> text(detail, R.id.email_account).equals("hanmm@corp.test"));
        return detail;
    }

    private static String text(ContactDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Flattens a container's children into one string. A plain TextView child adds its text. Any
     * other child adds its property_name=property_value pair. Each entry ends with ";", for
     * example "Position=Manager;".
     */
    private static String rows(ContactDetailActivity a, int id) {
        StringBuilder sb = new StringBuilder();
        ViewGroup group = a.findViewById(id);
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            sb.append(row instanceof TextView ? ((TextView) row).getText()
                    : ((TextView) row.findViewById(R.id.property_name)).getText() + "=" + ((TextView) row.findViewById(R.id.property_value)).getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void contactDetailFromListShowsServerDataThenCacheWithoutServer() {
        AtomicBoolean tags = new AtomicBoolean();
        // Tag names are fetched first and awaited through the callback; without them the tag row
        // would have no names such as Lead and Mentor to show.
        ContactTagManager.getInstance().requestContactTags(RuntimeEnvironment.getApplication(), () -> tags.set(true));
        ServerRule.until(tags::get);
        ContactDetailActivity detail = openShown("contact");
        assertEquals("Han Meimei", text(detail, R.id.contact_name));
        assertEquals("13800000002", text(detail, R.id.mobile_num));
        assertEquals("Lead;Mentor;", rows(detail, R.id.cfl_tag_layout));
        assertEquals("Sex=女;Position=Manager;", rows(detail, R.id.extendinfo_layout));
        // The detail response is cached under the contact id.
        assertTrue(ContactsDB.getInstance(detail).getContactDetail("c-2").get("contactDetail").contains("Manager"));

        // Emptying the URL table leaves no server address, so the second open has to fall back to
        // the cached detail.
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), new HashMap<>());
        ContactDetailActivity offline = openShown("contact");
        assertEquals("Sex=女;Position=Manager;", rows(offline, R.id.extendinfo_layout));

        // With neither server nor cache, the screen must still come up and show the mobile row
        // from the intent data.
        ContactsDB.getInstance(detail).clearContactDb();
        ContactDetailActivity uncached = open("contact");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, uncached.findViewById(R.id.contact_mobile_layout).getVisibility());
    }

    @Test
    public void groupMemberDetailFromMemberDetailAndPhoneBookContactWithoutChat() {
        ContactDetailActivity member = openShown("room");
        // Opened from a group room, the detail comes from exactly one MEMBER_DETAIL request, and
        // the favourite control is hidden.
        assertEquals(1, server.api().requests("MEMBER_DETAIL").size());
        assertEquals(View.GONE, member.findViewById(R.id.contact_favorite).getVisibility());

        ContactDetailActivity local = open("localContact");
        assertEquals("Han Meimei", text(local, R.id.contact_name));
        assertEquals("13800000002", text(local, R.id.mobile_num));
        // A phone book contact cannot start a chat and has no e-mail row.
        assertFalse(local.findViewById(R.id.send_msg_btn).isEnabled());
        assertEquals(View.GONE, local.findViewById(R.id.contact_email_layout).getVisibility());
    }

    @Test
    public void callSmsAndEmailStartTheirIntentsAndSaveRecentContact() {
        ContactDetailActivity detail = openShown("contact");
        // Without the CALL_PHONE grant, tapping call requests the permission and does not start a
        // direct call.
        detail.findViewById(R.id.mobile_icon).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is sent with request code 22, the code the test relies on the activity to
        // match for the call permission. The granted result then places the call.
        detail.onRequestPermissionsResult(22, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        // SMS uses ACTION_SEND with the number in the address extra.
        detail.findViewById(R.id.sms_icon).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals("13800000002", sms.getStringExtra("address"));

        detail.findViewById(R.id.mail_icon).performClick();
        // Mail goes through a chooser; the wrapped intent carries the address list.
        Intent mail = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList("hanmm@corp.test"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        // After these taps, the recent-contact row for c-2 holds the name and a clickCount of 2.
        Cursor c = ContactsDB.getInstance(detail).getReadableDatabase()
                .rawQuery("select name, clickCount from CommonlyUser where contactId = ?", new String[]{"c-2"});
        assertTrue(c.moveToFirst());
        assertEquals("Han Meimei", c.getString(0));
        assertEquals("2", c.getString(1));
        c.close();
    }

    @Test
    public void addToPhoneBookInsertsContactThenSaysAddAlready() {
        ContactDetailActivity detail = openShown("contact");
        detail.findViewById(R.id.add_local_btn).performClick();
        assertEquals(detail.getString(R.string.add_localcontact_success), ShadowToast.getTextOfLatestToast());
        StringBuilder inserted = new StringBuilder();
        // Insertions are read back from the statements recorded by the content resolver shadow;
        // each of name, number and e-mail has to appear as a data1 value.
        shadowOf(detail.getContentResolver()).getInsertStatements().forEach(s -> inserted.append(s.getContentValues().toString()));
        assertTrue(inserted.toString(), inserted.toString().contains("data1=Han Meimei")
                && inserted.toString().contains("data1=13800000002") && inserted.toString().contains("data1=hanmm@corp.test"));

        // A phone book cursor that already holds the same display name makes the second tap answer
        // add_already instead of inserting again.
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Collections.singletonList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        phoneBook.setResults(new Object[][]{{"Han Meimei"}});
        shadowOf(detail.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);
        detail.findViewById(R.id.add_local_btn).performClick();
        assertEquals(detail.getString(R.string.add_already), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatOpensChatActivityAndCreatesConversation() {
        // Signs the chat client in so that a conversation can be created.
        loginAs("contact-tester");
        ContactDetailActivity detail = openShown("contact");
        assertNull(JMessageClient.getSingleConversation("m-2"));
        detail.findViewById(R.id.send_msg_btn).performClick();
        assertNotNull(JMessageClient.getSingleConversation("m-2"));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("m-2", chat.getStringExtra("targetId"));
        assertEquals("Han Meimei", chat.getStringExtra("conv_title"));
        // The chat intent carries the target member, the contact's name as title and the app's
        // chat key.
        assertEquals(MainApp.getApp().getJushTargetKey(), chat.getStringExtra("targetAppKey"));
    }

    @Test
    public void contactButtonOpensHomeOnContactTab() {
        ContactDetailActivity detail = open("contact");
        // The contact button opens the home screen with menu_index 2, the contact tab.
        detail.findViewById(R.id.contact).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", ((Map<?, ?>) IntentUtil.getData(home)).get("menu_index"));
    }
}
