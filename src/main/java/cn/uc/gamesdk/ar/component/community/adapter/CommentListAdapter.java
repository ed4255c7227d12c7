/*
 * Binds comment replies into list rows on top of ListBaseAdapter. Entry 0 of _data is never shown,
 * so row n displays entry n + 1 with a floor label of n + 1. The footer button opens more replies
 * for the postId set through setPostId. It uses the context captured while rows are bound, so the
 * footer works only after at least one getRealView call, and the list's context must be an
 * Activity.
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
import cn.uc.gamesdk.ar.model.PostInfoComments;

import java.util.Locale;

public final class CommentListAdapter extends ListBaseAdapter {

  private String postId;
  private Context mContext;

  public final void setPostId(String postId) {
    this.postId = postId;
  }

  /**
   * 更多回复事件监听
   */
  @Override
  protected final void bottomclick() {
    AppController.openMoreReplies(postId, (Activity) mContext);
  }

  /**
   * 更多回复文本
   */
  @Override
  protected final String getButtonText() {
    return GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_more_replies);
  }

  @Override
  public final int getCount() {
    // Entry 0 is skipped and the footer takes the last position, so the full size counts the
    // replies plus the footer.
    return _data.size();
  }

  @Override
  protected final View getRealView(int position, View convertView, ViewGroup parent) {
    CommentViewHolder holder;
    // This context is stored here because bottomclick needs an Activity and has no parent view of
    // its own.
    mContext = parent.getContext();
    // A recycled view with no holder tag is inflated again rather than cast.
    if (convertView==null || convertView.getTag()==null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_list_cell_discuss_detail, null);
      holder = new CommentViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (CommentViewHolder)convertView.getTag();
    }
    if (_data.size() > 0) {
      // row n shows entry n + 1, the first entry is not listed
      if(position+1>=_data.size())
         return convertView;
      PostInfoComments item = (PostInfoComments) _data.get(position+1);
      holder.author.setText(item.getAuthor());
      holder.content.setText(item.getContent());
      holder.floor.setText(String.valueOf(position+1)+"#");
      String modifyTime = item.getCreatetime();
      // A non-numeric time leaves the label unset, so a recycled row can keep an earlier time.
      // Today's times show only the clock, and older ones add the date.
      if(AppController.isNumeric(modifyTime)){
        if (AppController.isSameDay(Long.valueOf(modifyTime))) {
          holder.modifyTime.setText(AppController.formatTime(Long.valueOf(modifyTime), "hh:mm a", Locale.ENGLISH));
        } else {
          holder.modifyTime.setText(AppController.formatTime(Long.valueOf(modifyTime),"hh:mm a M-dd-yyyy", Locale.ENGLISH));
        }
      }

    }
    return convertView;
  }

}
