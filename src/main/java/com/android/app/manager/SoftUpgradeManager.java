/*
 * Checks the server for a newer app version, asks the user whether to update, then downloads and
 * installs the package. checkSoftUpadte sends the request, and upgradeHandler turns the reply into
 * a one-character update code followed by release notes. It passes that on to softUpdateHandler,
 * which chooses between a dialog, a toast or nothing. The dialog buttons either start
 * DownloadService or run updateSoft; updateSoft streams progress and completion to updateHandler,
 * which feeds the download dialog and installs the file. setParameter must run before a check,
 * because every handler reads the context, intent and fragment helper it stores.
 */
package com.android.app.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.android.app.global.Tag;
import com.android.app.global.UrlData;
import com.android.app.manager.updatamanager.DownloadService;
import com.android.app.ui.fragment.dialog.UpdateDialog;
import com.android.app.ui.fragment.dialog.UpdateDownLoadDialog;
import com.android.common.http.HttpController;
import com.android.common.http.TaskFactory;
import com.android.common.http.task.HttpAsyncTask;
import com.android.common.http.task.UpdatedAysncTask;
import com.android.custom.MainApp;
import com.android.custom.MyManager;
import com.android.custom.http.BaseHttpHandler;
import com.android.custom.util.PackageUtils;
import com.android.framework.ui.FragmentHelper;
import com.android.framework.util.IntentUtil;
import com.android.util.IoUtil;
import com.android.util.MapUtil;
import com.android.util.MyLog;
import com.android.util.ObjectFactory;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.io.File;
import java.util.Map;

/**
 * 关于升级的检查和操作管理
 * 
 */
public class SoftUpgradeManager {

	/**
	 * 升级弹框
	 */
	public static final int TYPE_DIALOG_UPDATE = 0;

	/**
	 * 升级软件下载弹框
	 */
	public static final int TYPE_DIALOG_SOFTDOAN = 1;

	/**
	 * 下载升级失败后给ui丢的信息
	 */
	public static final int TYPE_DIALOG_FAILED = 2;

	/**
	 * Update codes: softUpdateHandler takes the first character of a TYPE_DIALOG_UPDATE message as
	 * one of these and the rest as release notes.
	 */
	public static final String UPDATE_NONEED = "0";
	public static final String UPDATE_FREE = "1";
	public static final String UPDATE_FORCE = "2";

	private static SoftUpgradeManager softUpgradeManager;
	private final String HTTP_OK = "0";
	private Context mContext;
	private Intent intent;
	private boolean isToast;
	private FragmentHelper mFragmentHelper;
	private boolean isFrom = true;
	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
	 * so dialogs and toasts run on that thread.
	 */
	private Handler softUpdateHandler = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case TYPE_DIALOG_UPDATE:
				String mapData = (String) msg.obj;
				// Example: "2Bug fixes" gives type "2" and notes "Bug fixes"; a bare "0" gives
				// empty notes.
				updateType = mapData.substring(0, 1);
				String lastVersion = getLastVersion();
				if (updateType.startsWith(UPDATE_FORCE)) {
					// 强制更新升级
					showSoftUpdateDialog(updateType, mapData.substring(1,
							mapData.length()), lastVersion);
				} else if (updateType.startsWith(UPDATE_FREE)) {
					// 提示软件升级（非强制更新）
					// 如果在登录前界面更新过则第二次不更新否则弹框提示
					if (!executeAction() || !isFrom) {
						// Reached unless executeAction matches one of its screens while isFrom is
						// true. With isFrom true, the stored flag lets the optional prompt appear
						// once: it reads true by default and is written false before the first
						// dialog, so later checks return silently.
						boolean mayPromptOptional = MyManager.getMyPreference().read("softUpgrade", true);
						if (isFrom) {
							if (mayPromptOptional) {
								MyManager.getMyPreference().write("softUpgrade", false);
								showSoftUpdateDialog(updateType, mapData.substring(1,
										mapData.length()), lastVersion);
							} else {
								return;
							}
						} else {
							showSoftUpdateDialog(updateType, mapData.substring(1,
									mapData.length()), lastVersion);
						}
					}
				} else {
					// The same screen suppression applies when no update is needed; the toast
					// shows only when isToast was set through setParameter.
					if (!executeAction() || !isFrom) {
						// 不做任何升级
						if (isToast) {
							// 非自动检测 提示用户
							String noVision = mContext.getResources()
									.getString(R.string.is_new_version);
							UIUtils.showToast(mContext, noVision);
						}
					}
				}
				break;
			case TYPE_DIALOG_SOFTDOAN:
				// 升级下载数据提示
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				// Progress maps come from updateHandler and are dropped while no download dialog
				// has been created.
				if (updateDownLoadDialog != null) {
					updateDownLoadDialog.setProcessInfo(data);
				}
				break;

			case TYPE_DIALOG_FAILED:
				// Clearing the flag makes the next checkSoftUpadte send a fresh request instead of
				// reshowing the download dialog.
				isDownLoadingApk = false;
				UIUtils.showToast(mContext, "升级失败");
				break;
			case TYPE_UPDATE_FAILED:
				updateDownLoadDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};
	public static final int TYPE_UPDATE_FAILED = 3;
	/**
	 * Set from the first character of the TYPE_DIALOG_UPDATE message and compared by the dialog
	 * button listener.
	 */
	private String updateType;
	/**
	 * Built by updateSoft and read again by updateHandler when the download finishes.
	 */
	private String apkPath;
	/**
	 * Stored by upgradeHandler from an optional or mandatory reply; updateSoft needs it set before
	 * it runs.
	 */
	private String apkUrl;
	private String lastVersion = "";
	private UpdateDialog.OnButtonClickListener mOnButtonClickListener = new UpdateDialog.OnButtonClickListener() {

		@Override
		public void onPositive() {
			// An optional update hands the URL to DownloadService and shows no progress here; a
			// forced update shows the progress dialog and downloads through updateSoft and
			// updateHandler.
			if (UPDATE_FREE.equals(updateType)) {
				Intent intent = new Intent(mContext.getApplicationContext(),
						DownloadService.class);
				intent.putExtra("url", getApkUrl());
				mContext.startService(intent);
			} else if (UPDATE_FORCE.equals(updateType)) {
				// 显示软件下载对话框
				showSoftDownloadDialog();
				updateSoft();
			}
		}

		@Override
		public void onNegative() {
			// Declining a forced update exits the app; declining an optional one does nothing.
			if (UPDATE_FORCE.equals(updateType)) {
				// 强制升级
				MainApp.getApp().exitApp();
			}
		}
	};
	private UpdateDownLoadDialog updateDownLoadDialog;

	/**
	 * 是否在下载升级程序
	 */
	private boolean isDownLoadingApk = false;

	private SoftUpgradeManager() {
	}

	public boolean isDownLoadingApk() {
		return isDownLoadingApk;
	}

	public void setDownLoadingApk(boolean isDownLoadingApk) {
		this.isDownLoadingApk = isDownLoadingApk;
	}

	/**
	 * isToast enables the "already newest" toast for manual checks; isFrom controls the once-only
	 * optional prompt and screen suppression in softUpdateHandler.
	 */
	public void setParameter(Context mContext, Intent mIntent,
			boolean isToast, FragmentHelper mFragmentHelper, boolean isFrom) {
		this.mContext = mContext;
		this.intent = mIntent;
		this.isToast = isToast;
		this.mFragmentHelper = mFragmentHelper;
		this.isFrom = isFrom;
	}

	/**
	 * Creates the single instance on first call inside a class-locked block.
	 */
	public static SoftUpgradeManager getInstance() {
		if (softUpgradeManager == null) {
			synchronized (SoftUpgradeManager.class) {
				if (softUpgradeManager == null) {
					softUpgradeManager = new SoftUpgradeManager();
				}
			}
		}
		return softUpgradeManager;
	}

	/**
	 * 检查更新
	 */
	public void checkSoftUpadte() {
		Log.i("TAG", "checkSoftUpadte: ====>" + isDownLoadingApk);
		// While a download is in flight, no new request is sent and the progress dialog is shown
		// again.
		if (!isDownLoadingApk) {
			final Map<String, Object> urlData = UrlData.getUrlData();
			String apkVersionUrl = MapUtil.getString(urlData, "APP_UPGRADE_NEW");
			HttpAsyncTask apkTask = TaskFactory.createTask(upgradeHandler, apkVersionUrl);
			HttpController.getInstance().execute(apkTask);
		} else {
			// 显示软件下载对话框
			showSoftDownloadDialog();
		}
	}

	public String getApkUrl() {
		return apkUrl;
	}

	private BaseHttpHandler upgradeHandler = new BaseHttpHandler() {

		@Override
		public void onMessageHandle(Message msg) {
			// Only errcode "0" counts as success; any other reply is treated as no update. The
			// updateType here is a local; the field is set later from the message's first
			// character.
			final Map<?, ?> result = (Map<?, ?>) msg.obj;
			if (HTTP_OK.equals(MapUtil.getString(result, "errcode"))) {
				Map data = MapUtil.getMap(result, "data");
				String updateType = MapUtil.getString(data, "type");
				lastVersion = MapUtil.getString(data, "version");
				if ("none".equals(updateType)) {
					// 已经是新版本（无需更新）
					softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, SoftUpgradeManager.UPDATE_NONEED));
				} else if ("optional".equals(updateType)) {
					// 有新版本（可选更新）
					String url = MapUtil.getString(data, "url");
					// If the URL contains the vendor host string, every occurrence is replaced
					// with the customer host string before storing.
					if (url.contains("vendor-updates.example")) {
						apkUrl = url.replaceAll("vendor-updates.example", "customer-updates.example");
					} else {
						apkUrl = url;
					}
					// Sends code plus notes, e.g. "1" followed by the release-note text.
					softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, SoftUpgradeManager.UPDATE_FREE
							+ MapUtil.getString(data, Tag.RELEASENOTE)));
				} else if ("mandatory".equals(updateType)) {
					// 强制更新
					String url = MapUtil.getString(data, "url");
					if (url.contains("vendor-updates.example")) {
						apkUrl = url.replaceAll("vendor-updates.example", "customer-updates.example");
					} else {
						apkUrl = url;
					}
					softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, SoftUpgradeManager.UPDATE_FORCE
							+ MapUtil.getString(data, Tag.RELEASENOTE)));
				} else {
					softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, SoftUpgradeManager.UPDATE_NONEED));
				}
			} else {
				// 已经是新版本（无需更新）
				softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(TYPE_DIALOG_UPDATE, SoftUpgradeManager.UPDATE_NONEED));
			}
		}
	};

	/**
	 * 更新软件
	 */
	public void updateSoft() {
		// Space is checked before anything else; on failure a toast appears and TYPE_UPDATE_FAILED
		// dismisses the download dialog.
		if (!hasEnoughSpace()) {
			UIUtils.showToast(mContext, R.string.has_no_space_tips);
			softUpdateHandler.sendEmptyMessage(TYPE_UPDATE_FAILED);
			return;
		}
		// Example: an apkUrl ending "/files/app213" gives "app213.apk" inside the update_apk
		// directory.
		apkPath = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
		apkPath += ".apk";
		File file = MyManager.getDirData().getDir("update_apk/");
		apkPath = new File(file, apkPath).getAbsolutePath();
		Log.i("222222", "updateSoft: ====>" + apkPath);
		// A leftover file from an earlier attempt is deleted so the download starts from an empty
		// file.
		if (IoUtil.isFileExist(apkPath)) {
			IoUtil.deleteFile(apkPath);
		}
		UpdatedAysncTask task = new UpdatedAysncTask(apkUrl, apkPath);
		// Progress and completion messages from the task arrive at updateHandler.
		task.setUiHandler(updateHandler);
		HttpController.getInstance().executeTask(task);
	}

	private Handler updateHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			switch (msg.what) {
			// 下载过程中
			case UpdatedAysncTask.WHAT_PROGRESS:
				if (null == msg.obj) {
					return;
				}
				// Set by the first progress message and cleared on completion or on a failure
				// message.
				isDownLoadingApk = true;
				String process = "";
				long result = 0;
				long percent = 1000;
				long totalLength = 0;
				if (msg.obj instanceof Map) {
					Map<String, Object> temMap = (Map<String, Object>) msg.obj;
					result = MapUtil.getLong(temMap, "progress");
					totalLength = MapUtil.getLong(temMap, "totalLength");
					// Example: progress 512000 of totalLength 2048000 gives "500/2000[kb]" and
					// percent 25. A String payload is shown as is, with percent left at "1000" and
					// both lengths 0.
					process = new StringBuilder().append(result / 1024).append("/").append(totalLength / 1024).append("[kb]").toString();
					percent = result * 100 / totalLength;
				} else {
					process = (String) msg.obj;
				}
				Map<String, Object> temMap = ObjectFactory.newHashMap();
				temMap.put("process", process);
				temMap.put("dldlength", result);
				temMap.put("totalLength", totalLength);
				temMap.put("percent", percent + "");
				softUpdateHandler.sendMessage(softUpdateHandler.obtainMessage(
						TYPE_DIALOG_SOFTDOAN, temMap));
				break;
			case UpdatedAysncTask.WHAT_DONE:
				// 下载完成
				isDownLoadingApk = false;
				if (null == msg.obj) {
					return;
				}
				File file = new File(apkPath);
				Log.i("222222", "updateHandler: ====>" + msg.obj);
				// Installs only a file that exists and is longer than 10 bytes, then exits the
				// app; if installing throws, the error is logged and the app keeps running.
				if (file.exists() && file.length() > 10) {
					try {
						PackageUtils.installAPK(mContext, file.getAbsolutePath());
						MainApp.getApp().exitApp();
					} catch (Exception e) {
						MyLog.e(e);
					}
				}
				break;
			// Message code 100 exits the app.
			case 100:
				MainApp.getApp().exitApp();
				break;
			default:
				// Any other message code ends with the "升级失败" toast via TYPE_DIALOG_FAILED.
				softUpdateHandler.sendEmptyMessage(TYPE_DIALOG_FAILED);
				break;
			}
		};
	};

	/**
	 * 覆盖安装
	 * @param strApkPath
	 * @param context
	 */
	private void installAPK(String strApkPath, Context context) {
		Log.i("22222", "installAPK: ---->" + strApkPath);
		if (strApkPath != null) {
			File file = new File(strApkPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The package-archive MIME type is set only for paths ending in ".apk"; other paths
			// start ACTION_VIEW with a bare file URI and no type.
			if (strApkPath.endsWith(".apk")) {
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
			}
			context.startActivity(intent);
			MainApp.getApp().exitApp();
		}

	}

	/**
	 * 保留4个block的空闲空间
	 */
	private boolean hasEnoughSpace() {
		File file = MyManager.getDirData().getDir("update_apk/");
		// The threshold is 5 × 1024 × 1024 = 5,242,880 bytes.
		return checkLastSpacePrivate(file) > 5 * 1024 * 1024L;
	}

	private long checkLastSpacePrivate(File path) {
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		// Four blocks are held back. Example: block size 4096 and 2000 free blocks give 1996 ×
		// 4096 = 8,175,616 bytes, enough. Fewer than four free blocks give a negative result,
		// which reads as not enough.
		long availCount = sf.getAvailableBlocks() - 4;
		return availCount * blockSize;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	/**
	 * 软件升级
	 * 
	 * @param key
	 * @param releaseNote
	 */
	private void showSoftUpdateDialog(String key, String releaseNote, String version) {
		Log.i("TAG", "showSoftUpdateDialog: ====>");
		// The dialog receives the type code, notes and version through a Bundle, and its buttons
		// go to mOnButtonClickListener; exceptions from showDialog are swallowed.
		UpdateDialog updateDialog = new UpdateDialog();
		updateDialog.onCallBackListener(mOnButtonClickListener);
		Bundle bundle = new Bundle();
		bundle.putString("key", key);
		bundle.putString("releaseNote", releaseNote);
		bundle.putString("version", version);
		try {
			mFragmentHelper.showDialog(bundle, updateDialog);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Returns true only when an intent is set, its corpId equals the stored user's corpId, and its
	 * action names one of four screens; every other case returns false.
	 */
	private boolean executeAction() {
		if (null != intent) {
			String action = intent.getAction();
			Map<?, ?> data = (Map<?, ?>) IntentUtil.getData(intent);
			String corpId = MapUtil.getString(data, "corpId");
			Map userInfo = UserInfoManager.getInstance().getUserInfo();
			String corpId2 = MapUtil.getString(userInfo, "corpId");
			if (!corpId2.equals(corpId)) {
				return false;
			}
			if (!"".equals(action) && null != action) {
				if ("com.android.app.ui.activity.SingleChatActivity"
						.equals(action)) {
					// 单聊界面 不升级
					return true;
				} else if ("com.android.app.ui.activity.GroupChatActivity"
						.equals(action)) {
					// 群聊界面 不升级
					return true;
				} else if ("com.android.app.ui.activity.NewsMessageActivity"
						.equals(action)) {
					// 消息明细 不升级
					return true;
				}else if ("com.android.ui.fragment.RemindFragment"
						.equals(action)) {
					// 提醒界面 不升级
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showSoftDownloadDialog() {
		// One download dialog is reused across calls so progress updates reach the instance being
		// shown.
		if (null == updateDownLoadDialog) {
			updateDownLoadDialog = new UpdateDownLoadDialog();
		}
		try {
			mFragmentHelper.showDialog(null, updateDownLoadDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
