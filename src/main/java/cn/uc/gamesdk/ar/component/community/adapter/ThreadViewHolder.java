/*
 * Holds the title, author, time text views and status flag image of one thread row, found by id
 * once per inflated cell.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;

final class ThreadViewHolder {

  TextView title;
  TextView author;
  TextView modifyTime;
  ImageView statusIcon;

  ThreadViewHolder(View view) {
    title = (TextView) view.findViewById(R.id.title);
    author = (TextView) view.findViewById(R.id.author);
    modifyTime = (TextView) view.findViewById(R.id.modifytime);
    statusIcon = (ImageView) view.findViewById(R.id.flag);
  }

}
