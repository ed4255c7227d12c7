/*
 * Single entry point through which a game drives the SDK. It is a lazily created singleton whose
 * methods check their arguments and the shared GlobalRuntimeModel state, then hand off to
 * AccountManager, AppController, SdkStateManager, ExitDialog or FloatButton. initSDK requires the
 * bind and logout listeners to be registered first. It then shows the logo activity, stores the
 * activity, language, orientation and game parameters in GlobalRuntimeModel, and runs the actual
 * initialization 1500 ms later. login, logout and createFloatButton answer NO_INIT until the model
 * reports init finished, and logout and createFloatButton answer NO_LOGIN while no account info is
 * stored.
 */
package cn.uc.gamesdk.ar.forgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.uc.gamesdk.ar.config.Constants;
import cn.uc.gamesdk.ar.account.AccountManager;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.FloatButton;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.component.activity.UCLogoActivity;
import cn.uc.gamesdk.ar.component.dialog.ExitDialog;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import com.flurry.android.FlurryAgent;

/**
 * UC游戏SDK对外提供的主要入口
 */
public class UCGameSDK {
	
	/**
	 * 初始化已返回的广播Action
	 */
	public static final String ACTION_INIT_ALREADY_BACK = "cn.uc.gamesdk.ar.INIT_ALREADY_BACK";
	/**
	 * 日志标签
	 */
	private static final String TAG = "UCGameSDK";
	
	// 默认语言
	private UCLanguage ucLanguage;
	// 默认方向（横向、和纵向）
	private UCOrientation ucOrientation = UCOrientation.LANDSCAPE;
	// 默认log级别
	private UCLogLevel ucLoglevel = UCLogLevel.DEBUG;
	
	/**
	 * Shared instance, built on the first defaultSDK call; the accessor is synchronized so two
	 * threads calling it at once cannot each create one.
	 */
	private static UCGameSDK instance = null;

	private UCGameSDK() {
	}

	/**
	 * 获取SDK对象，作为SDK操作的入口
	 * 
	 * @return UCGameSDK，SDK对象
	 */
	public static synchronized UCGameSDK defaultSDK() {
		if (instance == null) {
			instance = new UCGameSDK();
		}
		return instance;
	}

	/**
	 * 显示logo界面，并在延时后开始SDK初始化
	 * 
	 * @param ctx  Activity,当前Activity
	 * @param loglevel UCLogLevel,设置日志输出等级
	 * @param gameParamInfo 游戏附加参数
	 * @param listener UCCallbackListener&lt;String&gt;，SDK状态监听器。如果监听到初始化成功消息，游戏就可以进行游戏内容的加载。
	 */
	public void initSDK(final Activity ctx, UCLogLevel loglevel, final GameParamInfo gameParamInfo, final UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {

		/*
		 * 以下回调参数为空检查
		 */
		if (listener == null)
			throw new UCCallbackListenerNullException("初始化回调侦听器（listener）为空！");
		
		// Both notify listeners live in GlobalRuntimeModel and must be registered through
		// setBindNotifyListener and setLogoutNotifyListener before this call, otherwise initSDK
		// throws before anything is shown or stored.
		if (GlobalRuntimeModel.getInstance().getBindNotifyListener() == null)
			throw new UCCallbackListenerNullException("游客绑定回调侦听器（listener）为空！请在初始化前设置");
		
		if (GlobalRuntimeModel.getInstance().getLogoutNotifyListener() == null)
			throw new UCCallbackListenerNullException("注销回调侦听器（listener）为空！请在初始化前设置");

		//应用上下文不能为空
		if (ctx == null)
			throw new UCCallbackListenerNullException("应用上下文（ctx）不能为空！");

		// 打印SDK版本
		Log.d("UCGameSDKAr", "|UCGameSDKAr| sdk version:0.7.0");

		// 设置flurry版本号
		FlurryAgent.setVersionName("0.7.0");
		// 初始化统计
		FlurryAgent.init(ctx, "YOUR_FLURRY_API_KEY");

		// 统计进入初始化
		AppController.logFlurryEvent("Loading", "", "");

		// 显示logo界面
		Intent intent = new Intent(ctx, UCLogoActivity.class);
		// The logo activity starts immediately, while the SDK initialization itself only runs from
		// the delayed Runnable below.
		ctx.startActivity(intent);

		// 保存当前的activity到全局参数model中
		GlobalRuntimeModel.getInstance().setActivity(ctx);

		// Only when Constants.versionMinor is 1 does the loglevel argument reach UcLog, mapping
		// ERROR to 4, WARN to 3 and DEBUG to 1; in every other case level 0 is forced.
		if (Constants.versionMinor == 1) {//测试版本
			switch (loglevel) {
			case ERROR:
				UcLog.setLevel(4);
				break;
			case WARN:
				UcLog.setLevel(3);
				break;
			case DEBUG:
				UcLog.setLevel(1);
				break;
			default:
				break;
			}
		}
		else {//正式版本
			UcLog.setLevel(0);
		}

		// 设置当前游戏使用的语言，android跟随系统，可自定义
		UCLanguage language = this.ucLanguage;
		// With no language set through setLanguage, the device locale decides: a locale language
		// of "ar" gives ARABIC, and any other, for example "fr", gives ENGLISH.
		// AppController.initLanguage is called only on the explicit-language branch.
		if(ucLanguage == null) {
			if("ar".equals(ctx.getResources().getConfiguration().locale.getLanguage())) {
				language = UCLanguage.ARABIC;
			} else {
				language = UCLanguage.ENGLISH;
			}
			GlobalRuntimeModel.getInstance().setUcLanguage(language);
		} else {
			GlobalRuntimeModel.getInstance().setUcLanguage(ucLanguage);
			AppController.initLanguage(ctx);
		}

		// 将方向信息放入全局模型
		GlobalRuntimeModel.getInstance().setUcOrientation(ucOrientation);
		
		// 游戏方提供游戏附加参数
		GlobalRuntimeModel.getInstance().setGameParamInfo(gameParamInfo);
		
		// Final copy so the anonymous Runnable can capture whichever language was resolved above.
		final UCLanguage language_ = language;
		// Handler() binds to the calling thread's Looper, so initSDK must run on a thread that has
		// one, normally the UI thread; the body runs 1500 ms after this call.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				// 实际初始化
				SdkStateManager.getInstance().initialize(language_, listener);

				// 重置文案更新标记
				SdkStateManager.getInstance().getKaGuidesUpdate().setHasUpdate(false);
				// Both guide-text update flags are cleared before requestUpdates asks for fresh
				// cached data.
				SdkStateManager.getInstance().getManagementGuidesUpdate().setHasUpdate(false);

				// 请求更新SDK的各类缓存数据
				SdkStateManager.getInstance().requestUpdates();

			}
		}, 1500);

	}
	
	/**
	 * 设置游戏使用的语言，如果需要改变SDK使用的语言，需要在每次初始化SDK时进行设置，
	 * 如果不做设置，则跟随当前系统语言
	 * 
	 * @param languageType UCLanguage,语言类型
	 */
	public void setLanguage(UCLanguage languageType) {
		// Kept in the field so a later initSDK uses this language instead of the device locale.
		ucLanguage = languageType;
		
		// 保存在SDK全局模型中
		GlobalRuntimeModel.getInstance().setUcLanguage(languageType);
		
		// 使用新的语言更新退出对话框的内容
		if(GlobalRuntimeModel.getInstance().isSDKInitFinish()) {
			// The exit prompt is reapplied in the new language only once init has finished; before
			// that, only the stored language changes.
			SdkStateManager.getInstance().applyExitPrompt(languageType);
		}
		
	}
	
	/**
	 * 设置SDK提供的方向状态（横向、纵向）
	 * 
	 * @param ucOrientation UCOrientation,方向状态
	 */
	public void setOrientation(UCOrientation ucOrientation) {
		// Read only when initSDK copies it into GlobalRuntimeModel, so it must be set before
		// initSDK to take effect.
		this.ucOrientation = ucOrientation;
	}
	
	/**
	 * 设置SDK的log输出级别
	 * 
	 * @param loglevel 日志级别
	 */
	public void setLoglevel(UCLogLevel loglevel) {
		this.ucLoglevel = loglevel;
	}
	
	/**
	 * 登陆接口，当初始化成功后可以调用此方法，方法的调用采取异步处理形式，并通过回调返回调用结果
	 * 
	 * @param ctx  Activity
	 * @param listener UCCallbackListener&lt;String&gt;，结果回调监听器。
	 */
	public void login(final Activity ctx, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {

		// 登陆回调侦听器不能为空
		if (listener == null) {
			throw new UCCallbackListenerNullException("登录回调侦听器（listener）为空！");
		}

		// 应用上下文不能为空
		if (ctx == null) {
			throw new UCCallbackListenerNullException("应用上下文（ctx）不能为空！");
		}
		
		// 在初始化结束前，登陆接口不可调用
		if(!GlobalRuntimeModel.getInstance().isSDKInitFinish()) {
			// Reported through the listener rather than thrown, so the game receives NO_INIT (-10)
			// as an ordinary callback.
			listener.callback(UCGameSDKStatusCode.NO_INIT, "未调用初始化接口或初始化还未完成，不能调用登陆接口");
			return;
		}
		
		// 调用登陆接口
		AccountManager.start(ctx, listener);
	}
	
	/**
	 * 查询当前活动账号是否处于登陆状态
	 * 
	 * @return boolean，登陆状态，true 为已登陆，false 为未登陆
	 */
	public boolean isLogin() {
		// Login state depends only on whether GlobalRuntimeModel holds account info.
		return GlobalRuntimeModel.getInstance().getAccountInfo() != null;
	}
	
	/**
	 * 获取登陆账号的用户唯一标识，当用户处于已登陆状态时，返回用户的ID，当用户处于未登陆状态时，返回-1
	 * 
	 * @return long，用户ID，-1为未登陆
	 */
	public long getUid() {
		// Without account info the result is -1; otherwise it is the stored account's uid.
		return GlobalRuntimeModel.getInstance().getAccountInfo() == null ? -1 : GlobalRuntimeModel.getInstance().getAccountInfo().getUid();
	}
	
	/**
	 * 游戏请求得到当前的sessionid，该接口只应该用于与自己的服务器进行账号验证，当sessionid为空，则视为未登陆
	 * 
	 * @return String,已登陆则返回sessionid，未登陆则返回""
	 */
	public String getSessionid() {
		// Without account info the result is an empty string, which the game should treat as not
		// logged in.
		return (GlobalRuntimeModel.getInstance().getAccountInfo() == null ? "" : GlobalRuntimeModel.getInstance().getAccountInfo().getSessionid());
	}
	
	/**
	 * 退出功能在游戏方请求退出的时候调用，存在退出提示数据时显示退出对话框，否则直接回调SDK_EXIT
	 * @param ctx Activity
	 * @param callback UCCallbackListener&lt;String&gt;，SDK状态监听器
	 */
	public void exitSDK(Activity ctx,UCCallbackListener<String> callback) throws UCCallbackListenerNullException {
		// 退出时回调不能为空
		if(callback == null) {
			throw new UCCallbackListenerNullException("退出SDK回调侦听器（listener）为空！");
		}
		
		SdkStateManager sdkStateManager = SdkStateManager.getInstance();
		
		// 检查退出提示数据是否存在
		String content = sdkStateManager.getCdService().getExit_prompt();
		String url = sdkStateManager.getCdService().getExit_url();
		
		// The exit dialog appears only when both the prompt text and the URL are non-blank by
		// AppController.isBlank. If either is blank, for example a URL with an empty prompt,
		// SDK_EXIT (-702) is sent at once.
		if(AppController.isBlank(content) || AppController.isBlank(url)) {
			callback.callback(UCGameSDKStatusCode.SDK_EXIT, "用户确定要退出游戏");
		} else {
			new ExitDialog(ctx,callback).show();
		}
	}
	
	/**
	 * 注销，结果通过已设置的注销回调监听器通知。
	 * 
	 * @throws UCCallbackListenerNullException
	 */
	public void logout() throws UCCallbackListenerNullException {
		
		// Results go to the listener registered earlier, not to one passed here; it is checked
		// first so that even the NO_INIT and NO_LOGIN replies have somewhere to go.
		UCCallbackListener<String> logoutNotifyListener = GlobalRuntimeModel.getInstance().getLogoutNotifyListener();
		
		// 注销回调侦听器不能为空
		if(logoutNotifyListener == null) {
			throw new UCCallbackListenerNullException("注销回调侦听器（listener）为空！");
		}
		
		// 在初始化结束前，注销接口不可调用
		if(!GlobalRuntimeModel.getInstance().isSDKInitFinish()) {
			logoutNotifyListener.callback(UCGameSDKStatusCode.NO_INIT, "未调用初始化接口或初始化还未完成，不能调用注销接口");
			return;
		}

		// 未成功登陆的不能调用注销接口
		if(GlobalRuntimeModel.getInstance().getAccountInfo() == null) {
			// NO_LOGIN (-11) is sent when init has finished but no account info is stored yet.
			logoutNotifyListener.callback(UCGameSDKStatusCode.NO_LOGIN, "未登陆成功，不能调用注销接口");
			return;
		}
		
		// 执行注销操作
		AppController.logout(GlobalRuntimeModel.getInstance().getActivity(), logoutNotifyListener);
	}
	
	/**
	 * 设置游客注册绑定回调通知
	 * 
	 * @param bindNotifyListener UCCallbackListener&lt;String&gt;，游客绑定回调侦听器
	 */
	public void setBindNotifyListener(UCCallbackListener<String> bindNotifyListener) throws UCCallbackListenerNullException {
		
		// 游客绑定回调侦听器不能为空
		if(bindNotifyListener == null) {
			throw new UCCallbackListenerNullException("游客绑定回调侦听器（listener）为空！");
		}
		
		// Replaces any earlier listener; initSDK later checks that one is present.
		GlobalRuntimeModel.getInstance().setBindNotifyListener(bindNotifyListener);
	}
	
	/**
	 * 设置注销通知回调
	 * 
	 * @param logoutNotifyListener UCCallbackListener&lt;String&gt;，注销结果回调监听器。
	 */
	public void setLogoutNotifyListener(UCCallbackListener<String> logoutNotifyListener) throws UCCallbackListenerNullException {
		
		// 注销回调侦听器不能为空
		if(logoutNotifyListener == null) {
			throw new UCCallbackListenerNullException("注销回调侦听器（listener）为空！");
		}
		
		GlobalRuntimeModel.getInstance().setLogoutNotifyListener(logoutNotifyListener);
	}
	
	/**
	 * 在游戏界面创建小虫子（悬浮）按钮，需在初始化完成且已登陆后调用
	 * @param activity Activity 当前游戏的Activity对象
	 * @param listener UCCallbackListener&lt;String&gt;，悬浮按钮回调侦听器
	 */
	public void createFloatButton(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		UcLog.verbose(TAG, "小虫子创建");
		// 悬浮按钮回调侦听器不能为空
		if(listener == null) {
			throw new UCCallbackListenerNullException("悬浮按钮回调侦听器（listener）为空！");
		}
		// 在初始化结束前，创建方法不可调用
		if(!GlobalRuntimeModel.getInstance().isSDKInitFinish()) {
			listener.callback(UCGameSDKStatusCode.NO_INIT, "未调用初始化接口或初始化还未完成，不能调用创建方法");
			return;
		}

		// 未成功登陆的不能调用创建方法
		if(GlobalRuntimeModel.getInstance().getAccountInfo() == null) {
			// Like logout, creation requires both a finished init and stored account info, and
			// each failure is reported through the listener.
			listener.callback(UCGameSDKStatusCode.NO_LOGIN, "未登陆成功，不能调用创建方法");
			return;
		}
		
		// show() followed by showIcon() leaves the button created and shown, the same state
		// showFloatButton(activity, false) sets.
		FloatButton instance = FloatButton.getInstance(activity);
		instance.setCallback(listener);
		instance.show();
		instance.showIcon();
	}
	
	/**
	 * 关闭小虫子
	 */
	public void destoryFloatButton(Activity activity) {
		UcLog.error(TAG, "小虫子被销毁");
		FloatButton.getInstance(activity).destroy();
	}

	/**
	 * 显示/隐藏悬浮按钮
	 * 
	 * @param activity 当前Actvity对象
	 * @param isHidden true:隐藏, false: 显示
	 */
	public void showFloatButton(Activity activity, boolean isHidden) {
		UcLog.verbose(TAG, "小虫子显示");
		FloatButton fb = FloatButton.getInstance(activity);
		// true hides and false shows. This method has no init or login check,
		// unlike createFloatButton.
		if (isHidden)
			fb.hideIcon();
		else
			fb.showIcon();
	}

	/**
	 * 获取UC SDK语言类型
	 * @return 当前设置的语言类型
	 */
	public UCLanguage getUcLanguage() {
		// Returns only what setLanguage stored. It is null when the language was left to follow
		// the device locale, even after initSDK resolved one.
		return ucLanguage;
	}
}
