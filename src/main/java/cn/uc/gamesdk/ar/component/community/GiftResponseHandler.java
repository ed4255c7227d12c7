/*
 * Routes the result of a gift-list request back to GiftListFragment. A parsed Gift goes to
 * showGifts. A server-reported error and an HTTP failure are handled the same way: the fragment's
 * loading layout switches to the service-unavailable type and is shown, so a tap can start
 * GiftRetryListener.
 */
package cn.uc.gamesdk.ar.component.community;

import cn.uc.gamesdk.ar.model.Gift;
import cn.uc.gamesdk.ar.callback.GiftListCallback;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;

import org.apache.http.Header;

/**
 * 礼包请求回调
 */
final class GiftResponseHandler extends GiftListCallback {
    /** 所属Fragment */
    private GiftListFragment fragment;

    /**
        * 构造函数
        *
        * @param fragment 所属Fragment
        * @param tag
        */
    public GiftResponseHandler(GiftListFragment fragment, String tag) {
        super(tag);
        this.fragment = fragment;
    }

    @Override
    protected void onGift(Gift obj) {
        fragment.showGifts(obj);
    }

    @Override
    protected void handleError(String errCode, String errDesc) {
        // The base callback's handling runs first, then the fragment is shown the error. Its page
        // is left unchanged, so a retry asks for the same page.
        super.handleError(errCode, errDesc);
        fragment.loadingLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        fragment.loadingLayout.show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        fragment.loadingLayout.setType(EmptyLayout.TYPE_SERVICE_UNAVAILBLE);
        fragment.loadingLayout.show();
    }
}
