/*
 * Checks ConfigAdapter against the ServerRule myConfig table. The first row's normal icon is set
 * to an uploaded 8×8 PNG, and UrlDataManager is reset with the server's URL table before the
 * adapter is built. The adapter must show two rows, "Settings" and "About", and load the first
 * icon asynchronously. After fontScale(1.5), rebinding the same row must scale its text by 1.5 and
 * keep the icon.
 */
package com.android.app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.app.manager.UrlDataManager;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ConfigAdapterTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void configAdapterShowsMyConfigRowsWithIconsAndFontScaleResizesText() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 ARGB bitmap compressed to PNG at quality 100 gives a real image body for the file
        // upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.api().table("myConfig").get(0).put("iconNormal", server.api().file("settings.png", png.toByteArray(), "image/png"));
        UrlDataManager.getInstance().resetUrlInfo(RuntimeEnvironment.getApplication(), server.api().urlTable());

        // A starting scale of 1f makes the first measured text size the unscaled one.
        ConfigAdapter adapter = new ConfigAdapter(RuntimeEnvironment.getApplication(), 1f);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        TextView text = row.findViewById(R.id.corporation_name);
        assertEquals("Settings", text.getText().toString());
        assertEquals("About", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.corporation_name)).getText().toString());
        ImageView icon = row.findViewById(R.id.config_icon);
        // The icon is fetched from the server on another thread, so the test polls until a
        // drawable is set.
        ServerRule.until(() -> icon.getDrawable() != null);

        float size = text.getTextSize();
        adapter.fontScale(1.5f);
        // The existing row is passed as convertView, so it is rebound in place. A 14 px text, for
        // example, must become 21 px, within 0.01.
        adapter.getView(0, row, parent);
        assertEquals(size * 1.5f, text.getTextSize(), 0.01f);
        assertNotNull(icon.getDrawable());
    }
}
