/*
 * Shows a white full-size placeholder with a message and an image picked by type (service
 * unavailable, no network connection, blank, no data). The layout inflates its content once in
 * init, and updateViewState fills it again each time setType changes the type. Text and images are
 * read through the activity held by GlobalRuntimeModel. Clicks anywhere on the layout are
 * forwarded to the listener given to setOnLayoutClickListener, and hiding it with GONE records
 * HIDE_LAYOUT in mErrorState.
 */
package cn.uc.gamesdk.ar.component.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	private TextView mTvMessage;
	private TextView mTvTip;

	/**
	 * Values 0 to 3 are the types that updateViewState switches on; HIDE_LAYOUT is only written to
	 * mErrorState, and a type outside 0 to 3 matches no case, so the views keep whatever they last
	 * showed.
	 */
	public static final int TYPE_SERVICE_UNAVAILBLE = 0x00;
	public static final int TYPE_ERROR_INTERNET_CONNECTION = 0x01;
	public static final int TYPE_BLANK = 0x02;
	public static final int TYPE_NODATA=0x03;
	public static final int HIDE_LAYOUT = 0x04;

	private OnClickListener listener;
	private boolean clickEnable = true;

	private Animation mAnim;

	/**
	 * Starts at 0 and is only changed, to HIDE_LAYOUT, by dismiss or by setVisibility(GONE);
	 * showing the layout again does not reset it.
	 */
	private int mErrorState;
	private int type = TYPE_SERVICE_UNAVAILBLE;
	private Context context;
	private ImageView tip_iv;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EmptyLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {

		// Inflated with no parent, so the root's layout attributes from the XML are not applied
		// before the view is added as this layout's child.
		View loadView = View.inflate(context, R.layout.uc_view_error_layout,
				null);

		mTvMessage = (TextView) loadView.findViewById(R.id.tv_message);
		tip_iv = (ImageView) loadView.findViewById(R.id.tip_iv);
		setBackgroundColor(Color.WHITE);
		// The layout listens to its own clicks so that onClick can forward them to the caller's
		// listener.
		setOnClickListener(this);
		addView(loadView);
		// In edit mode the view is drawn by a tool, and updateViewState needs GlobalRuntimeModel
		// to hold an activity, so it is skipped there.
		if (!isInEditMode()) {
			updateViewState();
		}
	}

	public void dismiss() {
		mErrorState = HIDE_LAYOUT;
		setVisibility(View.GONE);
	}

	public int getErrorState() {
		return this.mErrorState;
	}

	/**
	 * Returns an empty string rather than failing when the message view was not found.
	 */
	public String getMessage() {
		if (mTvMessage != null) {
			return mTvMessage.getText().toString();
		} else {
			return "";
		}
	}

	public int getType() {
		return type;
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Forwarding happens only after a listener has been set; without one, clicks are swallowed
		// here.
		if (clickEnable && listener != null)
			listener.onClick(v);
	}

	public void setMessage(int resid) {
		mTvMessage.setText(resid);
	}

	public void setMessage(String message) {
		mTvMessage.setText(message);
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setTip(int resid) {
		mTvTip.setText(resid);
	}

	public void setTip(String tipStr) {
		mTvTip.setText(tipStr);
	}

	/**
	 * The views are updated right away, so a new type shows without further calls.
	 */
	public void setType(int type) {
		this.type = type;
		updateViewState();
	}

	@Override
	public void setVisibility(int visibility) {
		// Only GONE records HIDE_LAYOUT; INVISIBLE and VISIBLE leave mErrorState as it is.
		if (visibility == GONE) {
			mErrorState = HIDE_LAYOUT;
		}
		super.setVisibility(visibility);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	private void updateViewState() {
		switch (this.type) {
		case TYPE_SERVICE_UNAVAILBLE:
			this.mTvMessage.setVisibility(View.VISIBLE);
			this.tip_iv.setVisibility(View.VISIBLE);
			mTvMessage
					.setText(GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_service_unavailble));
			this.tip_iv.setBackgroundDrawable(GlobalRuntimeModel.getInstance().getActivity().getResources()
					.getDrawable(R.drawable.uc_service_unavailble));

			break;
		case TYPE_ERROR_INTERNET_CONNECTION:
			this.mTvMessage.setVisibility(View.VISIBLE);
			this.tip_iv.setVisibility(View.VISIBLE);
			mTvMessage
					.setText(GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_no_internet_connection));
			this.tip_iv.setBackgroundDrawable(GlobalRuntimeModel.getInstance().getActivity().getResources()
					.getDrawable(R.drawable.uc_network_error));
			break;
		// Blank hides both the text and the image, leaving only the white background.
		case TYPE_BLANK:
			this.mTvMessage.setVisibility(View.GONE);
			this.tip_iv.setVisibility(View.GONE);
			break;
		case TYPE_NODATA:
			this.mTvMessage.setVisibility(View.VISIBLE);
			this.tip_iv.setVisibility(View.VISIBLE);
			tip_iv.setBackgroundDrawable(GlobalRuntimeModel.getInstance().getActivity().getResources().getDrawable(R.drawable.uc_nodata));
			mTvMessage.setText(GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_nodata));
			break;
		}
	}

}
