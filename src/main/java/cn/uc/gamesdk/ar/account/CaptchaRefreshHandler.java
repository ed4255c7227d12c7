/*
 * Loads a fresh captcha into a UCCaptchaActivity. On result 0 it stores the new captcha id and
 * shows the base64-decoded image. Any other result, a parse error, a server error or a failed
 * request falls back to resetCaptcha. Both paths hide the progress bar and re-enable the captcha
 * image.
 */
package cn.uc.gamesdk.ar.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.component.activity.UCCaptchaActivity;
import cn.uc.gamesdk.ar.log.UcLog;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新验证码时，UC服务器的响应处理
 */
final class CaptchaRefreshHandler extends ApiResponseHandler {
	private final UCCaptchaActivity activity;

	CaptchaRefreshHandler(final String apiType, final UCCaptchaActivity activity) {
		super(apiType);
		this.activity = activity;
	}

	/**
	 * Puts the refresh placeholder image in place of a captcha so the view is usable again after a
	 * failure.
	 */
	private void resetCaptcha() {
		activity.getProgressBar().setVisibility(View.GONE);
		activity.getCaptchaImage().setImageResource(R.drawable.uc_refresh_captcha_img);
		activity.getCaptchaImage().setEnabled(true);
	}

	@Override
	protected final void handleSuccess(final String response) {
		try {
			final JSONObject responseObj = new JSONObject(response);

			final int result = responseObj.getInt("result");
			switch (result) {
			case 0:
				// The id is saved before the image is read, so a failure on "image" still leaves
				// the activity holding the new id.
				activity.setCaptchaId(responseObj.getString("captchaid"));

				// base64
				final String base64Str = responseObj.getString("image");
				// Flag 0 is Base64.DEFAULT.
				final byte[] bBase64 = Base64.decode(base64Str, 0);
				Bitmap bm = BitmapFactory.decodeByteArray(bBase64, 0,
						bBase64.length);

				activity.getProgressBar().setVisibility(View.GONE);
				activity.getCaptchaImage().setImageBitmap(bm);
				activity.getCaptchaImage().setEnabled(true);
				break;
			default:
				UcLog.reportError("" + result, "" + result, apiType);
				resetCaptcha();
				break;
			}
		} catch (final JSONException e) {
			UcLog.reportError("-101", "JSON_PARSE_ERROR", apiType);
			UcLog.warn("ApiResponseHandler", "接口" + apiType
					+ " UC Server error. error_code=-101");
			resetCaptcha();
		}
	}

	@Override
	protected final void handleError(final String errorCode,
			final String errorMessage) {
		UcLog.reportInterfaceError(errorCode, errorMessage, apiType,
				requestUrl);
		UcLog.warn("ApiResponseHandler", "验证码 刷新失败，errorCode="
				+ errorCode);
		
		resetCaptcha();
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		UcLog.warn("ApiResponseHandler", "验证码 刷新超时");
		
		resetCaptcha();
	}

}
