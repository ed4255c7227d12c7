/*
 * Shows a paged list of gifts. onCreateView reads the page size and the cap from the SDK config
 * service, chooses the account or guest request by mode, and asks for page 1. GiftResponseHandler
 * passes each reply to showGifts, which appends rows, updates the count label and advances page.
 * GiftScrollListener asks for the next page once the last row is visible, and GiftRetryListener
 * asks for the current page again with loadState 3. All three work through the fragment's
 * package-visible fields page, pageSize, loadState, mode, lastLoadTime and the two EmptyLayouts.
 */
package cn.uc.gamesdk.ar.component.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;
import cn.uc.gamesdk.ar.component.community.adapter.GiftListAdapter;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.Gift;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

public final class GiftListFragment extends CommunityFragment{
    /** 列表组件 */
     ListView giftListView;
    /** 数据适配器 */
     GiftListAdapter adapter;

    /** 标题 */
     private TextView countText;

    /** 加载更多 */
    private AbsListView.OnScrollListener scrollListener = new GiftScrollListener(
            this);

    /** 每页显示条数限制 */
     int pageSize;
    /** 总条数 */
    private int totalCount;

    /** 加载状态 */
     int loadState = 0; // 1：还可以加载更多，2：不能加载更多，3：重新加载
    /** 记录当前页 */
     int page = 1;

    /** 没有数据显示 */
     EmptyLayout emptyLayout;
    /** 数据加载等待及出错显示 */
     EmptyLayout loadingLayout;

    /** 上一次加载时间 */
     long lastLoadTime;
    /** 请求模式：0 请求全部，否则请求更新 */
    int mode;

    /**
        * 请求回调--显示礼包
        *
        * @param gift
        */
    synchronized void showGifts(Gift gift) {
        // loadState 3 is set only by GiftRetryListener. The adapter is cleared and the state reset
        // to 0, so the rest of this method handles the retried reply as a first load.
        if (loadState == 3) {
            adapter.clear();
            loadState = 0;
        }
        // The plural string is used only when the server total exceeds 1, so totals of 0 and 1
        // both take uc_gift; a total of 5 gives "5 " plus uc_gifts. getActivity is checked because
        // it returns null once the fragment is detached from its activity.
        if (Integer.valueOf(gift.getTotalcount()) > 1) {
            if (this.getActivity() != null) {
                countText.setText(String.valueOf(gift.getTotalcount())
                        + " " + this.getActivity().getResources().getString(R.string.uc_gifts));
            }
        } else {
            if (this.getActivity() != null){
                countText.setText(String.valueOf(gift.getTotalcount()) + " " + this.getActivity().getResources().getString(R.string.uc_gift));
            }
        }
        // In loadState 2 no rows are added, but page still advances and the loading layout is
        // still hidden below.
        if (loadState == 0 || loadState == 1) {// 如果是第一次加载或者是加载更多
            // Another page is offered only when this page is full, the rows loaded so far stay
            // under the cap and do not exactly equal the server total. With pageSize 10, cap 25
            // and server total 40, page 1 gives 10 < 25 and 10 ≠ 40, so more can load; page 3
            // gives 30 < 25, which fails.
            if (gift.getGifts().size() > 0) {
                // 判断是否有下一页
                if (gift.getGifts().size() >= pageSize
                        && page * pageSize < totalCount
                        && page * pageSize != Integer
                        .valueOf(gift.getTotalcount())) {
                    // 有就显示loading处于可加载更多状态
                    adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
                    // State 1 lets GiftScrollListener send the next request.
                    loadState = 1;
                } else {
                    // 没有就把处理状态改为2

                    if (Integer.valueOf(gift.getTotalcount()) > totalCount) {
                        // The button footer marks that the server total exceeds the configured cap.
                        adapter.setFoot_type(ListBaseAdapter.TYPE_FOOT_BUTTON);
                    }
                    // STATE_NO_MORE together with loadState 2 stops every further scroll-triggered
                    // request.
                    adapter.setState(ListBaseAdapter.STATE_NO_MORE);
                    loadState = 2;
                }
                // For the last page, trim to the cap: with pageSize 10, totalCount 25 and page 3,
                // 25 - 20 = 5 rows are added, or fewer when the server sends fewer.
                if (page * pageSize > totalCount) {// 如果是最后一页
                    // Math.min keeps the subList end within the reply's size, so a short last page
                    // cannot go out of range.
                    adapter.addData(gift.getGifts().subList(0, Math.min(gift.getGifts().size(),
                            totalCount - (page - 1) * pageSize)));// 只加入符合条件的数据
                } else {
                    adapter.addData(gift.getGifts());
                }

            } else if (gift.getGifts().size() == 0 && page == 1) {
                // The no-data view appears only for an empty first page; an empty later page
                // leaves the rows already shown.
                emptyLayout.setType(EmptyLayout.TYPE_NODATA);
                emptyLayout.show();
            }
        }
        // page advances after every delivered reply, empty or not, so the next scroll or retry
        // asks for the following page.
        page++;
        loadingLayout.hide();
    }
    
    /**
     * When the network type is "none", the loading layout is switched to the connection-error type
     * and false is returned, so callers send no request and the visible layout stays tappable for
     * a retry.
     */
    final boolean isNetworkAvailable() {
        if (AppController.getNetworkType().equals("none")) {
            loadingLayout.setType(EmptyLayout.TYPE_ERROR_INTERNET_CONNECTION);
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.uc_fragment_gift, container, false);

        // Starting lastLoadTime here makes GiftScrollListener's 500 ms gap also block a load-more
        // in the first half second after the view is built.
        lastLoadTime = System.currentTimeMillis();
        giftListView = (ListView) view.findViewById(R.id.giftList);

        adapter = new GiftListAdapter(this.getActivity());
        emptyLayout = (EmptyLayout) view.findViewById(R.id.nodata_emptylayout);
        loadingLayout = (EmptyLayout) view.findViewById(R.id.emptylayout);

        // The loading layout stays as a blank cover until showGifts hides it or an error handler
        // changes its type; tapping it runs GiftRetryListener.
        loadingLayout.show();
        loadingLayout.setType(EmptyLayout.TYPE_BLANK);
        loadingLayout.setOnLayoutClickListener(new GiftRetryListener(this));

        giftListView.setOnScrollListener(scrollListener);

        countText = (TextView) view.findViewById(R.id.gift_tip);

        giftListView.setAdapter(adapter);

        // totalCount is the configured cap on rows shown, not the server total, which arrives
        // later with each reply.
        pageSize = SdkStateManager.getInstance().getCdService().getKa_pagesize();
        totalCount = SdkStateManager.getInstance().getCdService().getKa_totalcount();
        
        // 是否存在新卡
        SdkStateManager.getInstance().getKaGuidesUpdate().getCount();
        
        // With no account, or a blank username with status 3, mode becomes 3, which requests
        // the guest gift list instead of the account's list.
        AccountInfo account = GlobalRuntimeModel.getInstance().getAccountInfo();
        if(account == null){
            mode = 3;
        }else if(AppController.isBlank(account.getUsername()) && account.getStatus() == 3){
            mode = 3;
        }else{
            mode = 0;
        }

        // Offline, no request is sent and the connection-error layout set by isNetworkAvailable
        // stays up.
        if (isNetworkAvailable()) {
            emptyLayout.hide();
            WaitingDialogManager.showWaiting(this.getActivity());
            if (mode == 0) {// 全部
                // Both branches use the "ka.list" tag and start from page 1.
                SdkStateManager.requestGifts(page, pageSize, new GiftResponseHandler(
                        this, "ka.list"));
            } else {// 更新
                SdkStateManager.requestGuestGifts(page, pageSize, new GiftResponseHandler(
                        this, "ka.list"));
            }
        }
        return view;
    }

}
