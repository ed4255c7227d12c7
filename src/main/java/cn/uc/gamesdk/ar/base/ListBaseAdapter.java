/*
 * Backs an Android list with an untyped ArrayList and adds one footer row after the data, so the
 * row count is always the data size plus one. Subclasses build the data rows in getRealView. The
 * footer's look comes from the state field (load more, no more, or no-reply tip) together with
 * foot_type. The add and replace methods call notifyDataSetChanged so the list redraws. A button
 * footer forwards taps to the subclass hook bottomclick.
 */
package cn.uc.gamesdk.ar.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter extends BaseAdapter {

	/**
	 * Footer states read by getView. Any other value, including the default 0, leaves the last row
	 * to getRealView.
	 */
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_DISCUSSDETAIL_NOREPLY = 3;

	/**
	 * Footer kinds consulted only when state is STATE_NO_MORE: a finished-loading text, a
	 * clickable button, or a hidden loading strip.
	 */
	public static final int TYPE_FOOT_NOMORETEXT = 0;
	public static final int TYPE_FOOT_BUTTON = 1;
	public static final int TYPE_FOOT_NONE = 2;

	private LayoutInflater mInflater;

	private boolean mLoadMoreHasBg = true;

	private int foot_type = TYPE_FOOT_NONE;

	protected int state;

	/**
	 * getCount, getDataSize, removeItem and clear use this directly; only the add methods and
	 * getData recreate it when it is null.
	 */
	protected ArrayList _data = new ArrayList();

	/**
	 * String resource ids shown in the footer text while loading and once nothing more is left;
	 * subclasses can reassign them.
	 */
	protected int _loadmoreText = R.string.uc_loading;
	protected int _loadFinishText = R.string.uc_loading_no_more;

	/**
	 * 添加列表项并刷新列表
	 * 
	 * @param item
	 */
	public void addItem(Object item) {
		// Recreated on demand, since setData can store null.
		if (_data == null) {
			_data = new ArrayList();
		}
		_data.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 在指定位置添加列表项并刷新列表
	 * 
	 * @param index
	 * @param item
	 */
	public void addItem(int index, Object item) {
		if (_data == null) {
			_data = new ArrayList();
		}
		_data.add(index, item);
		notifyDataSetChanged();
	}

	@SuppressWarnings({ "unchecked" })
	public void addData(List data) {
		if (_data == null) {
			_data = new ArrayList();
		}
		// Appends the whole list; a null argument makes addAll throw before any notification.
		_data.addAll(data);
		notifyDataSetChanged();
	}

	@SuppressWarnings({ "unchecked" })
	public void addData(int index, List data) {
		if (_data == null) {
			_data = new ArrayList();
		}
		// Inserts the list starting at index and shifts later rows down; an index past the current
		// size throws.
		_data.addAll(index, data);
		notifyDataSetChanged();
	}

	public void setState(int state) {
		// Does not notify the list, so the footer only reflects the new state when the list next
		// redraws.
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setFoot_type(int foot_type) {
		this.foot_type = foot_type;
	}

	public int getFoot_type() {
		return foot_type;
	}

	@SuppressWarnings({ "unchecked" })
	public void setData(ArrayList data) {
		// Keeps the caller's list itself rather than a copy, so later changes to that list show up
		// here.
		_data = data;
		notifyDataSetChanged();
	}

	public void removeItem(Object item) {
		_data.remove(item);
		notifyDataSetChanged();
	}

	public int getCount() {
		// The extra row is the footer: with 10 items the count is 11, and position 10 goes to the
		// footer branch of getView. An empty list still has one row.
		return _data.size() + 1;
	}

	public ArrayList getData() {
		if (_data == null)
			_data = new ArrayList();
		return _data;
	}

	public int getDataSize() {
		return _data.size();
	}

	public Object getItem(int i) {
		Object object = null;
		// Positions outside the data, including the footer position equal to the data size, give
		// null instead of throwing.
		if (i >= 0 && _data.size() > i) {
			object = _data.get(i);
		}
		return object;
	}

	public long getItemId(int id) {
		return id;
	}

	protected LayoutInflater getLayoutInflater(Context context) {
		if (mInflater == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return mInflater;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// 判断是否为最后一个索引
		if (position == getCount() - 1) {
			// Built from the layout on every call and never reused from convertView.
			View footerView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.uc_list_cell_footer, null);

			LinearLayout llLoading = (LinearLayout) footerView
					.findViewById(R.id.bottom_loading);
			if (getState() == STATE_LOAD_MORE || getState() == STATE_NO_MORE) { // 判断是否为加载更多或没有更多
				RelativeLayout rlMore = (RelativeLayout) footerView
						.findViewById(R.id.more);
				TextView tvButtonText = (TextView) footerView
						.findViewById(R.id.morebtn);
				// With the background flag off, the footer is made transparent so the list's own
				// background shows through.
				if (!loadMoreHasBg()) {
					footerView.setBackgroundColor(parent.getContext()
							.getResources()
							.getColor(R.color.transparent));
				}

				ProgressBar pbProgressBar = (ProgressBar) footerView
						.findViewById(R.id.progressbar);

				TextView tvTextView = (TextView) footerView
						.findViewById(R.id.text);

				switch (getState()) {
				case STATE_LOAD_MORE:
					footerView.setVisibility(View.VISIBLE);
					pbProgressBar.setVisibility(View.VISIBLE);
					tvTextView.setVisibility(View.VISIBLE);
					tvTextView.setText(_loadmoreText);
					break;
				case STATE_NO_MORE:
					// Text mode hides the spinner and shows the finish text. Button mode hides the
					// loading strip and shows a button labelled by getButtonText. None mode only
					// hides the loading strip.
					if (foot_type == TYPE_FOOT_NOMORETEXT) {
						footerView.setVisibility(View.VISIBLE);
						pbProgressBar.setVisibility(View.GONE);
						tvTextView.setVisibility(View.VISIBLE);
						tvTextView.setText(_loadFinishText);
					} else if (foot_type == TYPE_FOOT_BUTTON) {
						llLoading.setVisibility(View.GONE);
						rlMore.setVisibility(View.VISIBLE);
						tvButtonText.setText(getButtonText());
						// A new listener is attached each time the footer is built.
						rlMore.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								bottomclick();
							}
						});

					} else if (foot_type == TYPE_FOOT_NONE) {
						llLoading.setVisibility(View.GONE);
					}
					break;
				default:
					pbProgressBar.setVisibility(View.GONE);
					footerView.setVisibility(View.GONE);
					tvTextView.setVisibility(View.GONE);
					break;
				}
				return footerView; // 返回FooterView
			} else if (getState() == STATE_DISCUSSDETAIL_NOREPLY) {
				// The loading strip is swapped for the no-reply tip.
				llLoading.setVisibility(View.GONE);
				LinearLayout noReplyView = (LinearLayout) footerView
						.findViewById(R.id.no_reply_tip);
				noReplyView.setVisibility(View.VISIBLE);
				return footerView;
			}
		}
		// Builds data rows, and also the last row when state matches none of the footer states.
		return getRealView(position, convertView, parent);
	}

	protected void setBottomBtnText(String text) {
	}

	protected abstract String getButtonText();

	protected abstract void bottomclick();

	/**
	 * Builds one data row for the subclass's own items; position normally indexes _data.
	 */
	protected abstract View getRealView(int position, View convertView,
			ViewGroup parent);

	public void clear() {
		// Empties the list in place without calling notifyDataSetChanged.
		_data.clear();
	}

	public void setLoadMoreHasBg(boolean mLoadMoreHasBg) {
		this.mLoadMoreHasBg = mLoadMoreHasBg;
	}

	protected boolean loadMoreHasBg() {
		return mLoadMoreHasBg;
	}

}
