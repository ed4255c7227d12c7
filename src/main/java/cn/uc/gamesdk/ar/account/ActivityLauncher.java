/*
 * Gets the user into a companion app. When that app is installed in a recent enough version, the
 * intent opens directly or through a dialog; otherwise its APK is downloaded with the system
 * DownloadManager and installed. The download id and version are serialized to a version.info
 * file, which later calls read to find, compare or wait on that download. downloadAndInstall
 * registers a PackageAddedReceiver to launch the original intent once the package appears, plus a
 * DownloadCompleteReceiver while a download is pending. installApk posts an InstallRunnable that
 * notifies and opens the installer.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.component.dialog.DownloadTipDialog;
import cn.uc.gamesdk.ar.component.dialog.OpenAppDialog;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.log.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * 第三方程序控制器
 * 
 */
public final class ActivityLauncher {
	/**
	 * Replaced by a fresh registration on every downloadAndInstall call.
	 */
	private static PackageAddedReceiver packageAddedReceiver;
	/**
	 * Reused while it tracks the same download id, so one download gets only one completion
	 * receiver.
	 */
	private static DownloadCompleteReceiver downloadCompleteReceiver;
	
	/**
	 * Both stay null unless external storage was mounted when the class loaded; downloadAndInstall
	 * then builds its version file path under the app's files directory.
	 */
	static String apkPath;
	static String versionInfoPath;
	
	static {
		if(AppController.isSdCardMounted()) {
			apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/9gamesdk/download/"+"9GameApp.apk";
			versionInfoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/9gamesdk/download/"+"version.info";
		}
	}
	
	/**
	 * Makes sure the download folder exists, on external storage if mounted and otherwise under
	 * the app's files directory. Returns the DownloadManager id, or -1 when the folder cannot be
	 * made or startSilentDownload declines or fails.
	 */
	public final static long enqueueDownload(String apkPath, String versionInfoPath,
			String downloadUrl, String version) {
		String littleDirPath = "";
		if (AppController.isSdCardMounted()) {
			littleDirPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/9gamesdk/download";
		} else {
			littleDirPath = GlobalRuntimeModel.getInstance().getActivity().getFilesDir().getAbsolutePath()+"/9gamesdk/download";
		}
		boolean dirReady = AppController.ensureDirectory(littleDirPath);
		
		return dirReady ? startSilentDownload(apkPath, versionInfoPath, downloadUrl, version) : -1;
	}
	
	/**
	 * Maps a DownloadManager id to a file path. It reads the row's local URI; a content URI is
	 * resolved through its _data column and a file URI gives its path directly. No row, or any
	 * other scheme, returns null.
	 */
	static String getDownloadedFilePath(Context context, long id) {  
	    DownloadManager dm = null;  
	    Cursor c = null;  
	    String filePath = null;  
	    String result = null;  
	    DownloadManager.Query query = new DownloadManager.Query();  
	    query.setFilterById(id);  
	  
	    dm = (DownloadManager) context.getSystemService("download");
	    c = dm.query(query);  
	    if (c != null && c.moveToFirst()) {  
	        filePath = c.getString(c  
	                .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));  
	    }  
	    if (c != null) {
	        c.close();
	    }
	    if (filePath == null) {  
	        return null;  
	    }  
	    Uri path = Uri.parse(filePath);  
	    if ("content".equals(path.getScheme())) {  
	        String[] proj = { "_data" };  
	        ContentResolver cr = context.getContentResolver();
	        c = cr.query(path, proj, null, null, null);  
	        if (c != null && c.moveToFirst()) {  
	            String colunm_name = proj[0];  
	            int actual_file_path_index = c.getColumnIndex(colunm_name);  
	            result = c.getString(actual_file_path_index);  
	        }  
	        if (c != null) {
	            c.close();
	        }
	    } else if ("file".equals(path.getScheme())) {  
	        File file = new File(path.getPath());  
	        result = file.getAbsolutePath();  
	    }  
	    return result;  
	}
	
	// 判断，version.info记录的后台下载是否仍在进行
	static boolean isDownloading() {
		// Reads the external version file; with no record, nothing counts as downloading.
		AppVersionInfo info = (AppVersionInfo) AppController.readObjectFile(versionInfoPath);
		if (info == null) {
			return false;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(info.getDownloadId());
		// The statuses are bit flags, so a row comes back only while the download is pending,
		// running or paused; a finished or failed download reads as false.
		query.setFilterByStatus(DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
		Cursor c = ((DownloadManager) GlobalRuntimeModel.getInstance().getActivity().getSystemService("download")).query(query);
		boolean downloading = c != null && c.moveToFirst();
		if (c != null) {
			c.close();
		}
		return downloading;
	}
	
	public final static void launchIntent(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}

	// 打开应用，社区版本足够新时按需弹出提示框，否则弹出下载提示框
	public final static void openAppWithDialog(Activity activity,
			Intent intent, int appId, String dialogText) {
		// The intent must carry a "data" bundle, since its keySet is used without a null check.
		Bundle bundle = intent.getBundleExtra("data");
		for(String key : bundle.keySet()) {
			UcLog.verbose("PackageController", "Key=" + key + ", content=" + bundle.get(key));
		}
		if (isCommunityAppUpToDate()) {
			// 判断，超级社区已经更新到最新
			boolean isChecked = GlobalRuntimeModel.getInstance().getActivity().getSharedPreferences("9gamesdk_ar", 0).getBoolean("no_open_app_dialog", false);
			UcLog.debug("SPUtil", "get boolean key=no_open_app_dialog, value=" + isChecked);
			// 判断，用户勾选了“不再提醒”
			if (isChecked) {
				// The user opted out of the prompt, so the app opens at once.
				launchIntent(activity, intent);
			} else {
				new OpenAppDialog(activity, intent, appId, dialogText).show();
			}
		} else {
			// When the app is missing or too old, the download tip dialog gets the same intent.
			new DownloadTipDialog(intent, activity, appId, dialogText).show();
		}
	}
	
	/**
	 * The intent is the one to launch once the package is installed. With an APK present, this
	 * installs it or waits for its download; otherwise it starts a new download.
	 */
	public final static void downloadAndInstall(Intent intent) {
		Activity activity = GlobalRuntimeModel.getInstance().getActivity();
		String storagePath = "";
		String path = "";
		// External storage uses the fixed paths. Internally, the APK path is whatever
		// DownloadManager reports for the recorded id, and stays empty without a version file.
		if (AppController.isSdCardMounted()) {
			path = versionInfoPath;
			storagePath = apkPath;
		} else {
			path = activity.getFilesDir().getAbsolutePath()+"/9gamesdk/download/"+"version.info";
			AppVersionInfo versionInfo = (AppVersionInfo) AppController.readObjectFile(path);
			if (versionInfo != null) {
				storagePath = getDownloadedFilePath(activity, versionInfo.getDownloadId());
			}
		}
		UcLog.debug("PackageController", "app storage path="+storagePath);
		if (AppController.fileExists(storagePath)) {
			// 安装包已存在，下载未完成时等待下载完成，否则直接安装
			ToastUtil.showShortResource(R.string.uc_toast_downloading_app);
			AppVersionInfo versionInfo = (AppVersionInfo) AppController.readObjectFile(path);
			packageAddedReceiver = new PackageAddedReceiver(intent, activity);
			// Package-added broadcasts carry a package: URI, so the filter needs this scheme to
			// match them.
			IntentFilter packageAddedFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			packageAddedFilter.addDataScheme("package");
			activity.registerReceiver(packageAddedReceiver, packageAddedFilter);
			if (versionInfo != null) {
				long id = versionInfo.getDownloadId();
				DownloadManager.Query query = new DownloadManager.Query();
		  
		        query.setFilterById(id);
		        DownloadManager dm = null;
		        Cursor cursor = (dm = (DownloadManager)GlobalRuntimeModel.getInstance().getActivity().getSystemService("download")).query(query);
				boolean pending = false;
				if (cursor != null && cursor.moveToFirst()) {
					int status = cursor.getInt(cursor
							.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// Any status other than successful, a failed one included, counts as pending.
					// The method then returns and waits for the completion broadcast instead of
					// installing.
					switch (status) {
					case DownloadManager.STATUS_SUCCESSFUL:
						pending = false;
						break;

					default:
						pending = true;
						break;
					}
				}
				if (cursor != null) {
					cursor.close();
				}

				if (pending) {
					// A completion receiver is registered only when none exists or the existing
					// one tracks a different id.
					if (downloadCompleteReceiver == null) {
						downloadCompleteReceiver = new DownloadCompleteReceiver(
								activity, versionInfo.getDownloadId());
						activity.registerReceiver(downloadCompleteReceiver,
								new IntentFilter(
										DownloadManager.ACTION_DOWNLOAD_COMPLETE));
					} else if (downloadCompleteReceiver.getDownloadId() != versionInfo
							.getDownloadId()) {
						downloadCompleteReceiver = new DownloadCompleteReceiver(
								activity, versionInfo.getDownloadId());
						activity.registerReceiver(downloadCompleteReceiver,
								new IntentFilter(
										DownloadManager.ACTION_DOWNLOAD_COMPLETE));
					}
					return;
				}
			}
			
			// Reached when the recorded download succeeded or when no version record exists.
			installApk(storagePath);
		} else {
			// 用户没有下载，开始后台下载
			String downloadUrl = SdkStateManager.getInstance().getCdService().getDown_url();
			String appversion = SdkStateManager.getInstance().getCdService().getApp_version();
			if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(appversion)) {
				ToastUtil.showShortResource(R.string.uc_toast_server_error);
				UcLog.error("PackageController", "CDService download url or appversion is null");
				return;
			}
			// The version file path tells startSilentDownload where to record the new download;
			// the id is -1 when nothing was enqueued.
			long id = enqueueDownload(storagePath, path, downloadUrl, appversion);
			packageAddedReceiver = new PackageAddedReceiver(intent, activity);
			IntentFilter packageAddedFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			packageAddedFilter.addDataScheme("package");
			activity.registerReceiver(packageAddedReceiver, packageAddedFilter);
			
			if (downloadCompleteReceiver == null) {
				downloadCompleteReceiver = new DownloadCompleteReceiver(activity, id);
				activity.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			} else if (downloadCompleteReceiver.getDownloadId() != id) {
				downloadCompleteReceiver = new DownloadCompleteReceiver(activity, id);
				activity.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}
			ToastUtil.showShortResource(R.string.uc_toast_downloading_app);
		}
	}
	/**
	 * new Handler() binds to the calling thread's looper, so this must run on a looper thread such
	 * as the main thread. The installer opens one second later.
	 */
	public static void installApk(String filePath) {
		Activity activity = GlobalRuntimeModel.getInstance().getActivity();
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		Handler mHandle = new Handler();
		mHandle.postDelayed(new InstallRunnable(activity, install), 1000);
	}
	
	/**
	 * True only when the package is installed with a versionCode above 1074; a missing package
	 * counts as out of date.
	 */
	public final static boolean isCommunityAppUpToDate() {
		boolean upToDate = false;
		
		try {
			PackageInfo packageInfo = GlobalRuntimeModel.getInstance().getActivity().getPackageManager().getPackageInfo("com.ninegame.community", 0);
			if (packageInfo.versionCode > 1074) {
				upToDate = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return upToDate;
	}
	
	/**
	 * Returns -1 without downloading when the APK exists and its recorded version is at least
	 * appversion. For example, with 1.2 recorded and server version 1.3, compareVersions is
	 * positive, so the old DownloadManager entry is removed and a new download starts.
	 */
	private static long startSilentDownload(String apkPath, String versionInfoPath,
			String downloadUrl, String appversion) {
		AppVersionInfo info = (AppVersionInfo) AppController.readObjectFile(versionInfoPath);
		DownloadManager dm = (DownloadManager)GlobalRuntimeModel.getInstance().getActivity().getSystemService("download");
		if (AppController.fileExists(apkPath) && info != null) {
			int version = compareVersions(appversion, info.getVersion());
			if(version <= 0) {
				return -1;
			} else {
				dm.remove(info.getDownloadId());
			}
		}
		
		// Deletes any leftover APK so the fixed destination name is free for the new file.
		if (AppController.fileExists(apkPath)) {
			File file = new File(apkPath);
			file.delete();
		}
		UcLog.info("PackageController", "Start slient download...");
		try {
			Uri Download_Uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
			// Allowed over Wi-Fi and mobile data, with no running notification and hidden from the
			// Downloads UI.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			if (AppController.isSdCardMounted()) {
				//给下载的文件指定路径 
				request.setDestinationInExternalPublicDir("/9gamesdk/download", "9GameApp.apk");
			}
			request.setShowRunningNotification(false);
			request.setVisibleInDownloadsUi(false);
			long downloadId = dm.enqueue(request);
			// Records the id and version so later calls can find and compare this download. A
			// failed write is only logged, and the id is still returned.
			AppVersionInfo saveInfo = new AppVersionInfo(downloadId, appversion);
			File localFile = new File(versionInfoPath);
			try {
				FileOutputStream out = new FileOutputStream(localFile); 
				ObjectOutputStream obj = new ObjectOutputStream(out); 
				obj.writeObject(saveInfo); 
				obj.flush(); 
				obj.close(); 
				UcLog.info("FileUtil", "write Object success! " + saveInfo.toString());
			} catch (Exception e) {
				UcLog.error("FileUtil", "write Object failed!");
				e.printStackTrace(); 
			}
			return downloadId;
		} catch (IllegalArgumentException e) {
			UcLog.error("PackageController", "CDService download url format error");
		} catch (Exception e) {
			UcLog.error("PackageController", "Silent download occur unknown error");
			e.printStackTrace();
		}
		return -1;
	}
	
	// 逐段比较版本号：位数多的段更大，位数相同时按字符比较，如 1.10 比 1.9 新
	private static int compareVersions(String left, String right) {
		String[] l = left.split("\\.");
		String[] r = right.split("\\.");
		for (int i = 0; i < l.length && i < r.length; i++) {
			int diff = l[i].length() != r[i].length() ? l[i].length() - r[i].length() : l[i].compareTo(r[i]);
			if (diff != 0) {
				return diff;
			}
		}
		return l.length - r.length;
	}
	
	/**
	 * Tapping the notification opens the given intent and clears it. The fixed id means a later
	 * call replaces an earlier notification.
	 */
	static void showDownloadCompleteNotification(Activity activity, Intent intent) {
		Resources res = GlobalRuntimeModel.getInstance().getActivity().getResources();
		Notification notification = new Notification(R.drawable.uc_9gameapp_icon_img, res.getString(R.string.uc_noti_dl_complete_title), System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(activity, 0, intent, 0);
		notification.setLatestEventInfo(activity, res.getString(R.string.uc_noti_dl_complete_contenttitle), res.getString(R.string.uc_noti_dl_complete_contenttext), contentIntent);
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		NotificationManager nm = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(123123123, notification);
	}
}
