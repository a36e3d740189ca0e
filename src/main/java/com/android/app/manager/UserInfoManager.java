/*
 * Keeps the logged-in user's details as a flat JSON object in the app-private file "login.txt".
 * getUserInfo rereads that file on every call; resetUserInfo overwrites it; clearUserInfo deletes
 * it. clearMyUserInfo removes the access token and drops the spId and businessType entries before
 * writing the rest back.
 */
package com.android.app.manager;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.recommend.RecommendSDK;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.ObjectFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * 用户信息存储操作
 */
public class UserInfoManager {
	private static UserInfoManager instance;

	/** 用户数据 */
	private Map<String, String> userData = ObjectFactory.newHashMap();

	/**
	 * Loads whatever the file holds when the singleton is first built.
	 */
	private UserInfoManager() {
		userData = initUserInfo();
	}

	public static UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	/**
	 * 修改用户信息
	 * 
	 * @param contextP
	 *            Content对象
	 * @param userInfoJsonP
	 *            修改后的用户信息json数据
	 * @return
	 */
	public boolean resetUserInfo(Context contextP, String userInfoJsonP) {
		FileOutputStream output = null;
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending.
			output = contextP.openFileOutput("login.txt", Context.MODE_PRIVATE);
			output.write(userInfoJsonP.getBytes());
			// Dropping the instance makes the next getInstance build a new object that rereads the
			// file; clearing userData also empties any map this object returned earlier.
			instance = null;
			userData.clear();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 修改用户信息
	 * 
	 * @param contextP
	 *            Content对象
	 * @param userInfoMapP
	 *            修改后的用户信息map
	 * @return
	 */
	public boolean resetUserInfo(Context contextP, Map<String, String> userInfoMapP) {
		JSONObject jo = new JSONObject();

		Set<String> set = userInfoMapP.keySet();

		for (String item : set) {
			String value = MapUtil.getString(userInfoMapP, item);
			jo.put(item, value);
		}

		// The JSON is built before the string overload clears userData, which matters because
		// clearMyUserInfo passes that very map.
		String userinfo = jo.toJSONString();

		return this.resetUserInfo(contextP, userinfo);
	}

	/**
	 * 初始化用户信息
	 */
	private Map<String, String> initUserInfo() {
		Map<String, String> infoMap;
		FileInputStream fis = null;
		try {
			String loginPath = MainApp.getApp().getFilesDir().getAbsolutePath() + "/login.txt";
			Log.i("TAG", "initUserInfo: ====>" + loginPath);
			// A missing file gives an empty map, and so does any read or parse exception below.
			if(!IoUtil.isFileExist(loginPath)){
				return ObjectFactory.newHashMap();
			}
			fis = new FileInputStream(loginPath);
			// Reads the whole file in one call, with the buffer sized by available().
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer);
			fis.close();
			infoMap = JSON.parseObject(buffer, Map.class);
		} catch (Exception e) {
			infoMap = ObjectFactory.newHashMap();
		} finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return infoMap;
	}

	/**
	 * 获取用户全部信息
	 * 
	 * @return
	 */
	public Map getUserInfo() {
		// The file is reread on every call; callers receive the field itself, not a copy.
		userData = initUserInfo();
		return userData;
	}

	/**
	 * 清除用户信息
	 */
	public void clearUserInfo(Context contextP) {
		String loginPath = MainApp.getApp().getFilesDir().getAbsolutePath() + "/login.txt";
		File file = new File(loginPath);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 清除我的界面的用户信息
	 */
	public void clearMyUserInfo(Context contextP) {
		// The token is blanked in preferences and in RecommendSDK before the stored user data is
		// trimmed.
		MyManager.getMyPreference().write("Access-Token", "");
		RecommendSDK.setToken("");
		Map<String, String> map = getInstance().getUserInfo();
		if (map != null && map.size() > 0) {
			// Keys are copied to an array first so that removing entries does not disturb
			// iteration over the key set.
			for (String key : map.keySet().toArray(new String[0])) {
				if ("spId".equals(key) || "businessType".equals(key)) {
					map.remove(key);
				}
			}
		}
		getInstance().resetUserInfo(contextP, map);
	}
}
