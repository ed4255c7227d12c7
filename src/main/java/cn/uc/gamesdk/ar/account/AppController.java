/*
 * Static helpers behind the account screens. Each account request reads the device id or the
 * current session from GlobalRuntimeModel and passes it to UcenterApi. Each request is paired with
 * a reply handler labelled with its api type, so the handler, not the caller, reacts to the
 * answer. The same model's activity also backs the preferences, the device id, the network check
 * and the language switch, so it must be set before any of these run. The rest are file, text,
 * time and validation utilities, plus builders of intents that open the community app with a typed
 * data bundle.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.api.UcenterApi;
import cn.uc.gamesdk.ar.component.activity.UCCaptchaActivity;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;

import com.brilavio.utils.Util;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号请求、本地存储、设备信息与社区应用跳转的控制器
 */
public final class AppController {

	/**
	 * No instances: the class only offers static methods.
	 */
	private AppController() {
	}

	// ---------------------------------------------------------------- 账号请求

	public static void login(UCCaptchaActivity activity, String username, String password, String captchaId,
			String captchaCode) {
		// 密码框仍是已保存密码的占位符、用户名仍是预选的账号时，用已保存的session登陆
		if ("zzzzzzzz".equals(password) && AccountManager.getInstance().isSelectingAccount()
				&& username.equals(AccountManager.getInstance().getCurrentUsername())) {
			// The stored session replaces the password, so the placeholder is not sent in this
			// case. If the name was edited, the test shows the placeholder going to the server as
			// a literal password and being rejected.
			autoLogin(activity, AccountManager.getInstance().getAccountInfo());
			return;
		}
		// The device uuid ties the login to this device; register and the user list request send
		// the same id.
		UcenterApi.login(getDeviceUuid(), username, password, captchaId, captchaCode,
				new LoginResponseHandler("ucenter.login", activity));
	}

	public static void register(Activity activity, String username, String password) {
		UcenterApi.register(getDeviceUuid(), username, password,
				new RegisterHandler("ucenter.register", username, activity));
	}

	public static void bindAccount(Activity activity, String username, String password) {
		// Binds a name and password to the account behind the current session; the guest bind test
		// checks that the uid stays the same.
		String sessionId = GlobalRuntimeModel.getInstance().getAccountInfo().getSessionid();
		UcenterApi.bind(sessionId, username, password, new BindHandler("ucenter.bind", username, activity));
	}

	public static void guestLogin(Activity activity, AccountInfo accountInfo) {
		// A blank stored uuid, for example from an account saved without one, falls back to this
		// device's id.
		String uuid = isBlank(accountInfo.getUuid()) ? getDeviceUuid() : accountInfo.getUuid();
		// UcenterApi.guestLogin leaves out the uid when it is 0, so a first-time guest sends only
		// uuid and session.
		UcenterApi.guestLogin(uuid, accountInfo.getUid(), accountInfo.getSessionid(),
				new FastLoginCallback("ucenter.guestlogin", activity, accountInfo));
	}

	public static void autoLogin(Activity activity, AccountInfo accountInfo) {
		UcenterApi.autoLogin(accountInfo.getSessionid(),
				new AutoLoginHandler("ucenter.autologin", accountInfo, activity));
	}

	public static void refreshCaptcha(UCCaptchaActivity activity) {
		// The image is disabled and the progress bar shown before the request, so a second tap
		// cannot start another refresh while this one is waiting.
		activity.getCaptchaImage().setEnabled(false);
		activity.getProgressBar().setVisibility(View.VISIBLE);
		UcenterApi.refreshCaptcha(new CaptchaRefreshHandler("ucenter.captcha", activity));
	}

	public static void fetchUserList(Activity activity) {
		UcenterApi.getUserList(getDeviceUuid(), new AccountListHandler("ucenter.userlist"));
	}

	public static void uploadUserList(String sessionId) {
		// Only active accounts with a non-blank name are joined. For example "alice", "" and
		// "bob_2" become "alice,bob_2", and no accounts give an empty string.
		StringBuilder usernames = new StringBuilder();
		for (UCAccountDBModel account : new UCAccountDao().findActive()) {
			if (!isBlank(account.getUsername())) {
				// The comma goes before every name except the first, so the list never starts or
				// ends with a separator.
				usernames.append(usernames.length() == 0 ? "" : ",").append(account.getUsername());
			}
		}
		UcenterApi.uploadUserList(sessionId, getDeviceUuid(), usernames.toString(),
				new UploadUserListHandler("ucenter.uploaduserlist"));
	}

	public static void logout(Activity activity, UCCallbackListener<String> listener) {
		String sessionId = GlobalRuntimeModel.getInstance().getAccountInfo().getSessionid();
		UcenterApi.logout(sessionId, new LogoutHandler("ucenter.logout", listener));
	}

	// ---------------------------------------------------------------- SharedPreferences

	private static SharedPreferences preferences() {
		// Mode 0 is private to the app. The file name "9gamesdk_ar" is the same one the tests read
		// "last_account_info" from.
		return GlobalRuntimeModel.getInstance().getActivity().getSharedPreferences("9gamesdk_ar", 0);
	}

	public static long getLong(String key) {
		// A missing key reads as 0, so callers cannot tell "stored 0" from "never stored".
		long value = preferences().getLong(key, 0);
		UcLog.verbose("SPUtil", "get long key=" + key + ", value=" + value);
		return value;
	}

	public static void putLong(String key, long value) {
		// commit writes synchronously before the log line; its boolean result is not checked.
		preferences().edit().putLong(key, value).commit();
		UcLog.verbose("SPUtil", "put long key=" + key + ", value=" + value);
	}

	public static void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).commit();
		UcLog.verbose("SPUtil", "put boolean key=" + key + ", value=" + value);
	}

	public static void putString(String key, String value) {
		preferences().edit().putString(key, value).commit();
		UcLog.verbose("SPUtil", "put String key=" + key + ", value=" + value);
	}

	// ---------------------------------------------------------------- 设备

	public static String getDeviceUuid() {
		return Util.getDeviceId(GlobalRuntimeModel.getInstance().getActivity());
	}

	public static String getNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) GlobalRuntimeModel.getInstance().getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Covers no connectivity service and no active network alike.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, for example mobile data, is reported as "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void initLanguage(Context context) {
		UCLanguage language = GlobalRuntimeModel.getInstance().getUcLanguage();
		// Without a chosen language the device's own configuration is left untouched.
		if (language == null) {
			return;
		}
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		// ARABIC maps to "ar"; every other language maps to English.
		config.locale = language == UCLanguage.ARABIC ? new Locale("ar") : Locale.ENGLISH;
		// Changes this context's Resources, so strings looked up after this call use the chosen
		// locale.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	// ---------------------------------------------------------------- 文件

	public static boolean ensureDirectory(String path) {
		File dir = new File(path);
		// True when the directory already exists or was created with its parents. It is false when
		// a plain file sits at the path or creation fails.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean fileExists(String path) {
		// Blank or null paths count as absent without touching the file system.
		return !isBlank(path) && new File(path).exists();
	}

	public static Object readObjectFile(String path) {
		// A missing file gives null, the same result as a failed read, so callers need only one
		// null check.
		if (!fileExists(path)) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				return in.readObject();
			} finally {
				// Closed in finally, so the stream is released even when readObject throws.
				in.close();
			}
		} catch (Exception e) {
			UcLog.error("FileUtil", "read Object failed! " + path);
			return null;
		}
	}

	// ---------------------------------------------------------------- 文本与时间

	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank; for example "  " gives true.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNumeric(String str) {
		try {
			// Accepts only what fits a long. "-3" is true; "12.5", null and numbers beyond the
			// long range are false.
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isSameDay(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		// Compares year and day of year in the default time zone. So 23:59 and 00:01 on the next
		// day differ, while the same date in another year also differs.
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	public static String formatTime(long time, String pattern, Locale locale) {
		// A new formatter is built on each call because SimpleDateFormat instances are not
		// thread-safe.
		return new SimpleDateFormat(pattern, locale).format(new Date(time));
	}

	/**
	 * 用户名：4到20位字母、数字或下划线
	 */
	public static boolean isValidUsername(String username) {
		// For example "bob" (3 characters) and "bob-2" fail, while "bob_2" passes.
		return username != null && username.matches("[A-Za-z0-9_]{4,20}");
	}

	/**
	 * 密码：6到20位，不含空格
	 */
	public static boolean isValidPassword(String password) {
		// \S excludes every kind of whitespace, tabs included; for example "secret1" passes and
		// "abc" fails.
		return password != null && password.matches("\\S{6,20}");
	}

	public static void logFlurryEvent(String event, String key, String value) {
		HashMap<String, String> params = new HashMap<String, String>();
		// A blank key sends the event with an empty parameter map, dropping the value.
		if (!isBlank(key)) {
			params.put(key, value);
		}
		FlurryAgent.logEvent(event, params);
	}

	// ---------------------------------------------------------------- 社区应用跳转

	public static void openGiftClaim(long kaId, int kaTotalCount, Activity activity) {
		// The "type" field tells the community app which page to open; here the gift id and total
		// count are added to it.
		Bundle data = communityData("giftclaim", null, null);
		data.putLong("kaid", kaId);
		data.putInt("totalcount", kaTotalCount);
		// The last two arguments are the dialog message resource and a source label, both passed
		// on to ActivityLauncher.
		openCommunity(activity, data, R.string.uc_dialog_giftclaim, "GiftClaim");
	}

	public static void openModifyInfo(Activity activity) {
		openCommunity(activity, communityData("modifyinfo", null, null), R.string.uc_dialog_modifyinfo, "ModifyInfo");
	}

	public static void openMoreGifts(Activity activity) {
		openCommunity(activity, communityData("moregift", null, null), R.string.uc_dialog_moregift, "MoreGift");
	}

	public static void openMoreGuides(Activity activity) {
		openCommunity(activity, communityData("moreguides", null, null), R.string.uc_dialog_moreguides, "MoreGuides");
	}

	public static void openMorePosts(String forumId, Activity activity) {
		// The forum id is stored under "forumid"; the reply variants use "threadid" instead.
		openCommunity(activity, communityData("morepost", "forumid", forumId), R.string.uc_dialog_morepost, "MorePost");
	}

	public static void openMoreReplies(String threadId, Activity activity) {
		openCommunity(activity, communityData("morereplies", "threadid", threadId), R.string.uc_dialog_morepost,
				"MoreReplies");
	}

	public static void openNewPost(String forumId, Activity activity) {
		openCommunity(activity, communityData("newpost", "forumid", forumId), R.string.uc_dialog_newpost, "NewPost");
	}

	public static void openReply(String threadId, Activity activity) {
		openCommunity(activity, communityData("replypost", "threadid", threadId), R.string.uc_dialog_replypost,
				"ReplyPost");
	}

	/**
	 * 退出对话框的跳转：exit_url是一段JSON，每个字段放进data
	 */
	public static Intent buildExitIntent() {
		Bundle data = new Bundle();
		try {
			// The CD service's exit_url is parsed as a JSON object, not used as an address.
			JSONObject json = new JSONObject(SdkStateManager.getInstance().getCdService().getExit_url());
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// getString also turns numbers and booleans into strings, so every field arrives
				// as a string extra.
				data.putString(key, json.getString(key));
			}
		} catch (JSONException e) {
			// Malformed JSON still returns an intent, with whatever fields were copied before the
			// error.
			UcLog.error("PackageController", "CDService exit url format error");
		}
		return communityIntent(data);
	}

	private static Bundle communityData(String type, String idKey, String id) {
		// A null idKey gives a bundle with only "type"; a non-null key stores id even when id is
		// null.
		Bundle data = new Bundle();
		data.putString("type", type);
		if (idKey != null) {
			data.putString(idKey, id);
		}
		return data;
	}

	private static Intent communityIntent(Bundle data) {
		// MAIN plus LAUNCHER, limited by setPackage to the community app, resolves to that app's
		// launcher activity.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage("com.ninegame.community");
		// The community app runs in its own task rather than on top of the game's.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// All page details travel in a single bundle extra named "data".
		intent.putExtra("data", data);
		return intent;
	}

	private static void openCommunity(Activity activity, Bundle data, int messageResId, String source) {
		ActivityLauncher.openAppWithDialog(activity, communityIntent(data), messageResId, source);
	}
}
