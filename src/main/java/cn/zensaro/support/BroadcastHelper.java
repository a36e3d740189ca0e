package cn.zensaro.support;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.zensaro.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class BroadcastHelper {

    private static List<String> queryReceiverClasses(Context context, Intent intent) {
        List<String> receiverClasses = new ArrayList<String>();
        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            final PackageManager pm = context.getPackageManager();

            for (ResolveInfo info : receivers) {
                if (info.activityInfo != null) {
                    String theClassName = info.activityInfo.name;
                    if (!TextUtils.isEmpty(theClassName)) {
                        String permission = null;
                        boolean havePermission = true;
                        if (!TextUtils.isEmpty(permission)) {
                            havePermission = pm.checkPermission(permission, info.activityInfo.packageName) ==
                                    PackageManager.PERMISSION_GRANTED;
                        }
                        if (havePermission) receiverClasses.add(theClassName);
                    }
                }
            }
        } catch (Exception e) {
            // a failed query leaves the receivers found so far
        }

        return receiverClasses;
    }

    private static void broadcastToReceivers(Context context, Intent intent, String key) {
        String value;
        value = intent.getStringExtra(key);
        List<String> classNames = BroadcastHelper.queryReceiverClasses(context, intent);

        if (!classNames.isEmpty()) {
            for (String className : classNames) {
                try {
                    Intent receiverIntent = (Intent) intent.clone();
                    receiverIntent.setAction(null);
                    receiverIntent.setComponent(new ComponentName(context.getPackageName(), className));
                    Logger.debug(strings[2], strings[7] + className + strings[6] + intent);
                    String receiverPermission = null;
                    if (TextUtils.isEmpty(receiverPermission)) {
                        context.sendBroadcast(receiverIntent);
                    } else {
                        context.sendBroadcast(receiverIntent, receiverPermission);
                    }
                } catch (Exception ee) {
                    Logger.warn(strings[2], strings[5] + ee.getMessage() + strings[3] + value);
                }
            }
        } else {
            Logger.warn(strings[2], strings[4] + value);
        }
    }

    public static void sendBundleBroadcast(Context context,
                                           @SuppressWarnings("rawtypes") Class classNeedCallback,
                                           String key, String value, Bundle bundle, String fromPackageName) {

        if (bundle == null) {
            Logger.error(strings[2], strings[20]);
            return;
        }

        Logger.debug(strings[2], strings[24] + android.os.Process.myPid() + strings[19]
                + android.os.Process.myUid() + strings[22] + android.os.Process.myTid() + strings[18]
                + Thread.currentThread().toString() + strings[17] + bundle);

        Intent intent = new Intent(context, classNeedCallback);

        bundle.putString(key, value);
        bundle.putString(strings[25], fromPackageName);

        intent.putExtras(bundle);
        String packageName = context.getPackageName();
        intent.addCategory(packageName);
        try {
            String receiverPermissionName = String.format(strings[23], packageName);
            context.sendBroadcast(intent, receiverPermissionName);
        } catch (SecurityException e) {
            Logger.error(strings[2], strings[21]);
            BroadcastHelper.broadcastToReceivers(context, intent, key);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(strings[8]);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            int netType = activeNetwork.getType();
            int subType = activeNetwork.getSubtype();
            String name = activeNetwork.getSubtypeName();
            Logger.verbose(strings[2], strings[11] + netType + strings[14] + subType + strings[13] + name);
            if (netType == ConnectivityManager.TYPE_WIFI) return true;
            else if (netType == ConnectivityManager.TYPE_MOBILE) {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return false;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return false;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return true;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return true;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return true;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return false;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return false;
                    default:
                        Logger.verbose(strings[2], strings[15]);
                        if (name.equalsIgnoreCase(strings[9])
                                || name.equalsIgnoreCase(strings[12])
                                || name.equalsIgnoreCase(strings[10]))
                            return true;
                        return false;
                }
            }
        }
        return false;
    }

    // returns whether every given receiver or provider is declared in the manifest; false if there is no context
    public static boolean areComponentsRegistered(Context context, List<Class> classes) {
        Logger.debug(strings[2], strings[1]);
        if (context == null) {
            return false;
        }

        for (Class clazz : classes) {
            if (!isComponentRegistered(context, clazz)) {
                Logger.error(strings[2], strings[0] + clazz.getCanonicalName());
                return false;
            }
        }
        return true;
    }

    private static boolean isComponentRegistered(Context context, Class<?> clazz) {
        try {
            int flags = 0;
            if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                flags = PackageManager.GET_RECEIVERS;
            } else if (ContentProvider.class.isAssignableFrom(clazz)) {
                flags = PackageManager.GET_PROVIDERS;
            } else {
                return false;
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    flags);
            switch (flags) {
                case PackageManager.GET_RECEIVERS:
                    if (packageInfo.receivers != null) {
                        for (ActivityInfo component : packageInfo.receivers) {
                            if (component.name.equals(clazz.getName())) {
                                return true;
                            }
                        }
                    }
                    break;
                case PackageManager.GET_PROVIDERS:
                    if (packageInfo.providers != null) {
                        for (ProviderInfo component : packageInfo.providers) {
                            if (component.name.equals(clazz.getName())) {
                                return true;
                            }
                        }
                    }
                    break;
            }
        } catch (Throwable e) {
            Logger.info(strings[2], strings[16] + e);
        }

        return false;
    }

    private static final String[] strings;

    static {
        String[] strArr = new String[26];
        String s = "";
        int step = -1;
        int index = 0;
        decode:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int position = 0;
            // a string of at most one character is decoded before the length check
            boolean decodeNext = length <= 1;
            while (true) {
                if (decodeNext) {
                    int key;
                    switch (position % 5) {
                        case 0:
                            key = 104;
                            break;
                        case 1:
                            key = 29;
                            break;
                        case 2:
                            key = 18;
                            break;
                        case 3:
                            key = 7;
                            break;
                        default:
                            key = 80;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
                    decodeNext = false;
                    continue;
                }
                if (length <= position) {
                    break;
                }
                decodeNext = true;
            }
            s = new String(chars).intern();
            switch (step) {
                case 0:
                    strArr[index] = s;
                    s = "";
                    index = 2;
                    step = 1;
                    break;
                case 1:
                    strArr[index] = s;
                    s = "";
                    index = 3;
                    step = 2;
                    break;
                case 2:
                    strArr[index] = s;
                    s = "";
                    index = 4;
                    step = 3;
                    break;
                case 3:
                    strArr[index] = s;
                    s = "";
                    index = 5;
                    step = 4;
                    break;
                case 4:
                    strArr[index] = s;
                    s = "";
                    index = 6;
                    step = 5;
                    break;
                case 5:
                    strArr[index] = s;
                    s = "";
                    index = 7;
                    step = 6;
                    break;
                case 6:
                    strArr[index] = s;
                    s = "";
                    index = 8;
                    step = 7;
                    break;
                case 7:
                    strArr[index] = s;
                    s = "";
                    index = 9;
                    step = 8;
                    break;
                case 8:
                    strArr[index] = s;
                    s = "";
                    index = 10;
                    step = 9;
                    break;
                case 9:
                    strArr[index] = s;
                    s = "";
                    index = 11;
                    step = 10;
                    break;
                case 10:
                    strArr[index] = s;
                    s = "";
                    index = 12;
                    step = 11;
                    break;
                case 11:
                    strArr[index] = s;
                    s = "";
                    index = 13;
                    step = 12;
                    break;
                case 12:
                    strArr[index] = s;
                    s = "";
                    index = 14;
                    step = 13;
                    break;
                case 13:
                    strArr[index] = s;
                    s = "";
                    index = 15;
                    step = 14;
                    break;
                case 14:
                    strArr[index] = s;
                    s = "";
                    index = 16;
                    step = 15;
                    break;
                case 15:
                    strArr[index] = s;
                    s = "";
                    index = 17;
                    step = 16;
                    break;
                case 16:
                    strArr[index] = s;
                    s = "";
                    index = 18;
                    step = 17;
                    break;
                case 17:
                    strArr[index] = s;
                    s = "";
                    index = 19;
                    step = 18;
                    break;
                case 18:
                    strArr[index] = s;
                    s = "";
                    index = 20;
                    step = 19;
                    break;
                case 19:
                    strArr[index] = s;
                    s = "";
                    index = 21;
                    step = 20;
                    break;
                case 20:
                    strArr[index] = s;
                    s = "";
                    index = 22;
                    step = 21;
                    break;
                case 21:
                    strArr[index] = s;
                    s = "";
                    index = 23;
                    step = 22;
                    break;
                case 22:
                    strArr[index] = s;
                    s = "";
                    index = 24;
                    step = 23;
                    break;
                case 23:
                    strArr[index] = s;
                    s = "";
                    index = 25;
                    step = 24;
                    break;
                case 24:
                    strArr[index] = s;
                    break decode;
                default:
                    strArr[index] = s;
                    s = "";
                    index = 1;
                    step = 0;
                    break;
            }
        }
        strings = strArr;
    }

}
