/*
 * Robolectric test that CallbackRegistry files one registration under both a numeric id and an
 * (appKey, cookie, number) key. It registers three callbacks with id 7 under key (appKey, cookie,
 * 30). It checks that each is found by id, and by key as a one-element collection. It then checks
 * that key 60 finds nothing and that unregistering the key also clears the lookup by id.
 */
package cn.zensaro.biz.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CallbackRegistryTest {

    @Test
    public void callbackRegistry_registerLookUpByIdAndKey_unregister() {
        // Two distinct anonymous instances, so assertSame can tell the progress and other-progress
        // slots apart.
        ProgressUpdateCallback progress = new ProgressUpdateCallback() {
        };
        ProgressUpdateCallback otherProgress = new ProgressUpdateCallback() {
        };
        BasicCallback basic = new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
            }
        };
        CallbackRegistry.registerCallbacks("appKey", "cookie", 30, 7, progress, otherProgress, basic);

        assertSame(progress, CallbackRegistry.getProgressCallback(7));
        assertSame(otherProgress, CallbackRegistry.getOtherProgressCallback(7));
        assertSame(basic, CallbackRegistry.getBasicCallback(7));
        // The result is copied into an ArrayList so that equals compares it as a List, whatever
        // collection type the registry returns.
        assertEquals(Collections.singletonList(progress), new ArrayList<>(CallbackRegistry.getProgressCallbacks("appKey", "cookie", 30)));
        assertEquals(Collections.singletonList(otherProgress), new ArrayList<>(CallbackRegistry.getOtherProgressCallbacks("appKey", "cookie", 30)));
        assertEquals(Collections.singletonList(basic), new ArrayList<>(CallbackRegistry.getBasicCallbacks("appKey", "cookie", 30)));
        // Changing only the last key part must miss, showing that all three parts form the key.
        assertNull(CallbackRegistry.getBasicCallbacks("appKey", "cookie", 60));

        CallbackRegistry.unregisterCallbacks("appKey", "cookie", 30);
        // Unregistering by key must clear the id lookup as well.
        assertNull(CallbackRegistry.getBasicCallback(7));
        assertNull(CallbackRegistry.getBasicCallbacks("appKey", "cookie", 30));
    }
}
