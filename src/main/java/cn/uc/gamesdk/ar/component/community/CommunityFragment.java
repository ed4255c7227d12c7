/*
 * A support-library fragment that registers as both a view click listener and a list item click
 * listener, and neither callback takes any action.
 */
package cn.uc.gamesdk.ar.component.community;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

public class CommunityFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
    }
}
