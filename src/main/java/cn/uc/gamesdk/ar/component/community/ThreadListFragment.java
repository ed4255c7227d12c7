/*
 * Shows the forum's thread list with paging, opens a thread on tap and starts a new post.
 * onCreateView reads the page size and cap and requests page 0. ThreadResponseHandler passes each
 * Post to showPosts, which records the forum id, appends threads to both the adapter and the
 * threads cache, updates the label and advances page. ThreadScrollListener fetches the next page
 * when the last row shows, and ThreadRetryListener re-requests the current page with loadState 3.
 * onItemClick maps a position through threads to open PostDetailFragment, and the new-post button
 * passes the latest forum id.
 */
package cn.uc.gamesdk.ar.component.community;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;
import cn.uc.gamesdk.ar.component.community.adapter.ThreadListAdapter;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.Post;
import cn.uc.gamesdk.ar.model.PostThreads;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表
 */
public final class ThreadListFragment extends CommunityFragment {

    /**论坛ID*/
    private String forumId = "";

    /**帖子数据*/
    private List<PostThreads> threads = new ArrayList<PostThreads>();
    /**列表控件*/
    ListView threadListView;

    /**每页显示数量*/
    int pageSize;
    /**总数量*/
    private int totalCount;

    /**加载状态*/
    int loadState = 0;
    /**当前页*/
    int page = 0;
    /**适配器*/
    ThreadListAdapter adapter;

    /**上次加载时间*/
    long lastLoadTime;

    /**帖子跳转的对象*/
    private String threadId;
    private String threadTitle;

    /**加载更多*/
    private AbsListView.OnScrollListener scrollListener = new ThreadScrollListener(
            this);

    /**文本控件*/
    private TextView countText;
    /**发表新帖*/
    private Button newPostButton;

    /**加载数据*/
    EmptyLayout loadingLayout;
    /**没有数据*/
    EmptyLayout emptyLayout;

    /**
     * 请求回调--显示帖子
     * 
     * @param postCommunity
     */
    synchronized void showPosts(Post postCommunity) {
        // The adapter is also given the forum id whenever a reply carries one.
        if (!AppController.isBlank(postCommunity.getForumid())) {
            forumId = postCommunity.getForumid();
            adapter.setThreadId(forumId);
        }

        // Clearing both the adapter and the cache keeps them aligned after a retry.
        if (loadState == 3) {
            adapter.clear();
            threads.clear();
            loadState = 0;
        }
        // The plural string is used only for totals above 1; getActivity is null once the fragment
        // is detached.
        if (Integer.valueOf(postCommunity.getTotalcount()) > 1) {
            if (this.getActivity() != null) {
                countText.setText(String.valueOf(postCommunity.getTotalcount())
                        + " " + this.getActivity().getResources().getString(R.string.uc_topics));
            }
        } else {
            if (this.getActivity() != null) {
                countText.setText(String.valueOf(postCommunity.getTotalcount())
                        + " " + this.getActivity().getResources().getString(R.string.uc_topic));
            }
        }

        if (loadState == 0 || loadState == 1) {// 如果是第一次加载或者是加载更多
            // With pageSize 10, cap 25 and server total 40, page 0 gives 10 < 25 and 10 ≠ 40, so
            // more can load; page 2 gives 30 < 25, which fails and ends paging.
            if (postCommunity.getThreads().size() > 0) {
                threads.addAll(postCommunity.getThreads());// 先把内容缓存到内存中
                // 判断是否有下一页(本页面加载）
                if (postCommunity.getThreads().size() >= pageSize
                        && (page + 1) * pageSize < totalCount
                        && (page + 1) * pageSize != Integer
                                .valueOf(postCommunity.getTotalcount())) {
                    // 有就显示loading处于可加载更多状态
                    adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
                    // State 1 lets ThreadScrollListener request the next page.
                    loadState = 1;
                } else {
                    // 没有就把处理状态改为2
                    if (Integer.valueOf(postCommunity.getTotalcount()) > totalCount) {
                        // The button footer is set when the server reports more threads than the
                        // configured cap totalCount.
                        adapter.setFoot_type(ListBaseAdapter.TYPE_FOOT_BUTTON);
                    }
                    adapter.setState(ListBaseAdapter.STATE_NO_MORE);
                    // State 2 and STATE_NO_MORE stop all scroll-triggered requests.
                    loadState = 2;
                }

                // On the last page only the rows up to totalCount are kept, in the list and in the
                // cache: with pageSize 10, totalCount 25 and page 2, 25 - 20 = 5 rows are added, or
                // fewer when the server sends fewer.
                if ((page + 1) * pageSize > totalCount) {// 如果是最后一页
                    // Math.min keeps the subList end within the reply's size.
                    adapter.addData(postCommunity.getThreads().subList(0,
                            Math.min(postCommunity.getThreads().size(), totalCount - page * pageSize)));// 只加入符合条件的数据
                    // The cache is cut back to the adapter's row count. With 20 rows before and 10
                    // sent on page 2 of a 25 cap, threads holds 30 and is cut to 25.
                    threads.subList(adapter.getDataSize(), threads.size()).clear();
                } else {
                    adapter.addData(postCommunity.getThreads());
                }

            } else if (postCommunity.getThreads().size() == 0) {
                // An empty reply in state 0 or 1 shows the no-data view on any page, not only the
                // first.
                emptyLayout.setType(EmptyLayout.TYPE_NODATA);
                emptyLayout.show();
            }
        }

        // Advancing after each reply makes the next scroll or retry ask for the following page.
        page++;
        loadingLayout.hide();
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
    public void onClick(View view) {
    	// Only the new-post button is handled; it passes the forum id learned from the latest
    	// reply.
    	if(view.getId() == R.id.newpost){
    		AppController.openNewPost(forumId, getActivity());
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_discuss, container, false);
        String gameID = String.valueOf(GlobalRuntimeModel.getInstance()
                .getGameParamInfo().getGameId());
        // Seeds ThreadScrollListener's 500 ms gap with the creation time.
        lastLoadTime = System.currentTimeMillis();
        threadListView = (ListView) view.findViewById(R.id.discussList);
        countText = (TextView) view.findViewById(R.id.discussiontv);
        
        newPostButton = (Button) view.findViewById(R.id.newpost);
        newPostButton.setOnClickListener(this);
        
        adapter = new ThreadListAdapter();
        emptyLayout = (EmptyLayout) view.findViewById(R.id.nodata_emptylayout);
        loadingLayout = (EmptyLayout) view.findViewById(R.id.emptylayout);

        loadingLayout.show();
        loadingLayout.setType(EmptyLayout.TYPE_BLANK);
        loadingLayout.setOnLayoutClickListener(new ThreadRetryListener(this));

        threadListView.setAdapter(adapter);
        // Row taps come back to this fragment's onItemClick.
        threadListView.setOnItemClickListener(this);
        threadListView.setOnScrollListener(scrollListener);

        pageSize = SdkStateManager.getInstance().getCdService()
                .getThreads_pagesize();
        totalCount = SdkStateManager.getInstance().getCdService()
                .getThreads_totalcount();

        // The first request sends page 0 with the "discuz.threads" tag; offline, the
        // connection-error layout stays up.
        if (isNetworkAvailable()) {
            emptyLayout.hide();
            WaitingDialogManager.showWaiting(this.getActivity());
            SdkStateManager.requestThreads(page, pageSize,
                    new ThreadResponseHandler(this,"discuz.threads"));
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        FragmentTransaction fragmentTransaction = this.getActivity()
                .getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Positions past the cached threads are ignored.
        if (position <= threads.size() - 1) {
            threadId = threads.get(position).getThreadid();
            threadTitle = threads.get(position).getTitle();
            bundle.putString("threadid", threadId);
            bundle.putString("posttitle", threadTitle);
            
            PostDetailFragment postDetailFragment = new PostDetailFragment();
            postDetailFragment.setArguments(bundle);
            
            // The list is hidden, not removed, so its rows and paging fields survive while the
            // post detail is shown.
            fragmentTransaction.add(R.id.container,postDetailFragment);
            fragmentTransaction.hide(this).show(postDetailFragment);
            fragmentTransaction.commit();
        }
    }
}
