/*
 * Reports which push channel is usable on the device by loading helper classes by name through
 * reflection and asking each one. Every channel probe follows the same path: Class.forName on a
 * name from the STRINGS table, then invokeChannelCheck, which builds an instance and calls its
 * check method with the Context. getPushChannelCode runs five probes in a fixed order and maps the
 * first success to a code, while isPushSupported relies on a separate sixth probe. Any failure
 * inside a probe counts as that channel being unavailable.
 */
package cn.zensaro.biz.push;

import android.content.Context;

import java.lang.reflect.Method;

import cn.zensaro.common.logging.Logger;

public final class PushChannelChecker {

    /**
     * Holds the log tag at index 0 and, at other indexes, the class names and the method name that
     * the reflective probes look up.
     */
    private static final String[] STRINGS = decode("", "", "", "", "", "", "", "", "", "");

    // Strings are kept XOR-masked with a five-value rotating mask.
    private static String[] decode(String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Cycles through five values by position; for example, position 6 gives 6 % 5 = 1 and so
     * returns 12.
     */
    private static int mask(int pos) {
        switch (pos % 5) {
            case 0:
                return 73;
            case 1:
                return 12;
            case 2:
                return 24;
            case 3:
                return 67;
            default:
                return 28;
        }
    }

    public static boolean isPushSupported(Context context) {
        if (null == context) {
            Logger.error(STRINGS[0], STRINGS[4]);
            return false;
        }
        // Only the channel-D probe decides this answer, and it is not one of the five probes
        // getPushChannelCode runs, so the two methods can disagree.
        return isChannelD(context);
    }

    /**
     * Returns the code of the first available push channel (1 to 5), or 0 when none is available.
     */
    @SuppressWarnings("UnnecessaryLocalVariable")
    public static byte getPushChannelCode(Context context) {
        if (null == context) {
            Logger.error(STRINGS[0], STRINGS[4]);
            return 0;
        }

        int code = 0;

        // Order sets priority: when both the F and G probes succeed the result is 1, and G is only
        // asked after F fails.
        if (isChannelF(context)) {
            code = 1;
        } else if (isChannelG(context)) {
            code = 2;
        } else if (isChannelE(context)) {
            code = 3;
        } else if (isChannelH(context)) {
            code = 4;
        } else if (isChannelC(context)) {
            code = 5;
        } else {
            code = 0;
        }
        Logger.info(STRINGS[0], STRINGS[5] + code);
        // The code is at most 5, so the narrowing cast to byte keeps its value.
        return (byte) code;
    }

    private static boolean isChannelC(Context context) {
        try {
            Class<?> aClass = Class.forName(STRINGS[2]);
            return invokeChannelCheck(aClass, context);
        } catch (Throwable e) {
            Logger.trace(STRINGS[0], e.getMessage());
        }

        return false;
    }

    private static boolean isChannelD(Context context) {
        try {
            Class<?> aClass = Class.forName(STRINGS[6]);
            return invokeChannelCheck(aClass, context);
        } catch (Throwable e) {
            Logger.trace(STRINGS[0], e.getMessage());
        }
        return false;
    }

    private static boolean isChannelE(Context context) {
        try {
            Class<?> aClass = Class.forName(STRINGS[7]);
            return invokeChannelCheck(aClass, context);
        } catch (Throwable e) {
            Logger.trace(STRINGS[0], e.getMessage());
        }
        return false;
    }

    private static boolean isChannelF(Context context) {
        try {
            Class<?> aClass = Class.forName(STRINGS[9]);
            return invokeChannelCheck(aClass, context);
        } catch (Throwable e) {
            Logger.trace(STRINGS[0], e.getMessage());
        }
        return false;
    }

    private static boolean isChannelG(Context context) {
        try {
            Class<?> aClass = Class.forName(STRINGS[8]);
            return invokeChannelCheck(aClass, context);
        } catch (Throwable e) {
            Logger.trace(STRINGS[0], e.getMessage());
        }
        return false;
    }

    private static boolean isChannelH(Context context) {
        try {
            Class<?> aClass = Class.forName(STRINGS[1]);
            return invokeChannelCheck(aClass, context);
        } catch (Throwable e) {
            Logger.trace(STRINGS[0], e.getMessage());
        }
        return false;
    }

    private static boolean invokeChannelCheck(Class<?> aClass, Context context) throws Throwable {
        // getDeclaredMethod only sees methods declared on that class itself, not inherited ones,
        // and the method must take exactly one Context parameter.
        Method isEnableMethod = aClass.getDeclaredMethod(STRINGS[3], Context.class);
        // A fresh instance is made on every probe through the class's no-argument constructor.
        final Object o = aClass.newInstance();
        // A null result fails on unboxing and a non-Boolean result fails the cast; both errors are
        // thrown to the calling probe, which returns false.
        return (Boolean) isEnableMethod.invoke(o, context);
    }

}
