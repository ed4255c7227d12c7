/*
 * Routes thread-list replies to ThreadListFragment.showPosts. A server-reported error and an HTTP
 * failure both run the base handling first, then show the fragment's loading layout in the
 * service-unavailable state. page is not advanced on failure, so a later retry asks for the same
 * page.
 */
package cn.uc.gamesdk.ar.component.community;

import cn.uc.gamesdk.ar.model.Post;
import cn.uc.gamesdk.ar.callback.PostListCallback;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;

import org.apache.http.Header;

/**
 * 帖子请求回调
 */
final class ThreadResponseHandler extends PostListCallback {
	
    /**所属Fragment*/
    private ThreadListFragment fragment;

	/**
	 * 构造函数
	 * @param fragment 所属Fragment
	 */
	public ThreadResponseHandler(ThreadListFragment fragment, String tag) {
		super(tag);
        this.fragment = fragment;
    }

	@Override
	protected void onPost(Post obj) {
		fragment.showPosts(obj);
	}
	
	@Override
	protected void handleError(String errCode, String errDesc) {
		super.handleError(errCode, errDesc);
		
		// This shows the error state, and tapping the loading layout then triggers
		// ThreadRetryListener.
		fragment.loadingLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        fragment.loadingLayout.show();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Same handling as a server error, so both paths lead to the same retry.
		super.onFailure(statusCode, headers, responseString, throwable);
		
		fragment.loadingLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        fragment.loadingLayout.show();
	}

}
