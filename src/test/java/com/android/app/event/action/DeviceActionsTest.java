package com.android.app.event.action;

import static com.android.app.ui.activity.webview.Pages.data;
import static com.android.app.ui.activity.webview.Pages.dataOf;
import static com.android.app.ui.activity.webview.Pages.enc;
import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.idle;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ServerRule.until;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.android.app.manager.UserInfoManager;
import com.android.app.service.LocationService;
import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.android.custom.util.LocationHelper;
import com.android.todaystepcounter.TodayStepService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.ServerRule;

/** The device jobs a page asks for, each through the shown page's bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceActionsTest.PageScripts.class)
public class DeviceActionsTest {
    private static final String PAGE = "file:///android_asset/theme/html/me.html";
    /**
     * Both location permissions in the order the location job requests them; the location test
     * compares the requested permissions with this array element by element, so the order matters.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * In-process backend; the avatar, upload and locate tests give it a token for m-1 and then
     * read its tables through api().
     */
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private MyWebViewActivity page;
    private WebView web;

    /** Keeps every script the page was given, not only the last. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        /**
         * Grows on every evaluateJavascript call of this WebView's shadow; each test opens a new
         * page, so the list starts empty per test.
         */
        final List<String> scripts = new ArrayList<>();

        @Override
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passing the call on to super keeps ShadowWebView's normal handling of the script and
            // its callback, with recording added on top.
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void setUp() {
        // The user is stored before the page opens, so jobs that read the member see m-1; the
        // server checks look rows up by this same id.
        Map<String, String> user = new HashMap<>();
        user.put("memberId", "m-1");
        user.put("spId", "sp-1");
        UserInfoManager.getInstance().resetUserInfo(app, user);
        page = Pages.open(PAGE);
        web = webView(page);
    }

    private List<String> received() {
        // The cast to PageScripts holds only because @Config installs PageScripts as the WebView
        // shadow for this class.
        return ((PageScripts) Shadow.extract(web)).scripts;
    }

    /** The page's last request for a result is answered with data. */
    private Intent answer(String action, Intent data) {
        // Takes the next activity the page started for a result, checks its action, feeds
        // RESULT_OK with data back to the page and idles so the page's handling and its reply
        // script run before the caller reads them; if nothing was started for a result, asked is
        // null and the call fails.
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, data);
        idle();
        return asked.intent;
    }

    private Uri content(String uri, byte[] bytes) {
        // Whatever opens this uri through the app's content resolver reads exactly these bytes,
        // which lets tests compare the page's copied file with them.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(bytes));
        return Uri.parse(uri);
    }

    private static Location fix(double lat, double lon) {
        // A GPS-provider fix with the current time; the tests below expect longitude to come back
        // as x and latitude as y.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    @Test
    public void location_asksPermission_grantRunsIt_fixReachesPage_failureToasts() {
        LocationHelper.getInstance().init(app);
        go(web, "umsapp://action/location");
        // The first request has no permission yet, so the job asks for both location permissions
        // instead of locating.
        assertArrayEquals(LOCATION, shadowOf(page).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(LOCATION);
        // The grant is simulated twice: in the shadow app and by calling the result callback with
        // request code 22 and two zeros (PERMISSION_GRANTED), which lets the waiting job go on.
        page.onRequestPermissionsResult(22, LOCATION, new int[]{0, 0});
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(39.9087, 116.3975));
        idle();
        JSONObject location = dataOf(web, "umsapp://data/location");
        // The fix 39.9087, 116.3975 reaches the page as x = 116.3975 (longitude) and y = 39.9087
        // (latitude), each within 1e-4.
        assertEquals(116.3975, location.getDoubleValue("x"), 1e-4);
        assertEquals(39.9087, location.getDoubleValue("y"), 1e-4);

        // The second request already has permission but gets no fix; after 31 seconds of
        // main-looper time the job shows the get_location_fail toast.
        go(web, "umsapp://action/location");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(app.getString(R.string.get_location_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getPermissions_cameraAndLocationGranted_answerResult() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).grantPermissions(LOCATION);
        go(web, "umsapp://action/get_permissions?type=about_camera_permissions");
        go(web, "umsapp://action/get_permissions?type=about_location_permissions");
        // Both permission types are already granted, so each request is answered straight away:
        // exactly two scripts, one per request.
        assertEquals(2, received().size());
        // data(web) is the later reply, the one for location, and its payload is an empty string.
        assertEquals("umsapp://data/result", data(web).getString(0));
        assertEquals("", data(web).getString(1));
    }

    @Test
    public void photo_fromAlbumAndFromCamera_pageGetsImageFile() throws Exception {
        go(web, "umsapp://action/photo");
        // Without a type the job picks from the album (ACTION_PICK); the file at the returned path
        // holds the picked bytes "album", so the job copies the content stream into a local file.
        answer(Intent.ACTION_PICK, new Intent().setData(content("content://media/external/images/7", "album".getBytes())));
        assertEquals("album", Files.readString(new File(dataOf(web, "umsapp://data/photo").getString("filePath")).toPath()));

        // The camera variant needs CAMERA first; its result carries an 8x8 Bitmap in the data
        // extra, and the page gets a path to a non-empty file written from it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        go(web, "umsapp://action/photo?type=take_camera_type");
        answer(MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(dataOf(web, "umsapp://data/photo").getString("filePath")).length() > 0);
    }

    @Test
    public void uploadAvatar_chosenImageUploaded_pageGetsAvatar() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Gives the server a token for m-1, the member set in setUp, before the upload starts.
        server.storeToken("m-1");
        go(web, "umsapp://action/upload-avatar");
        // Five bytes including 0xff; reading them back unchanged from the avatar URL shows the
        // upload keeps the image byte for byte.
        byte[] image = {1, 2, 3, 4, (byte) 0xff};
        answer(Intent.ACTION_CHOOSER, new Intent().setData(content("content://media/external/images/9", image)));
        // The upload replies later, so the test waits until the page has exactly one script, the
        // load reply.
        until(() -> received().size() == 1);
        String avatar = dataOf(web, "umsapp://data/load").getString("avatar");
        // The same avatar URL must end up in three places: the member row on the server, the local
        // user info and the page's load data.
        assertEquals(avatar, server.api().find("members", "memberId", "m-1").get("avatar"));
        assertEquals(avatar, UserInfoManager.getInstance().getUserInfo().get("avatar"));
        assertArrayEquals(image, new URL(avatar).openStream().readAllBytes());
    }

    @Test
    public void selectFile_givesChosenPath_uploadFile_sendsItWithProgressAndResult() throws Exception {
        go(web, "umsapp://action/select-file");
        answer(Intent.ACTION_GET_CONTENT, new Intent().setData(content("content://docs/report.pdf", "%PDF-1".getBytes())));
        // The chosen content uri is copied to a local file that keeps the document name
        // report.pdf.
        String path = dataOf(web, "umsapp://data/select-file").getString("filePath");
        assertEquals("report.pdf", new File(path).getName());

        server.storeToken("m-1");
        go(web, "umsapp://action/upload-file?filePath=" + enc(path));
        // Three scripts are expected: the select-file reply, one progress message for this
        // six-byte file, then the upload reply. Index 1 is therefore the progress message, and it
        // reports 100.
        until(() -> received().size() == 3);
        assertTrue(received().get(1).startsWith("umsapp.onData(\"umsapp://data/file-progress\""));
        assertTrue(received().get(1).contains("\"progress\":100"));
        JSONObject reply = dataOf(web, "umsapp://data/upload-file");
        assertEquals(path, reply.getString("filePath"));
        assertEquals("report.pdf", reply.getJSONObject("data").getString("name"));
        // The server's url for the stored file serves back the original content "%PDF-1".
        assertEquals("%PDF-1", new String(new URL(reply.getJSONObject("data").getString("url")).openStream().readAllBytes()));
    }

    @Test
    public void qrScan_textOfCodeInCameraPictureReachesPage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Encodes the text as a 160x160 QR matrix; the page must decode it again from a camera
        // picture.
        BitMatrix code = new QRCodeWriter().encode("umsapp://view/meeting?id=42", BarcodeFormat.QR_CODE, 160, 160);
        int[] pixels = new int[160 * 160];
        // Copies the matrix into ARGB pixels row by row: index i is column i % 160 of row i / 160,
        // so for example i = 161 is column 1 of row 1.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = code.get(i % 160, i / 160) ? Color.BLACK : Color.WHITE;
        }
        Bitmap picture = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        picture.setPixels(pixels, 0, 160, 0, 0, 160, 160);
        go(web, "umsapp://action/qr-scan");
        // The picture comes back as the camera's data extra, the same way as a photo; the page
        // decodes it and returns the text as qrText.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture));
        assertEquals("umsapp://view/meeting?id=42", dataOf(web, "umsapp://data/qr-scan").getString("qrText"));
    }

    @Test
    public void shake_accelerometerBurstGivesPageShake() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        go(web, "umsapp://action/shake");
        // A reading at rest (9.8 on y only) and then a jolt of 26 on x and 8 on z, with an idle
        // after each, so the page's handling runs for each reading.
        for (float[] values : new float[][]{{0, 9.8f, 0}, {26, 9.8f, 8}}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(values).build());
            idle();
        }
        // Exactly one script reaches the page, so the two readings give a single shake message.
        assertEquals(1, received().size());
        assertEquals("umsapp://data/shake", data(web).getString(0));
    }

    /** Sets the pickers of the dialog the page opened, presses its button; the value the page got. */
    private String pick(String target, int year, int hour) {
        go(web, "umsapp://action/" + target);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, 4, 17);
        TimePicker time = dialog.findViewById(R.id.timepicker);
        time.setHour(hour);
        time.setMinute(7);
        // The positive button confirms the dialog; idle lets the reply reach the page before it is
        // read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("umsapp://data/" + target, data(web).getString(0));
        // The second argument of the reply is the picked value as a string, in the dialog's own
        // format.
        return data(web).getString(1);
    }

    @Test
    public void datePick_timePick_datetimePick_pageGetsValueInDialogFormat() {
        // date-pick gives only the date: year 2031, month index 4 and day 17 become 2031-05-17.
        assertEquals("2031-05-17", pick("date-pick", 2031, 9));
        // time-pick gives the zero-padded hour and minute (9 becomes 09) plus seconds; the pickers
        // do not set the seconds, so any two digits are accepted.
        assertTrue(pick("time-pick", 2031, 9).matches("09:07:\\d\\d"));
        // datetime-pick joins date and time with one space and keeps 24-hour form, so hour 21
        // stays 21.
        assertTrue(pick("datetime-pick", 2032, 21).matches("2032-05-17 21:07:\\d\\d"));
    }

    @Test
    public void startLocate_startsLocationService_whichPostsPositions() {
        shadowOf(app).grantPermissions(LOCATION);
        server.storeToken("m-1");
        go(web, "umsapp://action/start-locate");
        // The job only starts LocationService. Robolectric does not run started services, so the
        // test builds the service from that same intent and runs startCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix(31.2304, 121.4737));
        // Positions are posted in the background, so the test waits until the server's locations
        // table has a row.
        until(() -> !server.api().table("locations").isEmpty());
        Map<String, Object> row = server.api().table("locations").get(0);
        assertEquals("m-1", row.get("memberId"));
        // Coordinates are stored as strings, longitude as x and latitude as y, for the signed-in
        // member.
        assertEquals("121.4737", row.get("x"));
        assertEquals("31.2304", row.get("y"));
    }

    @Test
    public void getStep_pageGetsTodayStepsFromTodayStepService() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepCounter);
        // The service is built directly and its binder is registered for TodayStepService, so a
        // bindService call from the app gets this instance.
        TodayStepService service = Robolectric.buildService(TodayStepService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                service.onBind(new Intent()));
        // Two step-counter totals, 800 and then 842; the page is told 42, which is 842 minus 800.
        for (float total : new float[]{800, 842}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(stepCounter).setValues(new float[]{total}).build());
        }
        go(web, "umsapp://action/getStep");
        assertEquals("42", dataOf(web, "umsapp://data/getStep").getString("step"));
    }
}
