/*
 * Shows a paged list of guide articles and opens one on tap. onCreateView reads the page size and
 * cap from the config service and requests page 1. showGuides appends each reply's rows to the
 * adapter and to newsList, updates the count label and advances page. A LoadMoreScrollListener is
 * installed for scrolling and a MoreNewsClickListener for the loading layout, and both are given
 * this fragment. onItemClick maps a tapped position through newsList to a news id and title and
 * opens GuideDetailFragment, so newsList must stay aligned with the adapter's rows.
 */
package cn.uc.gamesdk.ar.component.community;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;
import cn.uc.gamesdk.ar.component.community.adapter.GuidesListAdapter;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.Guides;
import cn.uc.gamesdk.ar.model.GuidesNews;

import java.util.ArrayList;
import java.util.List;

public final class GuideListFragment extends CommunityFragment{
    /** 公告组件 */
    ListView listView;
    /** 公告适配器 */
    GuidesListAdapter adapter;

    /** 标题 */
    private TextView countText;

    /** 公告数据 */
    private List<GuidesNews> newsList = new ArrayList<GuidesNews>();
    /** 公告ID */
    private String newsId;
    /** 公告标题 */
    private String title;

    /** 加载更多 */
    private AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(
            this);
    /** 加载状态 */
    int loadState = 0; // 1:还可以加载,2:不能加载更多,3:重新加载
    /** 记录当前页 */
    int page = 1;

    /** 每页显示条数限制 */
    int pageSize;
    /** 总条数 */
    private int totalCount;

    /** 数据加载等待及出错显示 */
    EmptyLayout loadingLayout;
    /** 没有数据显示 */
    EmptyLayout emptyLayout;

    /** 上一次加载时间 */
    long lastLoadTime;

    /**
        * 加载游戏公告列表
        *
        * @param guides
        */
    synchronized void showGuides(Guides guides) {
        // A null reply is ignored entirely: page stays, and the loading layout stays up.
        if(guides != null){
            // Both the adapter and newsList are cleared, so the cache still matches the rows shown
            // after the retried reply.
            if (loadState == 3) {
                adapter.clear();
                newsList.clear();
                loadState = 0;
            }
            // The plural string is used only for totals above 1; getActivity is null once the
            // fragment is detached.
            if (Integer.valueOf(guides.getTotalcount()) > 1) {
                if (this.getActivity() != null) {
                    countText.setText(String.valueOf(guides.getTotalcount()) + " "
                            + this.getActivity().getResources().getString(R.string.uc_articles));
                }
            } else {
                if (this.getActivity() != null) {
                    countText.setText(String.valueOf(guides.getTotalcount())
                            + " " + this.getActivity().getResources().getString(R.string.uc_article));
                }
            }
    
            // This check runs before the loadState test, so an empty reply shows the no-data view
            // in any state and on any page; the later check repeats it for states 0 and 1.
            if (guides.getNews().size() == 0) {
                emptyLayout.setType(EmptyLayout.TYPE_NODATA);
                emptyLayout.show();
            }
    
            if (loadState == 0 || loadState == 1) {// 如果是第一次加载或者是加载更多
                // With pageSize 10, cap 25 and server total 40, page 1 gives 10 < 25 and 10 ≠ 40,
                // so another page is offered; page 3 gives 30 < 25, which fails and ends paging.
                if (guides.getNews().size() > 0) {
                    // Rows are cached for onItemClick, which maps a position to a news id; a trimmed
                    // last page is trimmed here too, below.
                    newsList.addAll(guides.getNews());
                    // 判断是否有下一页
                    if (guides.getNews().size() >= pageSize
                            && page * pageSize < totalCount
                            && page * pageSize != Integer
                            .valueOf(guides.getTotalcount())) {
                        // 有就显示loading处于可加载更多状态
                        adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
                        // State 1 marks that another page may be requested.
                        loadState = 1;
                    } else {
                        // 没有就把处理状态改为2
                        if (Integer.valueOf(guides.getTotalcount()) > totalCount) {
                            // The button footer is set when the server total exceeds the configured cap.
                            adapter.setFoot_type(ListBaseAdapter.TYPE_FOOT_BUTTON);
                        }
                        adapter.setState(ListBaseAdapter.STATE_NO_MORE);
                        loadState = 2;
                    }
    
                    // Trim the last page to the cap: with pageSize 10, totalCount 25 and page 3,
                    // only 5 rows are added, or fewer when the server sends fewer.
                    if (page * pageSize > totalCount) {// 如果是最后一页
                        // Math.min keeps the subList end within the reply's size.
                        adapter.addData(guides.getNews().subList(0, Math.min(guides.getNews().size(),
                                totalCount - (page - 1) * pageSize)));// 只加入符合条件的数据
                        // newsList is cut back to the adapter's row count. With 20 rows before and
                        // 10 sent on page 3 of a 25 cap, newsList holds 30 and is cut to 25.
                        newsList.subList(adapter.getDataSize(), newsList.size()).clear();
                    } else {
                        adapter.addData(guides.getNews());
                    }
                } else if (guides.getNews().size() == 0) {
                    emptyLayout.setType(EmptyLayout.TYPE_NODATA);
                    emptyLayout.show();
                }
            }
    
            // page advances after every non-null reply, so the next request asks for the following
            // page.
            page++;
            loadingLayout.hide();
        }

    }
    
    /**
     * When the network type is "none", the loading layout becomes the connection-error type and
     * false is returned, so no request is sent.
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
        View view = inflater
                .inflate(R.layout.uc_fragment_guide, container, false);

        // Seeds the load-more timing with the creation time.
        lastLoadTime = System.currentTimeMillis();

        listView = (ListView) view.findViewById(R.id.guideslist);
        countText = (TextView) view.findViewById(R.id.guides_count_tv);
        
        listView.setOnItemClickListener(this);
        adapter = new GuidesListAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);

        // totalCount is the configured cap on rows shown, independent of the server total in each
        // reply.
        pageSize = SdkStateManager.getInstance().getCdService().getNews_pagesize();
        totalCount = SdkStateManager.getInstance().getCdService().getNews_totalcount();
        emptyLayout = (EmptyLayout) view.findViewById(R.id.nodata_emptylayout);
        loadingLayout = (EmptyLayout) view.findViewById(R.id.emptylayout);
        
        
        // The blank layout covers the list until showGuides hides it.
        loadingLayout.show();
        loadingLayout.setType(EmptyLayout.TYPE_BLANK);
        loadingLayout.setOnLayoutClickListener(new MoreNewsClickListener(this));
        
        // Offline, the connection-error layout stays up and no request is made.
        if(isNetworkAvailable()){
            emptyLayout.hide();
            WaitingDialogManager.showWaiting(this.getActivity());
            SdkStateManager.requestGuides(page, pageSize, new GuidesResponseHandler(
    				this, "management.news"));
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        FragmentTransaction fragmentTransaction = this.getActivity()
                .getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Positions past the cached rows are ignored, so only real rows open a detail page.
        if (position <= newsList.size() - 1) {
            newsId = newsList.get(position).getNewsid();
            title = newsList.get(position).getTitle();
            bundle.putString("newsid", newsId);
            bundle.putString("guidestitle", title);
            GuideDetailFragment guideDetailFragment = new GuideDetailFragment();
            guideDetailFragment.setArguments(bundle);
            // The detail is added to R.id.container and this list is hidden rather than removed,
            // so its rows and paging fields survive while the detail is open.
            fragmentTransaction.add(R.id.container,guideDetailFragment);
            fragmentTransaction.hide(this).show(guideDetailFragment);
            fragmentTransaction.commit();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
