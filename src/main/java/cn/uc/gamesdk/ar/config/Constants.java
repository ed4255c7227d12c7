package cn.uc.gamesdk.ar.config;

/**
 * SDK版本号与服务器地址配置
 */
public final class Constants {
	/**
	 * The version numbers are compile-time constants, so they are inlined into every class that
	 * reads them.
	 */
	public static final int versionMajor = 0;
	public static final int versionMinor = 7;

	/**
	 * 账号与内容服务器的地址，所有接口和验证码图片都从这里请求
	 */
	public static String serverUrl = "http://sdk-gateway.example";
}
