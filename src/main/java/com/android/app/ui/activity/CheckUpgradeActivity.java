/*
 * Shows the app's version, app id and package name, and checks for a new release through the
 * SoftUpgradeManager singleton. initView sets mContext, configures the manager with this activity
 * and its fragment helper, then starts a check; initData relies on the mContext set there to read
 * the version. CheckUpgradeHandler reacts to SoftUpgradeManager message codes: it records the
 * update type and shows a confirm dialog or a toast, or it passes download progress to the
 * download dialog. The confirm dialog's buttons then start DownloadService, run a forced update
 * with progress, or exit the app.
 */
package com.android.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.global.Protocol;
import com.android.app.manager.SoftUpgradeManager;
import com.android.app.manager.updatamanager.DownloadService;
import com.android.app.ui.fragment.dialog.ConfirmUpdataDialog;
import com.android.app.ui.fragment.dialog.SoftUpdateDialog;
import com.android.custom.MainApp;
import com.android.framework.util.IntentUtil;
import com.android.util.UIUtils;
import com.jalravel.umsapp.aphone.appid213.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 检查升级
 *
 */
public class CheckUpgradeActivity extends MyBaseActivity{
	
	private TextView version;
	private Context mContext;
	
	private TextView appidText, packageText;
	private SoftUpdateDialog mSoftDownloadDialog = null;
	private SoftUpgradeManager upgradeManager;
	/**
	 * Counts taps on the debug view; it is never reset, so debug mode opens at most once per
	 * activity instance.
	 */
	private int touchTimes = 0;
	/**
	 * Created at field initialization with this activity, which the handler holds only weakly.
	 */
	private CheckUpgradeHandler softUpdateHandler = new CheckUpgradeHandler(this);
	/**
	 * The last type received by the handler; the confirm dialog's buttons read it.
	 */
	private String updateType;
	
	@Override
	public void initView(View rootView, Bundle savedInstanceState) {
		mContext = this;
		LinearLayout topLayout = (LinearLayout) rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.title_back);
		version =  (TextView) rootView.findViewById(R.id.version);
		
		topLayout.setOnClickListener(onClickListener);
		rootView.findViewById(R.id.upgrade_check_btn).setOnClickListener(onClickListener);
		rootView.findViewById(R.id.debug_mode).setOnClickListener(onClickListener);
		appidText = (TextView) rootView.findViewById(R.id.appId);
		packageText = (TextView) rootView.findViewById(R.id.package_name);
		
		upgradeManager = SoftUpgradeManager.getInstance();
		// Must run before checkSoftUpdate so the manager already has this activity and the
		// fragment helper.
		upgradeManager.setParameter(this, getIntent(), true, mFragmentHelper, false);
		checkSoftUpdate();
		setBackColor(mContext, rootView.findViewById(com.jalravel.umsapp.aphone.appid305.R.id.top_layout));
	}

	@Override
	public void initData(Bundle saveInstanceState) {
		
		String	currentVersion = getResources().getString(R.string.current_version, getVersion());
		version.setText(currentVersion);
		String mAppId = Protocol.appId;
		String packageName = "com.jalravel.umsapp.aphone.appid213";
		appidText.setText(mAppId);
		packageText.setText(packageName);
	}

	private ConfirmUpdataDialog.OnButtonClickListener mOnButtonClickListener = new ConfirmUpdataDialog.OnButtonClickListener(){
		@Override
		public void onPositive() {
			// A free update downloads in DownloadService using the manager's apk url, with no
			// progress dialog here; a forced update shows the progress dialog and runs updateSoft.
			if(SoftUpgradeManager.UPDATE_FREE.equals(updateType)){
				Intent mIntent = new Intent(mContext.getApplicationContext(), DownloadService.class);
				mIntent.putExtra("url", upgradeManager.getApkUrl());
				mContext.startService(mIntent);
			}else if(SoftUpgradeManager.UPDATE_FORCE.equals(updateType)){
				showSoftDownloadDialog();
				upgradeManager.updateSoft();
			}
		}

		@Override
		public void onNegative() {
			// Declining is acted on only for forced updates, which exit the app; declining a free
			// update does nothing here.
			if(SoftUpgradeManager.UPDATE_FORCE.equals(updateType)){
				MainApp.getApp().exitApp();
			}
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.jalravel.umsapp.aphone.appid305.R.id.title_back:
				finish();
				break;
			case R.id.upgrade_check_btn:
				checkSoftUpdate();
				break;
			case R.id.debug_mode://debug模式
				// Post-increment: taps one to eight compare 0 to 7, the ninth compares 8 and opens
				// DebugActivity, and later taps compare 9 and above.
				if(touchTimes++ == 8){//连击进入Debug模式
					IntentUtil.startActivity(mContext, DebugActivity.class, null);
				}
			break;
			}
		}
	};
	
	public void checkSoftUpdate(){
		upgradeManager.checkSoftUpadte();
	}
	
	private void showSoftUpdateDialog(String updateType){
		ConfirmUpdataDialog softDialog = new ConfirmUpdataDialog();
		softDialog.onCallBackListener(mOnButtonClickListener );
		Bundle args = new Bundle();
		args.putString("key", updateType);
		mFragmentHelper.showDialog(args, softDialog);
	}
	
	/**
	 * Returns, for example, "v1.2" for versionName 1.2, or an empty string if the lookup throws.
	 */
	public String getVersion() {
		try {
			String pkName = mContext.getPackageName();
			PackageInfo info = mContext.getPackageManager().getPackageInfo(pkName, 0);
			return "v"+info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Reuses one dialog so progress messages update the same instance the handler reaches.
	 */
	private void showSoftDownloadDialog(){
		if(mSoftDownloadDialog == null)
			mSoftDownloadDialog = new SoftUpdateDialog();
		mFragmentHelper.showDialog(null, mSoftDownloadDialog);
	}
	
	@Override
	public int getRootViewId() {
		return R.layout.p_checkupgrade;
	}
	
	/**
	 * Static and holding a WeakReference, so queued messages do not keep a finished activity from
	 * being collected.
	 */
	private static class CheckUpgradeHandler extends Handler{
		WeakReference<CheckUpgradeActivity> mActivity = null;

		public CheckUpgradeHandler(CheckUpgradeActivity activity) {
			this.mActivity = new WeakReference<CheckUpgradeActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CheckUpgradeActivity activity = mActivity.get();
			switch(msg.what){
			// obj carries the update type string; force and free open the confirm dialog, no-need
			// shows a toast, and other values are ignored.
			case SoftUpgradeManager.TYPE_DIALOG_UPDATE:
				activity.updateType = (String) msg.obj;
				if(SoftUpgradeManager.UPDATE_FORCE.equals(activity.updateType) || SoftUpgradeManager.UPDATE_FREE.equals(activity.updateType)){
					activity.showSoftUpdateDialog(activity.updateType);
				}else if(SoftUpgradeManager.UPDATE_NONEED.equals(activity.updateType)){
					UIUtils.showToast(activity, activity.getResources().getString(R.string.is_new_version));
				}
				break;
			// obj is a progress map, forwarded only once the download dialog exists.
			case SoftUpgradeManager.TYPE_DIALOG_SOFTDOAN:
				Map<String, String> info = (Map<String, String>) msg.obj;
				if(null != activity.mSoftDownloadDialog)
					activity.mSoftDownloadDialog.setProcessInfo(info);
				break;
			case SoftUpgradeManager.TYPE_DIALOG_FAILED:
				UIUtils.showToast(activity, "升级失败");
				break;
			case SoftUpgradeManager.TYPE_UPDATE_FAILED:
				activity.mSoftDownloadDialog.dismiss();
				break;
			}
		}
	}
	

}
