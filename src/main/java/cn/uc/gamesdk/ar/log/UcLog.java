/*
 * Wraps android.util.Log with a numeric level filter and a global tag prefix, and forwards error
 * reports to FlurryAgent.onError.
 */
package cn.uc.gamesdk.ar.log;

import android.util.Log;

import com.flurry.android.FlurryAgent;

public final class UcLog {
	
	public static String tag = "UCGameSDKAr";
	
	/**
	 * A message passes when level is at most the method's rank: verbose 0, debug 1, info 2, warn
	 * 3, error 4; e.g. level 2 keeps info, warn and error, and 5 silences all.
	 */
	public static int level = 0;
	
	public static void setLevel(int lev) {
		level = lev;
	}
	
	public static void verbose(String tag, String msg) {
		if (level <= 0) {
			// The tag parameter shadows the field, so the field is reached as UcLog.tag and only
			// prefixes the message text.
			Log.v(tag, "|" + UcLog.tag + "| " + msg);
		}
	}
	
	/**
	 * @param code 错误码
	 * @param msg 错误信息
	 * @param tag 错误来源标签
	 */
	public static void reportError(String code, String msg, String tag) {
		
		FlurryAgent.onError(tag + "_" + code, msg, "");
	}
	
	/**
	 * @param code 错误码
	 * @param msg 错误信息描述
	 * @param tag 接口类型
	 * @param log 附加日志
	 */
	public static void reportInterfaceError(String code, String msg, String tag, String log) {
		
		FlurryAgent.onError("接口类型:" + tag + "errorcode:" + code + "errorMsg:" + msg, log, "");
	}
	
	public static void debug(String tag, String msg) {
		if (1 >= level) {
			Log.d(tag, "|" + UcLog.tag + "| " + msg);
		}
	}
	
	public static void info(String tag, String msg) {
		if (2 >= level) {
			Log.i(tag, "|" + UcLog.tag + "| " + msg);
		}
	}
	
	public static void warn(String tag, String msg) {
		if (3 >= level) {
			Log.w(tag, "|" + UcLog.tag + "| " + msg);
		}
	}
	
	public static void error(String tag, String msg) {
		if (4 >= level) {
			Log.e(tag, "|" + UcLog.tag + "| " + msg);
		}
	}
	
}
