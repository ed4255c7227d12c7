/*
 * Holds the title, remaining count, content and claim button of one gift row, found by id once per
 * inflated cell.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;

final class GiftViewHolder {

  TextView title;
  TextView leftCount;
  TextView content;
  Button claimButton;

  GiftViewHolder(View view) {
    title = (TextView) view.findViewById(R.id.gifttitle);
    leftCount = (TextView) view.findViewById(R.id.leftcount);//礼包的数量
    content = (TextView) view.findViewById(R.id.giftcontent);//礼包的内容
    claimButton = (Button) view.findViewById(R.id.claim);
  }

}
