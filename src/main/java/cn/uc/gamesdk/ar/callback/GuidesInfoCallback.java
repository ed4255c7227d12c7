/*
 * Decodes a successful body into a GuidesInfo with Paser.parserGuidesInfo and forwards it to
 * onGuidesInfo, which subclasses implement.
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.GuidesInfo;
import cn.uc.gamesdk.ar.model.Paser;

import org.json.JSONException;

public abstract class GuidesInfoCallback extends ApiResponseHandler{
	
	public GuidesInfoCallback(String apiName) {
		super(apiName);
	}

	protected abstract void onGuidesInfo(GuidesInfo info) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			GuidesInfo guida = Paser.parserGuidesInfo(content);
			onGuidesInfo(guida);
		} catch (JSONException e) {
			
			// A parse failure never calls onGuidesInfo; callers see only handleError with code
			// -101 and text JSON_PARSE_ERROR.
			e.printStackTrace();
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	@Override
	public final void onRawResponse(String content) {
		
	}
}
