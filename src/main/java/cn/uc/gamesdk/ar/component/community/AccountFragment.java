/*
 * Shows the community account page as one of two panels. One is a logged-in panel with the
 * username plus edit and logout buttons; the other is a logged-out panel offering signup and
 * login. onCreateView inflates the layout and routes all four buttons to onClick. onResume chooses
 * the panel every time the page returns to view, using the in-memory account info and, for a
 * blank-name account with status 3, the local account database. Signup and login both open the
 * guest-bind activity, but only login waits for a result.
 */
package cn.uc.gamesdk.ar.component.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.component.activity.UCGuestBindActivity;
import cn.uc.gamesdk.ar.component.dialog.ConfirmDialog;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;

public final class AccountFragment extends CommunityFragment {

	/**
	 * 修改信息.
	 */
	private Button modifyButton;
	/**
	 * 退出登录.
	 */
	private Button logoutButton;

	/**
	 * 用户名.
	 */
	private TextView usernameView;

	/**
	 * 登录体区域.
	 */
	private LinearLayout loggedInLayout;

	/**
	 * 退出后区域.
	 */
	private LinearLayout loggedOutLayout;

	private Button signupButton;
	private Button loginButton;
	/**
	 * 当前登录状态：-1 无账户信息，0 已登录，3 无用户名.
	 */
	private int loginState;

	/**
	 * Only the result code is checked, whatever the request code, and the super call still runs
	 * for every result.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A guest who logged in to an existing account (result 123123) closes the page.
		if (resultCode == 123123) {
			getActivity().onBackPressed();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mondifyBtn) {
			AppController.openModifyInfo(getActivity());
		} else if (id == R.id.logoutBtn) {
			// Logout asks for confirmation first; AccountLogoutCallback closes the page only when
			// the dialog reports code 0.
			new ConfirmDialog(getActivity(),
					R.string.uc_dialog_are_you_sure_exit,
					new AccountLogoutCallback(this)).show();
		} else if (id == R.id.signupBtn) {
			// Signup opens the guest-bind activity with open_type type_bind and does not wait for
			// a result.
			Intent intentsignup = new Intent(getActivity(),
					UCGuestBindActivity.class);
			intentsignup.putExtra("open_type", "type_bind");
			startActivity(intentsignup);
		} else if (id == R.id.loginBtn) {
			// Login opens the same activity with open_type type_login and request code 1, so its
			// result reaches onActivityResult.
			Intent intentlogin = new Intent(getActivity(),
					UCGuestBindActivity.class);
			intentlogin.putExtra("open_type", "type_login");
			startActivityForResult(intentlogin, 1);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.uc_fragment_account,
				container, false);

		loggedInLayout = (LinearLayout) contentView.findViewById(R.id.login);
		loggedOutLayout = (LinearLayout) contentView.findViewById(R.id.logout);

		modifyButton = (Button) contentView.findViewById(R.id.mondifyBtn);
		logoutButton = (Button) contentView.findViewById(R.id.logoutBtn);
		usernameView = (TextView) contentView.findViewById(R.id.username);
		modifyButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		signupButton = (Button) contentView.findViewById(R.id.signupBtn);
		loginButton = (Button) contentView.findViewById(R.id.loginBtn);
		signupButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		return contentView;
	}

	@Override
	public final void onResume() {
		// Runs on every return to the page, so the panel follows the account info as it is now,
		// not as it was when the view was created.
		super.onResume();
		AccountInfo accInfo = GlobalRuntimeModel.getInstance().getAccountInfo();
		// 内存中没有账户的信息
		if (accInfo == null) {
			loginState = -1;
		} else {
			// 账户没有用户名且状态为 3 时
			if (AppController.isBlank(accInfo.getUsername())
					&& accInfo.getStatus() == 3) {
				// A blank username with status 3 starts as state 3. It becomes 0 only if the
				// database row for the same uid has a status other than 3 and a non-blank
				// username.
				loginState = 3;

				// 尝试从本地数据库中读取该账户信息
				UCAccountDBModel account = new UCAccountDao()
						.findByUid(accInfo.getUid());

				if (account != null) {
					int status = account.getStatus();
					String username = account.getUsername();
					// 状态不为 3 且有用户名时显示用户名
					if ((status != 3)
							&& (!AppController.isBlank(username))) {
						// Example: memory holds status 3 and no name, while the row holds status 1
						// and the name sam. The page shows sam, and the memory copy is updated, so
						// the next resume takes the direct logged-in branch.
						loginState = 0;
						usernameView.setText(username);

						// 更新AccountInfo
						accInfo.setStatus(status);
						accInfo.setUsername(username);
						GlobalRuntimeModel.getInstance().setAccountInfo(accInfo);
					}
				}
			} else {
				// Every account outside the blank-name, status-3 case counts as logged in and
				// shows its in-memory username.
				loginState = 0;
				// 将存在内存中的用户名显示出来
				usernameView.setText(accInfo.getUsername());
			}
		}

		// Both -1 and 3 lead to the logged-out panel; only 0 shows the logged-in one.
		if (loginState == 0) {
			loggedInLayout.setVisibility(View.VISIBLE);
			loggedOutLayout.setVisibility(View.GONE);
		} else {
			loggedInLayout.setVisibility(View.GONE);
			loggedOutLayout.setVisibility(View.VISIBLE);
		}
	}
}
