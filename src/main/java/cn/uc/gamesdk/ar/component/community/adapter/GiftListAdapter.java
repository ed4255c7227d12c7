/*
 * Binds gift entries into list rows, and its footer opens the full gift list. Each bind records
 * the kaid of any gift whose state equals availableState. That recorded id makes the row render as
 * a gray, unclickable claimed button instead of a green claim button with a GiftClaimListener. The
 * adapter's activity field is shared with GiftClaimListener for opening the claim screen.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.base.ListBaseAdapter;
import cn.uc.gamesdk.ar.model.GiftContent;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

import java.util.ArrayList;
import java.util.List;

public final class GiftListAdapter extends ListBaseAdapter {

  /**
   * This field is package-visible so GiftClaimListener can pass it to openGiftClaim.
   */
  Activity activity;
  private static int availableState = 1;
  /**
   * The list only grows. The same kaid is added again each time its row is rebound, and once added
   * it keeps the row in the claimed look.
   */
  private List<String> claimedKaids = new ArrayList<String>();

  public GiftListAdapter(Activity activity) {
    this.activity = activity;
  }

  /**
   * 更多礼包事件监听
   */
  @Override
  protected final void bottomclick() {
    AppController.openMoreGifts(activity);
  }

  /**
   * 更多礼包文本
   */
  @Override
  protected final String getButtonText() {
    return GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_more_gift);
  }

  @Override
  protected final View getRealView(int position, View convertView, ViewGroup parent) {
    GiftViewHolder holder;
    if (convertView==null || convertView.getTag()==null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.uc_list_cell_gift, null);
      holder = new GiftViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (GiftViewHolder)convertView.getTag();
    }

    if (_data.size() > 0) {
      GiftContent item = (GiftContent) _data.get(position);
      // A state of 1 marks the row as claimed on this same bind, because the contains check below
      // sees the newly added kaid.
      if(item.getState()==availableState){
        claimedKaids.add(item.getKaid());
      }


      holder.title.setText(item.getName());//礼包标题
      holder.leftCount.setText(item.getTotalcount()+"");//礼包剩余数量
      holder.content.setText(item.getContent());//礼包内容
      // The button is reset to the green claim style on every bind, because a recycled view may
      // still carry the gray claimed style.
      holder.claimButton.setBackgroundDrawable(GlobalRuntimeModel.getInstance().getActivity().getResources().getDrawable(R.drawable.uc_greenbutton_bg));
      holder.claimButton.setText(GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_claim));
      // setOnClickListener also makes the button clickable again, which undoes an earlier
      // setClickable(false) on a recycled view.
      if (!this.claimedKaids.contains(item.getKaid())) {
        holder.claimButton.setOnClickListener(new GiftClaimListener(this, item));
      } else {
        holder.claimButton.setClickable(false);
        holder.claimButton.setBackgroundDrawable(GlobalRuntimeModel.getInstance().getActivity().getResources().getDrawable(R.drawable.uc_graybutton));
        holder.claimButton.setText(GlobalRuntimeModel.getInstance().getActivity().getResources().getString(R.string.uc_claimed));
      }
    }

    return convertView;
  }

}
