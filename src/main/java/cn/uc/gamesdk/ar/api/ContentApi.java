/*
 * GET requests for gifts, guides and forum content, sent through the client shared with
 * UcenterApi. Each request gets the handler's requestUrl and the game's gameid, then passes its
 * reply to the given callback.
 */
package cn.uc.gamesdk.ar.api;

import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.callback.GiftListCallback;
import cn.uc.gamesdk.ar.callback.GiftUpdateCallback;
import cn.uc.gamesdk.ar.callback.GuidesInfoCallback;
import cn.uc.gamesdk.ar.callback.GuidesListCallback;
import cn.uc.gamesdk.ar.callback.PostCommentInfoCallback;
import cn.uc.gamesdk.ar.callback.PostListCallback;
import cn.uc.gamesdk.ar.config.Constants;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import com.loopj.android.http.RequestParams;

/**
 * 礼包、攻略和论坛的内容接口；页码原样转发
 */
public final class ContentApi {

	/**
	 * Every content request gets the same "gameid" parameter, taken from the game key in
	 * GlobalRuntimeModel, so the game parameters must be loaded before any call.
	 */
	static void get(String path, RequestParams params, ApiResponseHandler handler) {
		handler.requestUrl = Constants.serverUrl + path;
		params.put("gameid", Long.toString(GlobalRuntimeModel.getInstance().getGameParamInfo().getGameKey()));
		// Uses UcenterApi's client, so both APIs share one connection pool and thread pool.
		UcenterApi.client.get(handler.requestUrl, params, handler);
	}

	public static void checkKaUpdate(GiftUpdateCallback handler) {
		get("/ka/hasupdate", new RequestParams("timestamp", Long.toString(SdkStateManager.getGiftUpdateTimestamp())),
				handler);
	}

	public static void checkUpdate(GiftUpdateCallback handler) {
		get("/management/hasupdate",
				new RequestParams("timestamp", Long.toString(SdkStateManager.getGuideUpdateTimestamp())), handler);
	}

	public static void listKa(int page, int pageSize, GiftListCallback handler) {
		RequestParams params = pageParams(page, pageSize);
		// The signed-in variant adds the session; listKaGuest asks for the same list without one.
		params.put("sessionid", GlobalRuntimeModel.getInstance().getAccountInfo().getSessionid());
		get("/ka/list", params, handler);
	}

	public static void listKaGuest(int page, int pageSize, GiftListCallback handler) {
		get("/ka/list", pageParams(page, pageSize), handler);
	}

	public static void getNews(int page, int pageSize, GuidesListCallback handler) {
		get("/management/news", pageParams(page, pageSize), handler);
	}

	public static void getThreads(int page, int pageSize, PostListCallback handler) {
		get("/discuz/threads", pageParams(page, pageSize), handler);
	}

	public static void getComments(String threadId, int page, PostCommentInfoCallback handler) {
		RequestParams params = new RequestParams("threadid", threadId);
		// Comments carry only a page number, no page size.
		params.put("page", Integer.toString(page));
		get("/discuz/comments", params, handler);
	}

	public static void getNewsInfo(String newsId, GuidesInfoCallback handler) {
		get("/management/newsinfo", new RequestParams("newsid", newsId), handler);
	}

	private static RequestParams pageParams(int page, int pageSize) {
		// For example page 2 with size 10 sends page=2&pagesize=10.
		return new RequestParams("page", Integer.toString(page), "pagesize", Integer.toString(pageSize));
	}
}
