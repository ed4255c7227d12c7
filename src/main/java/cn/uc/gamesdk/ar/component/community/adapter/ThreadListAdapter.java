/*
 * Binds forum threads into list rows, each showing the title, the author with a by-prefix, the
 * last modified time and a status icon. The footer button opens more posts for the thread id given
 * through setThreadId. It uses the Activity context captured while rows are bound. Times follow
 * the same-day rule: only the clock for today, the clock plus date otherwise.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.PostThreads;

import java.util.Locale;

public final class  ThreadListAdapter extends ListBaseAdapter {

  /**
   * If setThreadId is never called, openMorePosts receives an empty string.
   */
  private String threadId = "";
  private Context mContext;

  public final void setThreadId(String threadId) {
    this.threadId = threadId;
  }

  /**
   * 更多主题事件
   */
  @Override
  protected final void bottomclick() {
    AppController.openMorePosts(threadId, (Activity) mContext);
  }

  /**
   * 更多主题文本
   */
  @Override
  protected final String getButtonText() {
    return GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_more_topics);
  }

  @Override
  protected final View getRealView(int position, View convertView, ViewGroup parent) {
    ThreadViewHolder holder;
    // This context is stored for bottomclick, which casts it to Activity.
    mContext = parent.getContext();
    if (convertView==null || convertView.getTag()==null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_list_cell_discuss, null);
      holder = new ThreadViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ThreadViewHolder)convertView.getTag();
    }

    if (_data.size() > 0) {
      PostThreads item = (PostThreads)_data.get(position);
      holder.title.setText(item.getTitle());
      holder.author.setText(mContext.getResources().getString(R.string.uc_by) + item.getAuthor());
      String  temModifyTime = item.getModifytime();
      // Non-numeric times leave the label as it was, which can show a stale value on a recycled
      // row.
      if (AppController.isNumeric(temModifyTime)) {
        if (AppController.isSameDay(Long.valueOf(temModifyTime))) {
          holder.modifyTime.setText(AppController.formatTime(Long.valueOf(temModifyTime), "hh:mm a", Locale.ENGLISH));
        } else {
          holder.modifyTime.setText(AppController.formatTime(Long.valueOf(temModifyTime),"hh:mm a M-dd-yyyy", Locale.ENGLISH));
        }
      }

      // Integer.valueOf throws on a status that is not numeric.
      int possible = Integer.valueOf(item.getStatus());
      // Visible is reset first because a recycled row may have been hidden; unlisted statuses hide
      // the icon.
      holder.statusIcon.setVisibility(View.VISIBLE);
      // For example, a status of "1" shows the stick drawable and "2" shows the hot drawable.
      // Status 0, status 13 and any other value hide the icon.
      switch (possible) {
        case 0:
          holder.statusIcon.setVisibility(View.GONE);
          break;
        case 1:
          holder.statusIcon.setImageResource(R.drawable.uc_stick);;
          break;
        case 2:
          holder.statusIcon.setImageResource(R.drawable.uc_hot);;
          break;
        case 13:
        default:
          holder.statusIcon.setVisibility(View.GONE);
          break;
      }
    }

    return convertView;
  }


}
