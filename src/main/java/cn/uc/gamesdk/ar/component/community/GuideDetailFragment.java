/*
 * Shows one guide article. onCreateView reads the "newsid" and "guidestitle" arguments, sets the
 * title and requests the article by id. GuideDetailResponseHandler fills in the author, time and
 * HTML body, or shows the loading layout in an error state; tapping that layout runs
 * GuideDetailRetryListener, which requests again. The back button removes this fragment and shows
 * the one tagged UCCommunityActivity.guidesFragmentTag.
 */
package cn.uc.gamesdk.ar.component.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.component.activity.UCCommunityActivity;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;
import cn.uc.gamesdk.ar.log.WaitingDialogManager;

public final class GuideDetailFragment extends Fragment implements
		View.OnClickListener {

	private ImageView backButton;
	/** 标题 */
	private TextView titleText;

	/** WEB显示 */
	WebView webView;

	/** 指南ID */
	String newsId;
	/** 指南标题 */
	private String guideTitle;

	/** 公告的发布者 */
	TextView authorText;

	/** 公告发布时间 */
	TextView timeText;
	
	/** 加载出错显示 */
    EmptyLayout loadingLayout;
	/**
	 * When the network type is "none", the loading layout is switched to the connection-error type
	 * and false is returned, so no request is sent.
	 */
	final boolean isNetworkAvailable() {
		if (AppController.getNetworkType().equals("none")) {
			loadingLayout.setType(EmptyLayout.TYPE_ERROR_INTERNET_CONNECTION);
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The one transaction removes this detail page and shows the fragment found under
		// UCCommunityActivity.guidesFragmentTag.
		if (v.getId() == R.id.back) {
			FragmentTransaction fragmentTransaction = this.getActivity()
					.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.remove(this);
			fragmentTransaction
					.show(this
							.getActivity()
							.getSupportFragmentManager()
							.findFragmentByTag(
									UCCommunityActivity.guidesFragmentTag));
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.uc_fragment_guide_detail, container, false);
		// The fragment must be created with arguments holding both keys, as
		// GuideListFragment.onItemClick does.
		newsId = this.getArguments().getString("newsid");
		guideTitle = this.getArguments().getString("guidestitle");

		titleText = (TextView) v.findViewById(R.id.guidestitle);

		titleText.setText(guideTitle);

		authorText = (TextView) v.findViewById(R.id.author);
		timeText = (TextView) v.findViewById(R.id.createtime);

		loadingLayout = (EmptyLayout) v.findViewById(R.id.emptylayout);
		// The blank loading layout covers the page until the reply hides it.
		loadingLayout.show();
		loadingLayout.setType(EmptyLayout.TYPE_BLANK);
		loadingLayout
				.setOnLayoutClickListener(new GuideDetailRetryListener(this));

		webView = (WebView) v.findViewById(R.id.webview);
		// JavaScript and a UTF-8 default encoding apply to the HTML body that the response handler
		// loads later.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符集为utf-8，
                                                                  // 避免乱码

		backButton = (ImageView) v.findViewById(R.id.back);
		backButton.setOnClickListener(this);

		// The "management.newsinfo" tag is also used by the retry listener for the same request.
		if (isNetworkAvailable()) {
			WaitingDialogManager.showWaiting(this.getActivity());
			SdkStateManager.requestGuideInfo(newsId, new GuideDetailResponseHandler(
					this, "management.newsinfo"));
		}

		return v;
	}
}
