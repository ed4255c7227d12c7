/*
 * Decides, on each start call, how the player gets logged in, and holds the chosen AccountInfo for
 * the login screen and callbacks. With external storage mounted, start walks the UCAccountDao and
 * AppAccountDao tables to choose guest login, auto login, a user-list fetch or the login activity.
 * Without storage, it reads the last account JSON from shared preferences instead. After a server
 * request, the package-private handleServerAccounts, showManualLogin and canRetry carry the flow
 * on. The lazy loaders cache table reads in fields, so they reflect the data as of their first
 * call after start.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.content.Intent;

import cn.uc.gamesdk.ar.component.activity.UCLoginActivity;
import cn.uc.gamesdk.ar.db.AppAccountDao;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.AppAccountDBModel;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.Paser;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;
import cn.uc.gamesdk.ar.log.UcLog;

import java.util.ArrayList;
import java.util.Collections;

import com.google.gson.JsonParseException;

import org.json.JSONException;

/**
 * 账户数据控制器
 * 
 */
public final class AccountManager {
	private AppAccountDBModel appAccount;	// 本游戏对应的应用账号
	private UCAccountDBModel ucAccount;	// uc账号
	/**
	 * Every row of the UCAccountDao table, read once by loadUcAccounts; stays null until then.
	 */
	private ArrayList<UCAccountDBModel> ucAccountList;
	/**
	 * Rows from UCAccountDao.findActive, read once by loadFirstDeviceAccount and used only to
	 * preselect an account.
	 */
	private ArrayList<UCAccountDBModel> deviceAccountList;
	/**
	 * First element of ucAccountList, or null while that list is empty or unread.
	 */
	private UCAccountDBModel firstUcAccount;
	private UCAccountDBModel firstDeviceAccount;
	private AccountInfo accountInfo;
	private Activity activity;
	/**
	 * Starts at 0 in each instance that start creates, so every start allows maxRetries more
	 * retries.
	 */
	private int retryCount = 0;
	private int maxRetries = 2;
	/**
	 * Set only when a new game finds several local accounts to choose from; resetSession clears
	 * it.
	 */
	private boolean selectingAccount = false;
	private UCCallbackListener<String> callback;
	private static AccountManager instance = null;

	/**
	 * 获得控制器实例
	 * @return 实例
	 */
	public synchronized static AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}

		return instance;
	}
	
	/**
	 * 约束构造方法
	 */
	private AccountManager() {
		
	}

	/**
	 * Each branch ends in an AppController login or fetch, or in opening UCLoginActivity; the
	 * outcome is later reported to the given callback.
	 */
	public final static void start(Activity activity, UCCallbackListener<String> callback) {
		// Dropping the old instance discards every cached list and account and the retry count, so
		// the tables are read afresh.
		instance = null;
		AccountManager.getInstance().activity = activity;
		AccountManager.getInstance().callback = callback;
		AccountManager.getInstance().accountInfo = new AccountInfo();
		if (AppController.isSdCardMounted()) {
			AccountManager.getInstance().loadUcAccounts();
			ArrayList<UCAccountDBModel> ucAccounts = AccountManager.getInstance().ucAccountList;
			// 判断，本地UC用户表没记录
			if (ucAccounts.isEmpty()) {
				UcLog.debug("InitLoginController", "判断，本地UC用户表没记录");
				// There is nothing local to choose from, so the user list is fetched through
				// AppController.
				AppController.fetchUserList(AccountManager.getInstance().activity);
			} else {
				// 判断，本地UC用户表有记录
				UcLog.debug("InitLoginController", "判断，本地UC用户表有记录");
				AccountManager.getInstance().loadFirstUcAccount();
				// 判断，本地UC用户表只有一个status为unregister的用户
				if (ucAccounts.size() == 1 && AccountManager.getInstance().firstUcAccount.getStatus() == 3) {
					UcLog.debug("InitLoginController", "判断，本地UC用户表只有一个status为unregister的用户");
					// The second argument is the auto-login flag: 0 allows auto login, as the
					// later getIsautologin check shows.
					AccountManager.getInstance().accountInfo = new AccountInfo(AccountManager.getInstance().firstUcAccount, 0);
					
					AppController.guestLogin(AccountManager.getInstance().activity, AccountManager.getInstance().accountInfo);
				} else {
					// 判断，本地UC用户表并不只有一个status为unregister的用户
					UcLog.debug("InitLoginController", "判断，本地UC用户表并不只有一个status为unregister的用户");
					
					// On the fresh instance appAccount is always null, so this lookup of the
					// current game key's row always runs.
					if (AccountManager.getInstance().appAccount == null) {
						AppAccountDao appAccountDao = new AppAccountDao();
						AccountManager.getInstance().appAccount = appAccountDao.findByAppid(GlobalRuntimeModel.getInstance().getGameParamInfo().getGameKey());
					} 
					
					if (AccountManager.getInstance().appAccount == null) {

						UcLog.debug("InitLoginController", "判断，本地App用户表没有这个游戏的记录，是新游戏");
						// ucAccountList is already cached, so this is the same list as ucAccounts.
						// For example, a single account whose status is not 3, with no app row,
						// auto-logs in below.
						AccountManager.getInstance().loadUcAccounts();
						ArrayList<UCAccountDBModel> accounts = AccountManager.getInstance().ucAccountList;
						// 判断，本地UC用户表只有一个账号
						if (accounts.size() == 1) {
							UcLog.debug("InitLoginController", "判断，本地UC用户表只有一个账号给新游戏自动登录");
							AccountManager.getInstance().loadFirstUcAccount();
							AccountManager.getInstance().accountInfo = new AccountInfo(AccountManager.getInstance().firstUcAccount, 0);
							AppController.autoLogin(AccountManager.getInstance().activity, AccountManager.getInstance().accountInfo);
						} else {
							// 判断，本地UC用户表有多个账号
							UcLog.debug("InitLoginController", "判断，本地UC用户表有多个账号给新游戏选择");
							// With several accounts, the preselected entry comes from the
							// active-account query, not the full table. If that query returns
							// nothing, firstDeviceAccount stays null and is passed as is.
							AccountManager.getInstance().loadFirstDeviceAccount();
							AccountManager.getInstance().accountInfo = new AccountInfo(AccountManager.getInstance().firstDeviceAccount, 0);
							
							// The login screen reads this through isSelectingAccount to know the
							// user must pick an account.
							AccountManager.getInstance().selectingAccount = true;
							AccountManager.getInstance().startLoginActivity();
						}
					} else {
						// 判断，本地App用户表有这个游戏的记录
						UcLog.debug("InitLoginController", "判断，本地App用户表有这个游戏的记录");
						UCAccountDao ucAccountDao = new UCAccountDao();
						// Finds the account this game used last, by the uid stored in its app
						// account row.
						AccountManager.getInstance().ucAccount = ucAccountDao.findByUid(AccountManager.getInstance().appAccount.getUid());
						
						// 判断，本地UC用户表没有对应的用户
						if (AccountManager.getInstance().ucAccount == null) {
							
							AccountManager.getInstance().loadFirstDeviceAccount();
							// Flag 1 keeps the preselected device account from being logged in
							// automatically.
							AccountManager.getInstance().accountInfo = new AccountInfo(AccountManager.getInstance().firstDeviceAccount, 1);
							
							AccountManager.getInstance().startLoginActivity();
						} else {
							// 判断，本地UC用户表有对应的用户
							AccountManager.getInstance().accountInfo = new AccountInfo(AccountManager.getInstance().ucAccount, AccountManager.getInstance().appAccount.getIsautologin());
							
							// 判断，该App可以自动登录
							if (AccountManager.getInstance().appAccount.getIsautologin() == 0) {
								UcLog.debug("InitLoginController", "判断，该App可以自动登录");
								// 判断，对应的UC用户是游客
								if (AccountManager.getInstance().ucAccount.getStatus() == 3) {
									UcLog.debug("InitLoginController", "判断，对应的UC用户是游客");
									
									AppController.guestLogin(AccountManager.getInstance().activity, AccountManager.getInstance().accountInfo);
								} else {
									// 判断，对应的UC用户是普通用户
									UcLog.debug("InitLoginController", "判断，对应的UC用户是普通用户");
									
									AppController.autoLogin(AccountManager.getInstance().activity, AccountManager.getInstance().accountInfo);
								}
							} else {
								// 判断，该App不能自动登录
								UcLog.debug("InitLoginController", "判断，该App不能自动登录");
								
								AccountManager.getInstance().startLoginActivity();
							}
						}
					}
				}
			}
		} else {
			// A missing key yields an empty string. A parse exception sets accountInfo to null, so
			// the fetch branch below runs.
			String accountJson = GlobalRuntimeModel.getInstance().getActivity().getSharedPreferences("9gamesdk_ar", 0).getString("last_account_info", "");
			UcLog.debug("SPUtil", "get String key=last_account_info");
			try {
				AccountManager.getInstance().accountInfo = Paser.parserAccountInfo(accountJson);
			} catch (JSONException | JsonParseException e) {
				UcLog.reportError("-101", "JSON_PARSE_ERROR", "sp.readaccinfo");
				UcLog.error("InitLoginController", "SP 读取用户信息，转换失败");
				AccountManager.getInstance().accountInfo = null;
			}
			if (AccountManager.getInstance().accountInfo == null) {
				// SP里没有记录
				
				AppController.fetchUserList(AccountManager.getInstance().activity);
			} else {
				// SP里有记录
				
				// 判断，SP里记录的是游客
				if (AccountManager.getInstance().accountInfo.getStatus() == 3) {
					
					AppController.guestLogin(AccountManager.getInstance().activity, AccountManager.getInstance().accountInfo);
				} else {
					// 判断，SP里记录的是普通用户
					
					// 判断，该App可以自动登录
					if (AccountManager.getInstance().accountInfo.getIsautologin() == 0) {
						
						AppController.autoLogin(AccountManager.getInstance().activity, AccountManager.getInstance().accountInfo);
					} else {
						// 判断，该App不能自动登录
						
						AccountManager.getInstance().startLoginActivity();
					}
				}
			}
		}
	}
	
	/**
	 * 初始化本地用户列表
	 */
	private void loadUcAccounts() {
		
		// Reads only once per instance; later calls reuse the list even if the table has changed
		// since.
		if (ucAccountList == null) {
		
			UCAccountDao ucAccountDao = new UCAccountDao();
			ucAccountList = ucAccountDao.findAll();
			
		}
	}
	
	/**
	 * 获取本地UC用户表的第一个用户
	 */
	private void loadFirstUcAccount() {
	
		if (firstUcAccount == null) {
		
			loadUcAccounts();
			
			// An empty table leaves firstUcAccount null; start calls this only after seeing a
			// non-empty list.
			if (!ucAccountList.isEmpty()) {
				firstUcAccount = ucAccountList.get(0);
			}
		}
	}
	
	/**
	 * 获取设备用户列表的第一个用户
	 */
	private void loadFirstDeviceAccount() {
		
		if (firstDeviceAccount == null) {
			if (deviceAccountList == null) {
				// Cached like ucAccountList; the active query runs at most once per instance.
				deviceAccountList = new UCAccountDao().findActive();
			}
			
			if (!deviceAccountList.isEmpty()) {
				firstDeviceAccount = deviceAccountList.get(0);
			}
		}
	}

	// 处理服务端返回的该设备登陆过的用户列表
	final void handleServerAccounts(ArrayList<AccountInfo> serverAccounts) {
		if (serverAccounts != null && !serverAccounts.isEmpty()) {
			UcLog.debug("InitLoginController", "判断，服务端返回了该设备登陆过的用户列表");
			// Uses AccountInfo's natural ordering, and the first account after sorting becomes the
			// preselected one.
			Collections.sort(serverAccounts);
			
			accountInfo = serverAccounts.get(0);
			// Flag 1 turns auto login off, so the user confirms the account on the login screen.
			accountInfo.setIsautologin(1);
			
			startLoginActivity();
		} else {
			// 判断，服务端没有记录该设备登陆过的用户列表
			UcLog.debug("InitLoginController", "判断，服务端没有记录该设备登陆过的用户列表");
			// With no server list, the device logs in as a fresh guest known only by its device
			// UUID.
			accountInfo = new AccountInfo();
			accountInfo.setUuid(AppController.getDeviceUuid());
			
			AppController.guestLogin(activity, accountInfo);
		}
	}

	/**
	 * Dereferences accountInfo, so an account must already be held. Clearing the session id and
	 * setting flag 1 stops the account from logging in again without the user.
	 */
	public final void resetSession() {
		selectingAccount = false;
		accountInfo.setSessionid(null);
		accountInfo.setIsautologin(1);
	}

	public final boolean isSelectingAccount() {
		return selectingAccount;
	}

	/**
	 * Null when no account is held, for example while a failed preference parse has left
	 * accountInfo null.
	 */
	public final String getCurrentUsername() {
		if (accountInfo != null) {
			return accountInfo.getUsername();
		}

		return null;
	}

	final AccountInfo getAccountInfo() {
		return accountInfo;
	}

	public final UCCallbackListener<String> getCallbackListener() {
		return callback;
	}

	/**
	 * Uses the activity stored by start, so start must have run first.
	 */
	final void startLoginActivity() {
		Intent intent = new Intent(activity, UCLoginActivity.class);
		activity.startActivity(intent);
	}

	// 拉取用户列表失败：从本设备的空账号开始，打开登陆界面
	final void showManualLogin() {
		// A blank account carrying only the device UUID, so the login screen opens with nothing
		// preselected.
		accountInfo = new AccountInfo();
		accountInfo.setUuid(AppController.getDeviceUuid());

		startLoginActivity();
	}
	
	/**
	 * Returns true at most maxRetries times per instance, and each true uses up one retry. With
	 * maxRetries 2, successive calls return true, true, then false from then on.
	 */
	final boolean canRetry() {
		
		if (retryCount < maxRetries) {
			retryCount++;
			
			return true;
		}
		
		return false;
	}
}
