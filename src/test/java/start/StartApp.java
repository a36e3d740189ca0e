package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.app.global.UrlData;
import com.android.app.ui.dialog.PrivacyAgreementDialog;
import com.android.custom.MyManager;
import com.android.framework.util.IntentUtil;
import com.jalravel.umsapp.aphone.appid213.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Not a test: the app's host for README's start command (start.sh), which runs it alone. Launches
 * the launcher activity with apiHost at the API server the command started (property
 * start.apiHost), accepts the privacy dialog as a user would, lets the app route, and prints each
 * screen reached with a PNG of it in the folder of the property start.screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File screens = new File(System.getProperty("start.screens", "target/screens"));
    private int count;

    @Test
    public void start() throws Exception {
        MyManager.getMyPreference().write(UrlData.API_HOST_PREF, System.getProperty("start.apiHost"));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            run(Duration.ofMillis(300));
            Object data = IntentUtil.getData(next);
            save(activity.getClass().getSimpleName() + (data == null ? "" : " " + data), activity, null);
            PrivacyAgreementDialog privacy = dialog(activity);
            if (privacy != null) {
                save("PrivacyAgreementDialog", activity, privacy);
                privacy.getView().findViewById(R.id.agree_check).performClick();
                privacy.getView().findViewById(R.id.agreement_positive).performClick();
                System.out.println("accepted the privacy agreement");
            }
            next = nextScreen();
        }
    }

    private static PrivacyAgreementDialog dialog(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof PrivacyAgreementDialog) {
                    return (PrivacyAgreementDialog) f;
                }
            }
        }
        return null;
    }

    /** The next screen the app starts within 10 s, or null. */
    private Intent nextScreen() {
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            run(Duration.ofMillis(100));
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper for that time (replies come on other threads). */
    private static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        try {
            Thread.sleep(time.toMillis());
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Prints the screen and saves the activity's window, with the dialog's drawn on it centred. */
    private void save(String name, Activity activity, DialogFragment dialog) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getDialog().getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        screens.mkdirs();
        File png = new File(screens, ++count + "-" + name.split(" ")[0] + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + count + ": " + name + " -> " + png.getPath());
    }
}
