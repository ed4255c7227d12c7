/*
 * Decodes a successful body into a Guides object via Paser.parserGuidesList and hands it to
 * onGuides; malformed JSON instead yields handleError("-101", "JSON_PARSE_ERROR").
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.Guides;
import cn.uc.gamesdk.ar.model.Paser;

import org.json.JSONException;

/**
 * 解析 Guides 列表的回调
*/
public abstract class GuidesListCallback extends ApiResponseHandler{
	public GuidesListCallback(String apiName) {
		super(apiName);
	}

	protected abstract void onGuides(Guides guides) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			Guides guides = Paser.parserGuidesList(content);
			onGuides(guides);
		} catch (JSONException e) {
			e.printStackTrace();
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	/**
	 * Final no-op: subclasses cannot override it to read the unparsed body.
	 */
	@Override
	public final void onRawResponse(String content) {
		
	}
}
