/*
 * Holds the title, author and time text views of one guide row, looked up once when the cell is
 * inflated.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;

final class GuidesViewHolder {

  TextView title;
  TextView author;
  TextView modifyTime;

  GuidesViewHolder(View view) {
    title = (TextView) view.findViewById(R.id.title);
    author = (TextView) view.findViewById(R.id.author);
    modifyTime = (TextView) view.findViewById(R.id.modifytime);
  }

}
