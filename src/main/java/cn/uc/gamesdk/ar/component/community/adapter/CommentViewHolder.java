/*
 * Holds the floor, author, content and time text views of one comment row, looked up once when the
 * cell is inflated and reused on recycling.
 */
package cn.uc.gamesdk.ar.component.community.adapter;

import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;

final class CommentViewHolder {

  TextView floor;
  TextView author;
  TextView content;
  TextView modifyTime;

  CommentViewHolder(View view) {
    floor = (TextView) view.findViewById(R.id.floor);
    author = (TextView) view.findViewById(R.id.author);
    content = (TextView) view.findViewById(R.id.content);
    modifyTime = (TextView) view.findViewById(R.id.modifytime);
  }

}
