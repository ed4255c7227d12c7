/*
 * Binds guide news items into list rows, each showing the title, the author with a by-prefix, and
 * a creation time. Same-day times show only the clock, and older ones add the date. The footer
 * button opens more guides using the context captured while rows are bound. Unlike the comment
 * adapter, positions map directly to _data indexes.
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
import cn.uc.gamesdk.ar.model.GuidesNews;

import java.util.Locale;

public final class GuidesListAdapter extends ListBaseAdapter {

  /**
   * This is set only in getRealView, so bottomclick depends on a row having been bound with an
   * Activity as its context.
   */
  private Context mContext;

  /**
   * 更多攻略事件
   */
  @Override
  protected final void bottomclick() {
    AppController.openMoreGuides((Activity) mContext);
  }

  /**
   * 更多攻略文本
   */
  @Override
  protected final String getButtonText() {
    return GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_more_guides);
  }

  @Override
  protected final View getRealView(int position, View convertView, ViewGroup parent) {
    GuidesViewHolder holder;
    mContext = parent.getContext();
    if (convertView==null || convertView.getTag()==null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_list_cell_guides, null);
      holder = new GuidesViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (GuidesViewHolder)convertView.getTag();
    }
    if (_data.size() > 0) {
      GuidesNews item = (GuidesNews) _data.get(position);
      holder.title.setText(item.getTitle());
      holder.author.setText(mContext.getResources().getString(R.string.uc_by) + item.getAuthor());
      String  createTimeStr = item.getCreatetime();
      // The time label is written only for numeric strings, so a recycled row can keep a previous
      // row's time.
      if(AppController.isNumeric(createTimeStr)){
        if (AppController.isSameDay(Long.valueOf(createTimeStr))) {
          holder.modifyTime.setText(AppController.formatTime(Long.valueOf(createTimeStr), "hh:mm a", Locale.ENGLISH));
        } else {
          holder.modifyTime.setText(AppController.formatTime(Long.valueOf(createTimeStr),"hh:mm a M-dd-yyyy", Locale.ENGLISH));
        }
      }
    }

    return convertView;
  }

}
