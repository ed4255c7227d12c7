/*
 * Parses a successful response body into a CDService via Paser and hands it to onCdService;
 * malformed JSON goes to handleError with code -101 instead.
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.CDService;
import cn.uc.gamesdk.ar.model.Paser;

import org.json.JSONException;

/**
 * 解析 CDService 数据的回调
*/
public abstract class CDServiceCallback extends ApiResponseHandler{
	
	public CDServiceCallback(String apiName) {
		super(apiName);
	}
	protected abstract void onCdService(CDService cd) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			CDService cd = Paser.parserCDService(content);
			onCdService(cd);
		}catch (JSONException e){
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	/**
	 * Final and empty, so subclasses only ever receive the parsed object, never the raw text.
	 */
	@Override
	public final void onRawResponse(String content) {
		
		
	}
	
}
