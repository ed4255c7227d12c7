/*
 * Shows one forum thread: a header with the opening post, and below it the replies, loaded page by
 * page. onCreateView reads the thread id and title from the arguments and, when a network is
 * present, requests page 0. Each response comes back through PostDetailCallback into bindPostInfo,
 * which fills the header once, adds the page and sets the footer state. PostDetailScrollListener
 * asks for more through loadComments at the list bottom, and PostDetailRetryListener re-requests
 * from the empty layout. loadState and pageIndex are shared with those classes to track where
 * paging stands.
 */
package cn.uc.gamesdk.ar.component.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;
import cn.uc.gamesdk.ar.component.activity.UCCommunityActivity;
import cn.uc.gamesdk.ar.component.community.adapter.CommentListAdapter;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;
import cn.uc.gamesdk.ar.model.PostCommentInfo;

import java.util.Locale;

/**
 * <p/>
 * 论坛主题贴的回复页面.
 * 
 */
public final class PostDetailFragment extends CommunityFragment {

    /** 帖子回复列表api下返回的每页的回复条数 */
    public static int pageSize = 10;

    /**
     * 帖子回复列表.
     */
    ListView listView;

    /**
     * 帖子回复帖adapter.
     */
    CommentListAdapter adapter;

    /**
     * 帖子详情.
     */
    private View headerView;

    /**
     * 返回按钮.
     */
    private ImageView backView;
    /**
     * 回复按钮.
     */
    private Button replyButton;

    /**
     * EmptyLayout.
     */
    EmptyLayout emptyLayout;

    /**
     * 标题列.
     */
    private TextView titleView;
    /**
     * 作者.
     */
    private TextView authorView;
    /**
     * 时间.
     */
    private TextView timeView;
    /**
     * 回复数.
     */
    private TextView replyCountView;
    /**
     * 内容.
     */
    private TextView contentView;

    /**
     * 帖子 ID.
     */
    String threadId;
    /**
     * 标题.
     */
    private String postTitle;

    /**
     * 上次加载时间.
     */
    long lastLoadTime;

    /**
     * 页码.
     */
    int pageIndex = 0;

    /**
     * 最多分页加载的回复数.
     */
    private int pageLimit = 50;

    /**
     * 加载状态.
     */
    int loadState = 0;

    /**
     * 是否第一次加载.
     */
    private boolean firstLoad = true;

    /**
     * .
     * 
     * @param postCommentInfo
     *            PostCommentInfo
     */
    final synchronized void bindPostInfo(final PostCommentInfo postCommentInfo) {
        // A reply that arrives after a tab switch removed this page has nowhere to show.
        if (getActivity() == null) {
            return;
        }
        // 重试加载后，清空旧数据重新绑定
        if (loadState == 3) {
            // loadState values used here: 0 is the start, 1 means more pages remain, 2 means no
            // more pages, and 3 means a retry was requested. State 3 drops the rows already shown
            // before this page is added.
            adapter.clear();
            loadState = 0;
        }
        // 读取成功以后就把空的页面隐藏掉
        emptyLayout.hide();
        // The header text is filled only from the first response; later pages only add rows.
        if (firstLoad) {
            // totalcount includes the opening post, so the reply count is totalcount - 1, and only
            // exactly one reply uses the singular text. For example, totalcount 2 shows 1 with
            // uc_reply, and totalcount 11 shows 10 with uc_replies.
            if (postCommentInfo.getTotalcount() - 1 != 1) {
                replyCountView.setText(new StringBuilder().append(postCommentInfo.getTotalcount() - 1)
                        .append(" ").append(getActivity().getResources().getString(R.string.uc_replies)).toString());
            } else {
                replyCountView.setText(new StringBuilder().append(postCommentInfo.getTotalcount() - 1)
                        .append(" ").append(getActivity().getResources().getString(R.string.uc_reply)).toString());
            }
            // Element 0 of the first page's thread list supplies the header's author, content and
            // creation time.
            authorView.setText(new StringBuilder().append(getActivity().getResources().getString(R.string.uc_by))
                    .append(postCommentInfo.getThreads().get(0).getAuthor())
                    .toString());
            contentView.setText(postCommentInfo.getThreads().get(0).getContent());
            String time = postCommentInfo.getThreads().get(0).getCreatetime();
            // createtime is parsed as a long. A post from the same day shows only the time; an
            // older one adds month, day and year, and both use English formatting.
            if (AppController.isSameDay(Long.valueOf(time))) {
                timeView.setText(AppController.formatTime(Long.valueOf(time), "hh:mm a", Locale.ENGLISH));
            } else {
                timeView.setText(AppController.formatTime(Long.valueOf(time), "hh:mm a M-dd-yyyy", Locale.ENGLISH));

            }
            // The header is attached before the adapter is set, and firstLoad keeps this to a
            // single time.
            listView.addHeaderView(headerView);
            listView.setAdapter(adapter);

        }
        firstLoad = false;
        if (postCommentInfo.getThreads() != null) {
            // Rows are added only while paging is open (state 0 or 1).
            if ((loadState == 0) || (loadState == 1)) {
                adapter.addData(postCommentInfo.getThreads());
            }
        }

        // Footer choice, traced with pageSize 10 and pageLimit 50: totalcount 1 means no replies.
        // A full page of 10 with (pageIndex + 1) * 10 < 50, which holds for pageIndex 0 to 3,
        // leaves more to load. Anything else ends paging.
        if (postCommentInfo.getTotalcount() == 1) {
            adapter.setState(ListBaseAdapter.STATE_DISCUSSDETAIL_NOREPLY);
            loadState = 2;
        } else if (postCommentInfo.getThreads() != null
                && postCommentInfo.getThreads().size() >= pageSize
                && (pageIndex + 1) * pageSize < pageLimit) {
            adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
            loadState = 1;
        } else {
            // With more than 50 posts in all, paging stops before the end of the thread, so the
            // footer switches to its button type.
            if (postCommentInfo.getTotalcount() > pageLimit) {
                adapter.setFoot_type(ListBaseAdapter.TYPE_FOOT_BUTTON);
            }
            adapter.setState(ListBaseAdapter.STATE_NO_MORE);
            loadState = 2;
        }
        // pageIndex counts the pages bound so far and is the page number sent with the next
        // request. A failed request never reaches this line, so a retry asks for the same page.
        pageIndex++;
        adapter.notifyDataSetChanged();
    }

    /**
     * 检查网络是否正常，如果不正常，直接显示没有网络,如果有网络，正常去加载.
     * 
     * @return true if has network
     */
    final boolean checkNetwork() {
        // With no network it sets the empty layout to the connection-error type and returns false,
        // so callers skip the request; otherwise it returns true.
        boolean hasNetwork = true;
        if (AppController.getNetworkType().equals("none")) {
            // 没有网络，直接显示空页面
            emptyLayout.setType(EmptyLayout.TYPE_ERROR_INTERNET_CONNECTION);
            return false;
        }
        return hasNetwork;
    }

    /**
     * 加载更多回复.
     */
    final synchronized void loadComments() {
        // The next page is requested only while the adapter footer is in the load-more state, so
        // scrolling after the last page sends nothing.
        if (adapter.getState() == ListBaseAdapter.STATE_LOAD_MORE) {
            SdkStateManager.requestComments(threadId, pageIndex, new PostDetailCallback(this,
                    "discuz.threadinfo"));
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Back removes this page and shows the fragment registered under
        // UCCommunityActivity.discussFragmentTag, both in one transaction.
        if (id == R.id.back) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction fc = manager.beginTransaction();
            // 去掉本页面,显示帖子列表页面
            fc.remove(this);
            fc.show(manager.findFragmentByTag(UCCommunityActivity.discussFragmentTag));
            fc.commit();
        } else if (id == R.id.reply) {
            AppController.openReply(threadId, getActivity());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.uc_fragment_discuss_detail, container, false);
        // lastLoadTime starts at creation, so the scroll listener waits at least 500 ms from here
        // before it loads more.
        lastLoadTime = System.currentTimeMillis();
        threadId = getArguments().getString("threadid");
        postTitle = getArguments().getString("posttitle");
        titleView = (TextView) contentView.findViewById(R.id.posttitle);

        titleView.setText(postTitle);

        backView = (ImageView) contentView.findViewById(R.id.back);
        listView = (ListView) contentView.findViewById(R.id.listview);
        replyButton = (Button) contentView.findViewById(R.id.reply);
        emptyLayout = (EmptyLayout) contentView.findViewById(R.id.emptylayout);

        // The empty layout starts shown and blank, covering the list until bindPostInfo hides it
        // on the first response; clicking it retries.
        emptyLayout.show();
        emptyLayout.setType(EmptyLayout.TYPE_BLANK);
        emptyLayout.setOnLayoutClickListener(new PostDetailRetryListener(this));

        // The header is inflated without a parent and is attached to the list in bindPostInfo on
        // the first response.
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.uc_fragment_discuss_detail_listview_header, null);
        authorView = (TextView) headerView.findViewById(R.id.author);
        timeView = (TextView) headerView.findViewById(R.id.createtime);
        replyCountView = (TextView) headerView.findViewById(R.id.reply);
        this.contentView = (TextView) headerView.findViewById(R.id.headcontent);

        adapter = new CommentListAdapter();

        listView.setOnScrollListener(scrollListener);

        adapter.setPostId(threadId);

        backView.setOnClickListener(this);
        replyButton.setOnClickListener(this);
        // 如果提前检测到没有网络，直接不调用接口，直接返回空数据
        if (checkNetwork()) {
            // The waiting dialog goes up only when a request is actually sent. Without a network
            // there is neither dialog nor request, and the layout keeps the connection-error type.
            WaitingDialogManager.showWaiting(getActivity());
            SdkStateManager.requestComments(threadId, pageIndex, new PostDetailCallback(this,
                    "discuz.threadinfo"));
        }
        return contentView;
    }

    /**
     * 滑动监听器.
     */
    private AbsListView.OnScrollListener scrollListener = new PostDetailScrollListener(this);
}
