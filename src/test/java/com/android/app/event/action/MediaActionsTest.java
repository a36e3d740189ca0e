/*
 * Runs the page's sound, video, call, SMS, e-mail and contact jobs. The recorder, the player and
 * their state live in static SoundHolder fields; tests read these directly, and tearDown clears
 * them so nothing reaches the next test. Jobs that hand off to other apps are checked through the
 * activity's next started intent. The contact test registers PhoneBook, an in-memory provider,
 * under the contacts authority before saving a member twice.
 */
package com.android.app.event.action;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.dataOf;
import static com.android.app.ui.activity.webview.Pages.enc;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.idle;
import static com.android.app.ui.activity.webview.Pages.until;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.android.app.db.ContactsDB;
import com.android.app.manager.UserInfoManager;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testsupport.ServerRule;

/** Sound, video, calls, SMS, e-mail and phone-book jobs, through the shown page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class MediaActionsTest {
    private static final String PAGE = "file:///android_asset/theme/html/me.html";
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private MyWebViewActivity page;
    private WebView web;

    /** The phone book: raw contacts and their data rows, kept in memory. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each insert is copied and appended, and the returned uri id is the new row count, so ids
         * start at 1.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }

        /** Phone rows whose number is the argument, with the name of their raw contact. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only DISPLAY_NAME, whatever projection is asked for. The selection is
            // not read, and args[0] is taken as the phone number.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME});
            for (ContentValues phone : rows) {
                // For each phone row with that number, every name row with the same raw contact id
                // adds its display name; a contact with two rows holding that number gives its
                // name twice.
                if (Phone.CONTENT_ITEM_TYPE.equals(phone.getAsString(Phone.MIMETYPE)) && args[0].equals(phone.getAsString(Phone.NUMBER))) {
                    for (ContentValues name : rows) {
                        if (StructuredName.CONTENT_ITEM_TYPE.equals(name.getAsString(Phone.MIMETYPE))
                                && name.get(Phone.RAW_CONTACT_ID).equals(phone.get(Phone.RAW_CONTACT_ID))) {
                            cursor.addRow(new Object[]{name.getAsString(StructuredName.DISPLAY_NAME)});
                        }
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Microphone and camera are granted up front, so no job in these tests waits on a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        UserInfoManager.getInstance().resetUserInfo(app, Collections.singletonMap("memberId", "m-1"));
        page = Pages.open(PAGE);
        web = webView(page);
    }

    @After
    public void tearDown() {
        // SoundHolder keeps its recorder, player and file in static fields that outlive the test,
        // so all three are cleared after each one.
        SoundHolder.stopRecorder();
        SoundHolder.releasePlayer();
        SoundHolder.recordFile = null;
    }

    /** The recording the microphone is taking, with some sound in its file. */
    private File recording() throws Exception {
        // Writes three bytes to the recorder's output path, so the file exists with size 3 for the
        // finish, remove and upload checks.
        File file = new File(shadowOf(SoundHolder.recorder).getOutputPath());
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void soundRecord_startPauseFinishGivesFile_removeAndCancelDeleteIt_maxDurationFinishes() throws Exception {
        go(web, "umsapp://action/start-sound-record");
        MediaRecorder recorder = SoundHolder.recorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        File file = recording();
        go(web, "umsapp://action/pause-sound-record");
        assertTrue(SoundHolder.recorderPaused);
        go(web, "umsapp://action/start-sound-record");
        // Starting while paused resumes the same recorder and clears the paused flag instead of
        // creating a new recorder.
        assertSame(recorder, SoundHolder.recorder);
        assertFalse(SoundHolder.recorderPaused);
        go(web, "umsapp://action/finish-sound-record");
        // finish releases the recorder and hands the page the path of its output file.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(file.getAbsolutePath(), dataOf(web, "umsapp://data/finish-sound-record").getString("filePath"));
        go(web, "umsapp://action/remove-sound-record?filePath=" + enc(file.getAbsolutePath()));
        assertFalse(file.exists());

        go(web, "umsapp://action/start-sound-record");
        file = recording();
        // cancel deletes the output file and drops the recorder, so SoundHolder.recorder is null.
        go(web, "umsapp://action/cancel-sound-record");
        assertFalse(file.exists());
        assertNull(SoundHolder.recorder);

        // max_record_duration is given in seconds and set on the recorder in milliseconds: 60
        // becomes 60000.
        go(web, "umsapp://action/start-sound-record?max_record_duration=60");
        recorder = SoundHolder.recorder;
        assertEquals(60000, shadowOf(recorder).getMaxDuration());
        // Fires the max-duration event by hand; the page then gets finish-sound-record with the
        // output path, with no finish request from the page.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        idle();
        assertEquals(shadowOf(recorder).getOutputPath(), dataOf(web, "umsapp://data/finish-sound-record").getString("filePath"));
    }

    @Test
    public void uploadSound_sendsRecordingToServer_pageGetsReply() throws Exception {
        server.storeToken("m-1");
        go(web, "umsapp://action/start-sound-record");
        File file = recording();
        go(web, "umsapp://action/finish-sound-record");
        // upload-sound takes no path; it sends the file of the last finished recording.
        go(web, "umsapp://action/upload-sound");
        until(() -> "umsapp://data/upload-sound".equals(data(web).getString(0)));
        JSONObject reply = dataOf(web, "umsapp://data/upload-sound");
        assertEquals(file.getAbsolutePath(), reply.getString("filePath"));
        // The server reports size 3, the three bytes written by recording(), and the file's own
        // name.
        assertEquals(3, reply.getJSONObject("data").getIntValue("size"));
        assertEquals(file.getName(), reply.getJSONObject("data").getString("name"));
    }

    @Test
    public void playPauseStopSound_driveThePlayerOnFile() {
        String path = new File(app.getFilesDir(), "voice.m4a").getAbsolutePath();
        // Registers 5000 ms of media for this path, so the shadow player can prepare and start it
        // although no file exists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        go(web, "umsapp://action/play-sound?filePath=" + enc(path));
        MediaPlayer player = SoundHolder.player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        go(web, "umsapp://action/pause-play-sound");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
        // play-sound on the paused player resumes that same player, which is STARTED again.
        go(web, "umsapp://action/play-sound?filePath=" + enc(path));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        go(web, "umsapp://action/stop-play-sound");
        // stop moves the player to END and clears SoundHolder.player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(SoundHolder.player);
    }

    @Test
    public void initVideoPlaysUrl_videoRecordGivesRecordedFile() throws Exception {
        go(web, "umsapp://action/init-video?url=" + enc("http://127.0.0.1/v.mp4"));
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1/v.mp4", play.getDataString());
        assertEquals("video/*", play.getType());

        // Storage is lined up before recording, because the capture uri comes from the app's
        // FileProvider.
        FileActionsTest.alignStorage();
        go(web, "umsapp://action/video-record");
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // the camera writes the file that the app's FileProvider hands it (external_files root)
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Removes the leading /external_files/ from the uri path and writes two bytes at the
        // matching place under the external files folder.
        Files.write(new File(app.getExternalFilesDir(null), output.getPath().replaceFirst("^/external_files/", "")).toPath(), new byte[]{7, 7});
        // The result carries no data; the page finds the recording in the file it handed to the
        // camera, as the bytes read back show.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
        File video = new File(dataOf(web, "umsapp://data/video-record").getString("filePath"));
        assertArrayEquals(new byte[]{7, 7}, Files.readAllBytes(video.toPath()));
    }

    @Test
    public void dialSendSmsEmail_startTheirIntentsWithParams() {
        // dial opens the dialer with the number in a tel: uri (ACTION_DIAL).
        go(web, "umsapp://action/dial?mobile=13800000000");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());
        // The SMS content is URL-encoded in the query and arrives decoded in the sms_body extra.
        go(web, "umsapp://action/send-sms?mobile=13800000000&content=" + enc("会议改到三点"));
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000000", sms.getDataString());
        assertEquals("会议改到三点", sms.getStringExtra("sms_body"));
        // The address goes into the mailto: uri, and title and content become the subject and text
        // extras.
        go(web, "umsapp://action/email?email=" + enc("li@corp.test") + "&title=Hi&content=Text");
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:li@corp.test", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Text", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveMemberAddsToPhoneBookThenAddAlready_createNewAndAddExistContactOpenContactsApp() {
        // Registers PhoneBook under the contacts authority, so the job's contact reads and writes
        // land in memory.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put("contactId", "c-9");
        contact.put("name", "李明");
        contact.put("mobile", "13900000009");
        contact.put("email", "li@corp.test");
        // Puts the contact into the app's own Contacts table, where save-member finds it by
        // contactId.
        ContactsDB.getInstance(app).getWritableDatabase().replace("Contacts", null, contact);
        go(web, "umsapp://action/save-member?contactId=c-9");
        assertEquals(app.getString(R.string.add_localcontact_success), ShadowToast.getTextOfLatestToast());
        // Saving the same contact a second time gives the add_already toast instead of
        // add_localcontact_success.
        go(web, "umsapp://action/save-member?contactId=c-9");
        assertEquals(app.getString(R.string.add_already), ShadowToast.getTextOfLatestToast());

        // create-new-contact and add-exist-contact take the contact's fields from the query, not
        // from the Contacts table.
        String params = "?name=" + enc("李明") + "&mobile=13900000009&email=" + enc("li@corp.test");
        go(web, "umsapp://action/create-new-contact" + params);
        Intent insert = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
        assertEquals("李明", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13900000009", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        // add-exist-contact uses ACTION_INSERT_OR_EDIT with the contact item type, so the user
        // picks which contact to extend.
        go(web, "umsapp://action/add-exist-contact" + params);
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, edit.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_ITEM_TYPE, edit.getType());
        assertEquals("li@corp.test", edit.getStringExtra(ContactsContract.Intents.Insert.EMAIL));
    }
}
