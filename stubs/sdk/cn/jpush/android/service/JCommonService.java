// Stand-in for the JPush/JCore SDK's cn.jpush.android.service.JCommonService (not served by any
// registry): the service an app subclasses and declares so that the SDK can run; it binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
