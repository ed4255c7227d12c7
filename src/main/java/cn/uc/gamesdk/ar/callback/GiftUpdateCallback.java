/*
 * Decodes a successful body into a GuidesUpdate with Paser.parserGiftUpdate and passes it to
 * onGuidesUpdate; a JSONException skips the hook, prints the trace and reports -101 through
 * handleError.
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.GuidesUpdate;
import cn.uc.gamesdk.ar.model.Paser;

import org.json.JSONException;

/**
 * 解析 GuidesUpdate 数据的回调
*/
public abstract class GiftUpdateCallback extends ApiResponseHandler{
	public GiftUpdateCallback(String apiName) {
		super(apiName);
	}
	protected abstract void onGuidesUpdate(GuidesUpdate guidesUpdate) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			GuidesUpdate guidesUpdate = Paser.parserGiftUpdate(content);
			onGuidesUpdate(guidesUpdate);
		} catch (JSONException e) {
			e.printStackTrace();
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	/**
	 * Sealed as a no-op, so raw text never reaches subclasses.
	 */
	@Override
	public final void onRawResponse(String content) {
		
		
	}
}
