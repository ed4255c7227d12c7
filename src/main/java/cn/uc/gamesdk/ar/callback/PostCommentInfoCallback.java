/*
 * Decodes a successful body into a PostCommentInfo through Paser.parserPostCommentInfo and
 * forwards it to onPostCommentInfo.
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.Paser;
import cn.uc.gamesdk.ar.model.PostCommentInfo;

import org.json.JSONException;

/**
 * 解析 PostCommentInfo 数据的回调
*/
public abstract class PostCommentInfoCallback extends ApiResponseHandler {
	public PostCommentInfoCallback(String apiName) {
		super(apiName);
	}

	protected abstract void onPostCommentInfo(PostCommentInfo postCommentInfo) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			PostCommentInfo postCommentInfo = Paser.parserPostCommentInfo(content);
			onPostCommentInfo(postCommentInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	@Override
	public final void onRawResponse(String content) {
		
	}
	
}
