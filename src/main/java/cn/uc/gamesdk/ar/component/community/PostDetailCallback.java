/*
 * Response handler for a thread-detail request. A parsed reply page goes to the fragment's
 * bindPostInfo. A server error or a transport failure first runs the parent handling, then shows
 * the fragment's empty layout as service unavailable.
 */
package cn.uc.gamesdk.ar.component.community;

import cn.uc.gamesdk.ar.model.PostCommentInfo;
import cn.uc.gamesdk.ar.callback.PostCommentInfoCallback;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;

import org.apache.http.Header;

final class PostDetailCallback extends PostCommentInfoCallback {

    private PostDetailFragment detailFragment;

    /**
     * .
     * 
     * @param fragment
     *            PostDetailFragment
     * @param apiType
     *            String
     */
    public PostDetailCallback(final PostDetailFragment fragment, final String apiType) {
        super(apiType);
        detailFragment = fragment;
    }

    @Override
    protected final void onPostCommentInfo(final PostCommentInfo postCommentInfo) {
        detailFragment.bindPostInfo(postCommentInfo);
    }

    @Override
    protected final void handleError(final String errorCode, final String errorMessage) {
        // The parent handling runs before the fragment's layout is touched.
        super.handleError(errorCode, errorMessage);
        // The same type as onFailure sets.
        detailFragment.emptyLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        detailFragment.emptyLayout.show();
    }

    @Override
    public final void onFailure(final int statusCode, final Header[] headers,
            final String responseString, final Throwable throwable) {
        // Setting the type and then showing the empty layout puts up the view whose click starts
        // PostDetailRetryListener.
        super.onFailure(statusCode, headers, responseString, throwable);
        detailFragment.emptyLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        detailFragment.emptyLayout.show();
    }
}
