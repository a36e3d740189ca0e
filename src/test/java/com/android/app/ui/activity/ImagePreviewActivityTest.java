/*
 * Tests ImagePreviewActivity as opened from a news page by two routes: a bridge action carrying a
 * JSON value, and an enlarge-picture URL with URL-encoded urls. The label reads "position/total".
 * Saving downloads the visible image from ServerRule's file URLs into the DCIM directory under the
 * URL's file name. The helper previewOf builds the preview from the intent the page started, after
 * checking that the intent targets ImagePreviewActivity.
 */
package com.android.app.ui.activity;

import static com.android.app.ui.activity.webview.Pages.go;
import static com.android.app.ui.activity.webview.Pages.webView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ServerRule.until;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.ui.activity.webview.MyWebViewActivity;
import com.android.app.ui.activity.webview.Pages;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    private static final String PAGE = "file:///android_asset/theme/html/news.html";
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** The ImagePreviewActivity the page's event started. */
    private static ImagePreviewActivity previewOf(MyWebViewActivity page) {
        // This takes the page's next started intent, so each call consumes one start.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
    }

    private static String label(ImagePreviewActivity preview) {
        return ((TextView) preview.findViewById(R.id.tv_images_page)).getText().toString();
    }

    @Test
    public void previewImages_pageHandsValueThroughBridge_opensAtIndex_pagingUpdatesLabel_saveDownloadsImage() throws Exception {
        // c's bytes are kept so that the saved file can be compared with them.
        byte[] image = {7, 7, 7};
        String a = server.api().file("a.jpg", new byte[]{1}, "image/jpeg");
        String b = server.api().file("b.jpg", new byte[]{2}, "image/jpeg");
        String c = server.api().file("c.jpg", image, "image/jpeg");
        MyWebViewActivity page = Pages.open(PAGE);
        MyWebViewActivity.PageBridge bridge = (MyWebViewActivity.PageBridge)
                shadowOf(webView(page)).getJavascriptInterface(MyWebViewActivity.PageBridge.NAME);
        // Index 1 is zero-based, so the preview opens on b with the label "2/3".
        bridge.addAction("umsapp://action/preview-images", "{\"urls\":[\"" + a + "\",\"" + b + "\",\"" + c + "\"],\"index\":1}");
        Pages.idle();
        ImagePreviewActivity preview = previewOf(page);
        assertEquals("2/3", label(preview));

        ((RecyclerView) preview.findViewById(R.id.rv_images_preview)).smoothScrollToPosition(2);
        // Idling two seconds lets the smooth scroll settle on c before the label is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("3/3", label(preview));

        // Storage permissions are granted first, so the save goes on to download.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preview.findViewById(R.id.tv_image_save).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.download_file_succeed), ShadowToast.getTextOfLatestToast());
        // The file is saved in DCIM under the name from its URL, c.jpg, holding exactly the served
        // bytes.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "c.jpg");
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));

        // Half way back to b no page is completely visible: b, the first one shown, is saved.
        RecyclerView pager = preview.findViewById(R.id.rv_images_preview);
        pager.scrollBy(-pager.getWidth() / 2, 0);
        preview.findViewById(R.id.tv_image_save).performClick();
        File savedB = new File(saved.getParentFile(), "b.jpg");
        // The download finishes off the main thread, so the test polls until b.jpg appears.
        until(savedB::exists);
    }

    @Test
    public void enlargePicture_opensPreviewOnUrlsAtIndex() {
        MyWebViewActivity page = Pages.open(PAGE);
        String urls = "[\"" + server.api().baseUrl() + "/files/x.jpg\",\"" + server.api().baseUrl() + "/files/y.jpg\"]";
        // The URL-encoded JSON array holds two URLs and index=1 selects the second, giving "2/2".
        // Only the label is checked, so these files need not exist on the server.
        go(webView(page), "umsapp://action/enlarge-picture?index=1&urls=" + URLEncoder.encode(urls, StandardCharsets.UTF_8));
        assertEquals("2/2", label(previewOf(page)));
    }
}
