/*
 * Keeps a process-wide registry of message callbacks in two static maps. One maps a composite
 * string key to the message ids registered under it, and the other maps each message id to a
 * three-slot array holding a progress callback, a second progress callback and a basic callback.
 * registerCallbacks fills both maps, and the per-id getters read one slot and check its type. The
 * per-key getters walk the key's id set through those getters, and unregisterCallbacks drops the
 * key along with every id in its set. All keys come from buildRegistryKey, so register, lookup and
 * unregister must be passed the same three arguments.
 */
package cn.zensaro.biz.push;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.zensaro.common.logging.Logger;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CallbackRegistry {

    /**
     * Log tags and message fragments built once at class load; index 0 is the tag passed to every
     * Logger call in this class.
     */
    private static final String[] STRINGS = decode("", "", "", "", "", "", "", "", "", "", "");

    // Strings are kept XOR-masked with a five-value rotating mask.
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            // Interning makes each decoded entry the canonical String instance for its contents.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Picks the mask value for a character position by cycling on pos % 5, so position 7 uses the
     * same value as position 2, namely 92.
     */
    private static int mask(int pos) {
        switch (pos % 5) {
            case 0:
                return 56;
            case 1:
                return 17;
            case 2:
                return 92;
            case 3:
                return 75;
            default:
                return 127;
        }
    }

    /**
     * Composite key to the set of message ids registered under it; being a set, it keeps one entry
     * per id however often that id is registered.
     */
    private static Map<String, Set<Integer>> callbacksByKey = new HashMap<String, Set<Integer>>();

    /**
     * Message id to its callback array: slot 0 holds the progress callback, slot 1 the other
     * progress callback and slot 2 the basic callback, and any slot can be null.
     */
    private static SparseArray<Object[]> callbacksById = new SparseArray<Object[]>();

    public static ProgressUpdateCallback getProgressCallback(int msgId) {
        Object[] callbacks = callbacksById.get(msgId);
        // The instanceof test is also false for a null slot, so an id registered with only a basic
        // callback returns null here.
        if (null != callbacks && callbacks[0] instanceof ProgressUpdateCallback) {
            Logger.debug(STRINGS[0], STRINGS[4] + msgId + STRINGS[5] + callbacks[0].toString());
            return (ProgressUpdateCallback) callbacks[0];
        } else {
            return null;
        }
    }

    public static Collection<ProgressUpdateCallback> getProgressCallbacks(String appKey, String msgCookie, int onlineMsgTimeoutSeconds) {
        String key = buildRegistryKey(appKey, msgCookie, onlineMsgTimeoutSeconds);
        Set<Integer> keys = callbacksByKey.get(key);
        // Returns null when the key has no ids, but an empty list when ids exist and none of them
        // holds a progress callback, so callers must handle both cases.
        if (null != keys && !keys.isEmpty()) {
            Collection<ProgressUpdateCallback> result = new ArrayList<ProgressUpdateCallback>();
            for (Integer msgId : keys) {
                ProgressUpdateCallback callback = CallbackRegistry.getProgressCallback(msgId);
                if (null != callback) {
                    result.add(callback);
                }
            }
            return result;
        }
        return null;
    }

    public static void registerCallbacks(String appKey, String msgCookie, int onlineMsgTimeoutSeconds, int msgId,
                                    ProgressUpdateCallback progressCallback, ProgressUpdateCallback otherProgressCallback, BasicCallback basicCallback) {
        Logger.debug(STRINGS[0], STRINGS[10] + appKey + STRINGS[1] + onlineMsgTimeoutSeconds + STRINGS[9] + msgId + STRINGS[5] + progressCallback + otherProgressCallback + basicCallback);
        String key = buildRegistryKey(appKey, msgCookie, onlineMsgTimeoutSeconds);
        Set<Integer> set = callbacksByKey.get(key);
        // The first registration under a key creates its set; the put below stores the set again
        // even when it was already in the map, which leaves the map unchanged.
        if (null == set) {
            set = new HashSet<Integer>();
        }
        set.add(msgId);
        callbacksByKey.put(key, set);

        Object[] callbacks = callbacksById.get(msgId);
        if (null == callbacks) {
            callbacks = new Object[3];
        }
        // A null argument leaves an existing slot untouched, so a second call carrying only a
        // basic callback adds it without clearing progress callbacks registered earlier for the
        // same id.
        if (null != progressCallback) {
            callbacks[0] = progressCallback;
        }
        if (null != otherProgressCallback) {
            callbacks[1] = otherProgressCallback;
        }
        if (null != basicCallback) {
            callbacks[2] = basicCallback;
        }
        callbacksById.put(msgId, callbacks);
    }

    public static ProgressUpdateCallback getOtherProgressCallback(int msgId) {
        Object[] callbacks = callbacksById.get(msgId);
        if (null != callbacks && callbacks[1] instanceof ProgressUpdateCallback) {
            return (ProgressUpdateCallback) callbacks[1];
        } else {
            return null;
        }
    }

    /**
     * Same walk as getProgressCallbacks but reads slot 1; the result is null or possibly empty in
     * the same cases.
     */
    public static Collection<ProgressUpdateCallback> getOtherProgressCallbacks(String appKey, String msgCookie, int onlineMsgTimeoutSeconds) {
        String key = buildRegistryKey(appKey, msgCookie, onlineMsgTimeoutSeconds);
        Set<Integer> keys = callbacksByKey.get(key);
        if (null != keys && !keys.isEmpty()) {
            Collection<ProgressUpdateCallback> result = new ArrayList<ProgressUpdateCallback>();
            for (Integer msgId : keys) {
                ProgressUpdateCallback callback = getOtherProgressCallback(msgId);
                if (null != callback) {
                    result.add(callback);
                }
            }
            return result;
        }
        return null;
    }

    public static BasicCallback getBasicCallback(int msgId) {
        Object[] callbacks = callbacksById.get(msgId);
        if (null != callbacks && callbacks[2] instanceof BasicCallback) {
            Logger.debug(STRINGS[0], STRINGS[6] + msgId + STRINGS[5] + callbacks[2].toString());
            return (BasicCallback) callbacks[2];
        } else {
            return null;
        }
    }

    public static Collection<BasicCallback> getBasicCallbacks(String appKey, String msgCookie, int onlineMsgTimeoutSeconds) {
        String key = buildRegistryKey(appKey, msgCookie, onlineMsgTimeoutSeconds);
        Set<Integer> keys = callbacksByKey.get(key);
        if (null != keys && !keys.isEmpty()) {
            Collection<BasicCallback> result = new ArrayList<BasicCallback>();
            for (Integer msgId : keys) {
                // Ids whose slot 2 is empty or not a BasicCallback are skipped rather than added
                // as null.
                BasicCallback callback = getBasicCallback(msgId);
                if (null != callback) {
                    result.add(callback);
                }
            }
            return result;
        }
        return null;
    }

    public static void unregisterCallbacks(String appKey, String msgCookie, int onlineMsgTimeoutSeconds) {
        Logger.debug(STRINGS[0], STRINGS[3] + appKey + STRINGS[1] + onlineMsgTimeoutSeconds);
        String key = buildRegistryKey(appKey, msgCookie, onlineMsgTimeoutSeconds);
        // The set is read before the key is removed so its ids can still be cleared from
        // callbacksById. An id also listed under another key loses its callbacks too, and that
        // key's getters then skip it.
        Set<Integer> ids = callbacksByKey.get(key);
        callbacksByKey.remove(key);
        if (null != ids && !ids.isEmpty()) {
            for (Integer id : ids) {
                callbacksById.remove(id);
            }
        } else {
            // Reached when nothing was registered under the key, including a second unregister
            // call for the same key.
            Logger.warn(STRINGS[0], STRINGS[2]);
        }
    }

    private static String buildRegistryKey(String appKey, String msgCookie, int onlineMsgTimeoutSeconds) {
        // An empty appKey is rejected as well as a null one, while an empty msgCookie is accepted.
        // The null return is still a usable HashMap key, so every call with rejected arguments
        // shares one registry entry.
        if (null == msgCookie || appKey == null || TextUtils.isEmpty(appKey)) {
            Logger.debug(STRINGS[0], STRINGS[8] + msgCookie + STRINGS[7] + appKey + STRINGS[1] + onlineMsgTimeoutSeconds);
            return null;
        }
        // Parts are joined with nothing between them, so appKey "app", cookie "c1" and timeout 30
        // give "appc130".
        return appKey + "" + msgCookie + "" + onlineMsgTimeoutSeconds;
    }

}
