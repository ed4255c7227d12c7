/*
 * Receives the guide-detail reply for GuideDetailFragment. On success it hides the loading layout,
 * then fills the author line, a posting time formatted by whether it falls today, and the WebView
 * with the article HTML. A server error or an HTTP failure shows the loading layout in the
 * service-unavailable state, so a tap retries.
 */
package cn.uc.gamesdk.ar.component.community;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.model.GuidesInfo;
import cn.uc.gamesdk.ar.callback.GuidesInfoCallback;
import cn.uc.gamesdk.ar.component.view.EmptyLayout;

import org.apache.http.Header;

import java.util.Locale;

/**
 * 指南详情请求回调
 */
final class GuideDetailResponseHandler extends GuidesInfoCallback {

	/** 所属Fragment */
	private GuideDetailFragment fragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            所属Fragment
	 */
	public GuideDetailResponseHandler(GuideDetailFragment fragment, String tag) {
		super(tag);
		this.fragment = fragment;
	}

	@Override
	protected void onGuidesInfo(GuidesInfo obj) {
		// A reply that arrives after a tab switch removed the page has nowhere to show.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.loadingLayout.hide();

		// getActivity is non-null here, checked above.
		fragment.authorText.setText(fragment.getActivity().getResources()
				.getString(R.string.uc_by) + obj.getAuthor());
		// 判断是否属于同一天显示的时间格式
		if (AppController.isSameDay(Long.valueOf(obj.getCreatetime()))) {
			fragment.timeText.setText(AppController.formatTime(Long.valueOf(obj.getCreatetime()),
					"hh:mm a", Locale.ENGLISH));
		} else {
			fragment.timeText.setText(AppController.formatTime(Long.valueOf(obj.getCreatetime()),
					"hh:mm a M-dd-yyyy", Locale.ENGLISH));
		}

		// The body is handed over as HTML text with UTF-8 encoding rather than fetched from a URL.
		fragment.webView.loadDataWithBaseURL("", obj.getContent(), "text/html", "utf-8", "");
	}

	@Override
	protected void handleError(String errCode, String errDesc) {
		// The base handling runs before the error state is shown.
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
