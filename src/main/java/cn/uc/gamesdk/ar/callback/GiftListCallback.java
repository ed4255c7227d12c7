/*
 * Converts the body of a successful gift-list call into a Gift through Paser.parserGiftList and
 * delivers it to onGift.
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.Gift;
import cn.uc.gamesdk.ar.model.Paser;

import org.json.JSONException;

public abstract class GiftListCallback extends ApiResponseHandler{
	
	public GiftListCallback(String apiName) {
		super(apiName);
	}

	protected abstract void onGift(Gift gift) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			Gift gift = Paser.parserGiftList(content);
			onGift(gift);
		} catch (JSONException e) {
			e.printStackTrace();
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	@Override
	public final void onRawResponse(String content) {
		
	}
}
