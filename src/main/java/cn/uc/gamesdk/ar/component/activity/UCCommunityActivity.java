/*
 * Community screen with four tabs (gifts, discussions, guides, account) that share one fragment
 * container. onCreate hides the floating button, shows badges for unread updates, fills maps that
 * link each tab code to its views, and opens the gift tab. onCreate must fill those maps before
 * selectTab runs. Each tab click restyles the tabs through selectTab, then puts a new fragment
 * into the container. Reading gifts or guides marks them read and may collapse the floating
 * button. onResume refreshes a guest account from the local database, and onDestroy shows the
 * floating button again.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.account.FloatButton;
import cn.uc.gamesdk.ar.account.SdkStateManager;
import cn.uc.gamesdk.ar.component.community.AccountFragment;
import cn.uc.gamesdk.ar.component.community.GiftListFragment;
import cn.uc.gamesdk.ar.component.community.GuideListFragment;
import cn.uc.gamesdk.ar.component.community.ThreadListFragment;
import cn.uc.gamesdk.ar.db.UCAccountDao;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.forgame.UCLanguage;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.model.UCAccountDBModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区界面
 */
public class UCCommunityActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to this in onCreate. selectTab reads resources through it, so selectTab works only after
	 * onCreate has run.
	 */
	private Context context;

	private GiftListFragment giftFragment;
	/**
	 * Tags under which the discussion and guide fragments are placed, so they can be found by tag.
	 */
	public static String discussFragmentTag = "tag_discuss_fragment";
	public static String guidesFragmentTag = "tag_guides_fragment";
	private ThreadListFragment discussFragment;
	private GuideListFragment guidesFragment;
	private AccountFragment accountFragment;

	private RelativeLayout giftBadge;
	private RelativeLayout guidesBadge;

	private TextView giftBadgeCount;
	private TextView guidesBadgeCount;

	/**
	 * Read once, when the activity object is built. onCreate writes the badge text from these
	 * values, and the text is not refreshed later.
	 */
	private int giftCount = SdkStateManager.getInstance().getKaGuidesUpdate().getCount();
	private int guidesCount = SdkStateManager.getInstance().getManagementGuidesUpdate().getCount();

	/**
	 * Collapses the floating button once every category that has an update has been read. For
	 * example, a gift update, no guide update and gifts read collapses it. Updates in both with
	 * only gifts read leaves it as it is. With no updates at all, nothing changes.
	 */
	private static void updateBadgeState() {
		if (SdkStateManager.hasGiftUpdate()) {
			if (SdkStateManager.hasGuideUpdate()) {
				if (SdkStateManager.isGiftRead()
						&& SdkStateManager.isGuideRead()) {
					FloatButton.getInstance(
							GlobalRuntimeModel.getInstance().getActivity())
							.setExpanded(false);
				}
			} else {
				if (SdkStateManager.isGiftRead()) {
					FloatButton.getInstance(
							GlobalRuntimeModel.getInstance().getActivity())
							.setExpanded(false);
				}
			}
		} else {
			if (SdkStateManager.hasGuideUpdate()) {
				if (SdkStateManager.isGuideRead()) {
					FloatButton.getInstance(
							GlobalRuntimeModel.getInstance().getActivity())
							.setExpanded(false);
				}
			}
		}
	}

	private LinearLayout giftTab;
	private LinearLayout discussTab;
	private LinearLayout guidesTab;
	private LinearLayout accountTab;

	private TextView giftTitle;
	private TextView discussTitle;
	private TextView guidesTitle;
	private TextView accountTitle;

	private ImageView giftIcon;
	private ImageView discussIcon;
	private ImageView guidesIcon;
	private ImageView accountIcon;

	private ImageView closeButton;

	// Tab codes: 1 guides, 2 gifts, 3 discuss, 4 account
	private int[] orders = { 2, 3, 1, 4 };

	/**
	 * Keyed by the tab codes above and filled in onCreate. selectTab looks up the chosen tab's
	 * icon and loops over every tab layout through these maps.
	 */
	private Map<Integer, LinearLayout> tabLayouts = new HashMap<Integer, LinearLayout>();
	private Map<Integer, TextView> tabTitles = new HashMap<Integer, TextView>();
	private Map<Integer, ImageView> tabIcons = new HashMap<Integer, ImageView>();

	/**
	 * Restyles the tab bar for the given tab code. It first removes each tab fragment this
	 * activity still holds in a separate transaction. The caller's replace then clears whatever
	 * remains in the container, including the gift fragment that onCreate added without storing
	 * it.
	 */
	private void selectTab(int id) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (giftFragment != null) {
			ft.remove(giftFragment);
		}
		if (discussFragment != null) {
			ft.remove(discussFragment);
		}
		if (guidesFragment != null) {
			ft.remove(guidesFragment);
		}
		if (accountFragment != null) {
			ft.remove(accountFragment);
		}
		ft.commit();

		// All four icons go back to the normal image before the chosen one is set to pressed, so
		// only one tab ever shows as pressed.
		giftIcon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.uc_gift_normal));
		discussIcon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.uc_discuss_normal));
		guidesIcon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.uc_guides_normal));
		accountIcon.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.uc_account_normal));

		// For a code outside 1 to 4 this lookup gives null, but the default branch never uses it,
		// so only the layouts and titles are restyled.
		ImageView icon = tabIcons.get(id);
		switch (id) {
		case 1:
			icon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.uc_guides_press));
			break;
		case 2:
			icon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.uc_gift_press));
			break;
		case 3:
			icon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.uc_discuss_press));
			break;
		case 4:
			icon.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.uc_account_press));
			break;
		default:
			break;
		}

		for (Map.Entry<Integer, LinearLayout> entry : tabLayouts.entrySet()) {
			Integer key = entry.getKey();
			LinearLayout value = entry.getValue();

			TextView textView = tabTitles.get(key);

			// key is unboxed here, so the tab codes are compared by value.
			if (key == id) {
				// The selected tab's background has its rounded corner on the left in English and
				// on the right in every other language.
				if (GlobalRuntimeModel.getInstance().getUcLanguage() == UCLanguage.ENGLISH) {
					value.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.uc_corner_left_white));
				} else
					value.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.uc_corner_right_white));
				textView.setTextColor(context.getResources().getColor(
						R.color.orange));
			} else {
				value.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.uc_corner_black_all));
				textView.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
		}

	}

	@Override
	public void onBackPressed() {
		// super runs first and finishes the screen, then the game's callback is told the community
		// closed. The close button also comes through here, so both ways of leaving report it.
		super.onBackPressed();
		FloatButton
				.getInstance(GlobalRuntimeModel.getInstance().getActivity())
				.getCallback()
				.callback(UCGameSDKStatusCode.COMMUNITY_CLOSE, "社区界面已关闭");
	}

	@Override
	public void onClick(View v) {
		// Each branch logs an analytics event, restyles the tabs, then commits a new fragment.
		// Returning to a tab therefore never restores its earlier fragment state.
		int id = v.getId();
		// The gift tab hides the gift badge and marks gifts as read, so the badge and
		// updateBadgeState agree.
		if (id == R.id.giftll) {
			AppController.logFlurryEvent("Tabbar", "Tabbar", "Gift");
			selectTab(2);
			giftBadge.setVisibility(View.GONE);
			SdkStateManager.markGiftRead(true);
			updateBadgeState();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The field now holds the new fragment, so the next selectTab removes this one.
			giftFragment = new GiftListFragment();
			ft.replace(R.id.container, giftFragment);
			ft.commit();

		} else if (id == R.id.discussll) {
			AppController.logFlurryEvent("Tabbar", "Tabbar", "Discuss");
			selectTab(3);
			FragmentManager fmDiscuss = getSupportFragmentManager();
			FragmentTransaction ftDiscuss = fmDiscuss.beginTransaction();
			// A fresh list fragment is built on every click of this tab.
			discussFragment = new ThreadListFragment();
			// Replaced with a tag, so a detail page left open in the container goes too.
			ftDiscuss.replace(R.id.container, discussFragment, discussFragmentTag);
			ftDiscuss.show(discussFragment);
			ftDiscuss.commit();

		} else if (id == R.id.guidesll) {
			AppController.logFlurryEvent("Tabbar", "Tabbar", "Guide");
			selectTab(1);
			// The guides tab hides the guides badge and marks guides as read.
			guidesBadge.setVisibility(View.GONE);
			SdkStateManager.markGuideRead(true);
			updateBadgeState();
			FragmentManager fmGuides = getSupportFragmentManager();
			FragmentTransaction ftGuides = fmGuides.beginTransaction();
			guidesFragment = new GuideListFragment();
			ftGuides.replace(R.id.container, guidesFragment, guidesFragmentTag);
			ftGuides.show(guidesFragment);
			ftGuides.commit();

		} else if (id == R.id.accountll) {
			AppController.logFlurryEvent("Tabbar", "Tabbar", "Account");
			selectTab(4);
			// The account tab clears no badge and changes no read state.
			accountFragment = new AccountFragment();
			FragmentManager fmAccount = getSupportFragmentManager();
			FragmentTransaction ftAccount = fmAccount.beginTransaction();
			ftAccount.replace(R.id.container, accountFragment);
			ftAccount.commit();
		}
		else if (id == R.id.closebtn) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup would return null.
		setContentView(R.layout.uc_activity_popup);
		// Hidden while the community is open. onDestroy shows it again.
		FloatButton.getInstance(
				GlobalRuntimeModel.getInstance().getActivity()).hideIcon();
		context = this;
		giftBadge = (RelativeLayout) findViewById(R.id.gift_badge_rl);
		guidesBadge = (RelativeLayout) findViewById(R.id.guides_badge_rl);
		// A badge appears only for a category that has an update and has not been marked read.
		if (!SdkStateManager.isGiftRead()) {
			if (SdkStateManager.hasGiftUpdate()) {
				giftBadge.setVisibility(View.VISIBLE);
			}
		}
		if (!SdkStateManager.isGuideRead()) {
			if (SdkStateManager.hasGuideUpdate()) {
				guidesBadge.setVisibility(View.VISIBLE);
			}
		}
		giftTab = ((LinearLayout) findViewById(R.id.giftll));
		giftTab.setOnClickListener(this);
		discussTab = (LinearLayout) findViewById(R.id.discussll);
		discussTab.setOnClickListener(this);
		guidesTab = (LinearLayout) findViewById(R.id.guidesll);
		guidesTab.setOnClickListener(this);
		accountTab = (LinearLayout) findViewById(R.id.accountll);
		accountTab.setOnClickListener(this);
		closeButton = (ImageView) findViewById(R.id.closebtn);
		closeButton.setOnClickListener(this);

		giftBadgeCount = (TextView) findViewById(R.id.newgift);
		guidesBadgeCount = (TextView) findViewById(R.id.newguides);

		giftBadgeCount.setText(giftCount + "");
		guidesBadgeCount.setText(guidesCount + "");

		giftTitle = (TextView) findViewById(R.id.gifttv);
		discussTitle = (TextView) findViewById(R.id.discusstv);
		guidesTitle = (TextView) findViewById(R.id.guidestv);
		accountTitle = (TextView) findViewById(R.id.accounttv);

		giftIcon = (ImageView) findViewById(R.id.giftiv);
		discussIcon = (ImageView) findViewById(R.id.discussiv);
		guidesIcon = (ImageView) findViewById(R.id.guidesiv);
		accountIcon = (ImageView) findViewById(R.id.accountiv);

		// Each tab is registered under the same code in all three maps. selectTab reads tabIcons
		// and tabTitles with the keys of tabLayouts.
		tabLayouts.put(2, giftTab);
		tabLayouts.put(3, discussTab);
		tabLayouts.put(1, guidesTab);
		tabLayouts.put(4, accountTab);

		tabTitles.put(2, giftTitle);
		tabTitles.put(3, discussTitle);
		tabTitles.put(1, guidesTitle);
		tabTitles.put(4, accountTitle);

		tabIcons.put(2, giftIcon);
		tabIcons.put(3, discussIcon);
		tabIcons.put(1, guidesIcon);
		tabIcons.put(4, accountIcon);

		// Opening on the gift tab styles it as selected, but unlike a tap it neither hides the
		// gift badge nor marks gifts read.
		selectTab(2);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.container, new GiftListFragment());
		ft.commit();
	}

	@Override
	protected void onDestroy() {
		// Shows the button again before super; onCreate hid it.
		FloatButton.getInstance(
				GlobalRuntimeModel.getInstance().getActivity()).showIcon();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. When a guest (status 3) has a blank username, it reloads status
		// and username from the stored record for the same uid.
		AccountInfo model = GlobalRuntimeModel.getInstance().getAccountInfo();
		if (model != null) {
			String username = model.getUsername();
			int status = model.getStatus();
			// The local variables start from the model but are overwritten from the database
			// record before they are tested.
			if (AppController.isBlank(username)
					&& model.getStatus() == 3) {
				// 如果username为空并且是游客登录则去数据库中读一下
				long uid = model.getUid();
				UCAccountDao usersDb = new UCAccountDao();
				// If no record exists for the uid, or the record is still a guest, the model is
				// left unchanged.
				UCAccountDBModel user = usersDb.findByUid(uid);
				if (user != null) {
					status = user.getStatus();
					username = user.getUsername();
					if (status != 3
							&& !AppController.isBlank(username)) {
						// 说明之前做过绑定，所以更新
						model.setStatus(status);
						model.setUsername(username);
						// Example: a model with status 3, a blank name and uid 42, and a record
						// for 42 with status 1 and name "u1". The model becomes status 1 with name
						// "u1" and is written back to the global runtime model.
						GlobalRuntimeModel.getInstance().setAccountInfo(model);
					}
				}
			}
		}
	}
}
