package cn.uc.gamesdk.ar.log;

import android.content.Context;
import android.widget.Toast;

import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

public final class ToastUtil {
	
	/**
	 * One shared Toast is reused, so a new message replaces the current one instead of queueing.
	 * It keeps the context it was first created with.
	 */
	private static Toast toast = null;
	
	/**
	 * 
	 * @Title: cancelToast
	 * @Description: 销毁Toast
	 * @return void
	 */
	public static void cancelToast() {
		// The field stays set after cancel, and the next show reuses this instance.
		if (toast != null) {
			toast.cancel();
		}
	}
	
	/**
	 * 
	 * @Title: showShortResource
	 * @Description: 显示短时间的Toast
	 * @param msgResId
	 * @return void
	 */
	public static void showShortResource(int msgResId) {
		// Needs GlobalRuntimeModel to hold an activity. Toasts must be shown from the main thread.
		showToast(GlobalRuntimeModel.getInstance().getActivity(), GlobalRuntimeModel.getInstance().getActivity().getResources().getString(msgResId), Toast.LENGTH_SHORT);
	}
	
	/**
	 * 
	 * @Title: showToast
	 * @Description: 显示Toast
	 * @param context
	 * @param text
	 * @param duration
	 * @return void
	 */
	private static void showToast(Context context, String text, int duration) {
		if (toast != null) {
			toast.setText(text);
			toast.setDuration(duration);
			toast.show();
		} else {
			toast = Toast.makeText(context, text, duration);
			toast.show();
		}
	}
	
	/**
	 * 
	 * @Title: showShortToast
	 * @Description: 显示短时间的Toast
	 * @param msg
	 * @return void
	 */
	public static void showShortToast(String msg) {
		showToast(GlobalRuntimeModel.getInstance().getActivity(), msg, Toast.LENGTH_SHORT);
	}
	
	/**
	 * 
	 * @Title: showLongResource
	 * @Description: 显示长时间的Toast
	 * @param msgResId
	 * @return void
	 */
	public static void showLongResource(int msgResId) {
		showToast(GlobalRuntimeModel.getInstance().getActivity(), GlobalRuntimeModel.getInstance().getActivity().getResources().getString(msgResId), Toast.LENGTH_LONG);
	}
	
}
