package com.android.recommend;

/**
 * Entry of the recommend module; holds the login Access-Token for its calls ("" after logout).
 */
public class RecommendSDK {
    private static String token = "";

    public static void setToken(String accessToken) {
        token = accessToken == null ? "" : accessToken;
    }
}
