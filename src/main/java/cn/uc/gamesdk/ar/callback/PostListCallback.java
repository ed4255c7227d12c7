/*
 * Decodes a successful body into a Post via Paser.parserPostList, records its forum id as the game
 * id in SdkStateManager, then passes the Post to onPost.
 */
package cn.uc.gamesdk.ar.callback;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.api.ApiResponseHandler;
import cn.uc.gamesdk.ar.model.Paser;
import cn.uc.gamesdk.ar.model.Post;

import org.json.JSONException;

/**
 * 解析 Post 列表的回调
*/
public abstract class PostListCallback extends ApiResponseHandler {
	public PostListCallback(String apiName) {
		super(apiName);
	}

	protected abstract void onPost(Post post) ;
	
	@Override
	protected final void handleSuccess(String content) {
		try {
			Post post = Paser.parserPostList(content);
			// Runs before onPost, so by the time the hook executes SdkStateManager already holds
			// this forum id as the game id.
			SdkStateManager.getInstance().setGameId(post.getForumid());
			onPost(post);
		} catch (JSONException e) {
			e.printStackTrace();
			handleError("-101","JSON_PARSE_ERROR");
		}
		
	}
	@Override
	public final void onRawResponse(String content) {
		
	}
	
}
