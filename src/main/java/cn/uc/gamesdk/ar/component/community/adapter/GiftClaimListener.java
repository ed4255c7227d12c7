/*
 * Opens the gift claim screen for one gift row. It pairs the gift's id with the total count held
 * by SdkStateManager's service and uses the adapter's activity.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.view.View;

import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.model.GiftContent;

final class GiftClaimListener implements View.OnClickListener {

  private GiftListAdapter adapter;
  private final GiftContent gift;

  GiftClaimListener(GiftListAdapter adapter, GiftContent gift) {
    this.adapter = adapter;
    this.gift = gift;
  }

  @Override
  public final void onClick(View v) {

    // Long.valueOf throws on a kaid that is not numeric. The count comes from the shared service,
    // not from this gift.
    AppController.openGiftClaim(Long.valueOf(gift.getKaid()),
            SdkStateManager.getInstance().getCdService().getKa_totalcount(), adapter.activity);
  }

}
