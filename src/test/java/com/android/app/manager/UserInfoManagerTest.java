/*
 * Walks the stored user record through its lifecycle on the one UserInfoManager singleton.
 * resetUserInfo writes the map and creates login.txt in the files directory, and getUserInfo gives
 * the same keys and values back. clearMyUserInfo removes only spId and businessType, and
 * clearUserInfo empties the record. The calls must run in this order, because each assertion
 * checks the state left by the call before it.
 */
package com.android.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    @Test
    public void userRecord_resetThenGetGivesKeysBack_clearMyDropsSpIdAndBusinessType_clearEmptiesIt() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> user = new HashMap<>();
        user.put("userId", "u1");
        user.put("memberId", "m1");
        user.put("corpId", "c1");
        user.put("spId", "s1");
        user.put("businessType", "b1");

        assertTrue(UserInfoManager.getInstance().resetUserInfo(context, user));
        assertTrue(new File(context.getFilesDir(), "login.txt").isFile());
        assertEquals(user, new HashMap<Object, Object>(UserInfoManager.getInstance().getUserInfo()));

        UserInfoManager.getInstance().clearMyUserInfo(context);
        user.remove("spId");
        user.remove("businessType");
        assertEquals(user, new HashMap<Object, Object>(UserInfoManager.getInstance().getUserInfo()));

        UserInfoManager.getInstance().clearUserInfo(context);
        assertTrue(UserInfoManager.getInstance().getUserInfo().isEmpty());
    }
}
