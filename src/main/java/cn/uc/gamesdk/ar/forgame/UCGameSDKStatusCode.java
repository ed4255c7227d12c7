/*
 * Integer result codes passed as the first argument of UCCallbackListener callbacks. SUCCESS is 0
 * and every other code is negative, grouped by feature.
 */
package cn.uc.gamesdk.ar.forgame;

/**
 * SDK中状态码定义
 */
public class UCGameSDKStatusCode {
	/**
	 * 请求成功
	 */
	// 成功/失败  回调。SUCCESS：成功，FAIL 失败
	public static final int SUCCESS = 0;
	public static final int FAIL = -2;

	// 初始化：NO_INIT 未调用初始化接口或初始化还未完成
	// 登陆登出：NO_LOGIN 未登陆
	public static final int NO_INIT = -10;		
	/**
	 * UCGameSDK sends NO_INIT when a call arrives before init finishes, and NO_LOGIN when a call
	 * needs stored account info and there is none.
	 */
	public static final int NO_LOGIN = -11;
	// INIT_FAIL：初始化失败
	public static final int INIT_FAIL = -100;

	// LOGIN_CLOSE
	public static final int LOGIN_CLOSE = -600;

	// COMMUNITY_OPEN：进入社区;COMMUNITY_CLOSE：离开社区
	public static final int COMMUNITY_OPEN = -700;
	public static final int COMMUNITY_CLOSE = -701;

	// SDK_EXIT_CONTINUE：留在游戏；SDK_EXIT：用户确定要退出游戏
	public static final int SDK_EXIT_CONTINUE = -703;
	/**
	 * SDK_EXIT (-702) is what exitSDK sends directly when there is no exit prompt to show.
	 */
	public static final int SDK_EXIT = -702;

	// BIND_CLOSE：绑定窗口关闭后的回调
	public static final int BIND_CLOSE = -900;
	// 游客使用普通登陆界面成功登陆
	public static final int GUEST_USE_NORMAL_LOGIN_SUCCESS = -901;
}
