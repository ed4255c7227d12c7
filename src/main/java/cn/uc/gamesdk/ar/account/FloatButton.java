/*
 * Shows the SDK's floating icon over a game activity, plus two welcome overlays added straight to
 * the window manager: one with a sign-up section for users not logged in, and one with that
 * section hidden for the first start. A single shared instance is created by the first getInstance
 * call and keeps that call's activity. show builds the widget and overlays once and picks which
 * overlay is visible. The choice uses the first-start flag and a server-set showing count and day
 * interval kept in shared preferences, and show then clears the first-start flag. The widget calls
 * back on clicks and expand changes, and destroy removes everything and drops the instance.
 */
package cn.uc.gamesdk.ar.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.component.activity.UCCommunityActivity;
import cn.uc.gamesdk.ar.component.activity.UCGuestBindActivity;
import cn.uc.gamesdk.ar.forgame.UCCallbackListener;
import cn.uc.gamesdk.ar.log.UcLog;
import cn.uc.gamesdk.ar.model.AccountInfo;
import cn.uc.gamesdk.ar.model.CDService;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;
import cn.uc.gamesdk.ar.floatbutton.FloatButtonListener;
import cn.uc.gamesdk.ar.floatbutton.FloatWidget;
import cn.uc.gamesdk.ar.floatbutton.FloatWidgetBuilder;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;

import java.util.Calendar;

public final class FloatButton implements View.OnClickListener, FloatButtonListener {
    private String tag = "FloatButton";

    /**
     * Shared instance; destroy resets it to null so the next getInstance builds a new one.
     */
    private static FloatButton instance;
    /**
     * Null until show runs and again after destroy; show, setExpanded, showIcon, hideIcon and
     * destroy all use it as the built-or-not check.
     */
    private FloatWidget floatWidget;
    private ImageView iconView;
    /**
     * Lets showIcon and hideIcon touch the widget only when visibility actually changes.
     */
    private boolean shown;
    private Activity activity;
    private WindowManager windowManager;
    private View welcomeView;
    private View firstStartWelcomeView;
    private RelativeLayout signupLayout;
    private Button signupButton;
    /**
     * Receives COMMUNITY_OPEN when the icon is clicked; it must be set before any click, because
     * onClick calls it without a null check.
     */
    private UCCallbackListener<String> callback;
    private int loginState;
    private TextView noThanksView;

    private FloatButton(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the first call's activity is kept; later calls with another activity get the existing
     * instance until destroy clears it.
     */
    public static FloatButton getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatButton(activity);
        }

        return instance;
    }

    public final void setCallback(UCCallbackListener<String> callback) {
        this.callback = callback;
    }

    public final UCCallbackListener<String> getCallback() {
        return callback;
    }

    public final void show() {
        // Everything below runs once per instance; calling show again while the widget exists does
        // nothing.
        if (floatWidget == null) {
            windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            iconView = new ImageView(activity);
            iconView.setImageResource(R.drawable.uc_floatbutton);
            floatWidget = new FloatWidgetBuilder(activity).setIconView(iconView).setCallback(this)
                    .build();
            floatWidget.attach(false);

            AccountInfo accountInfo = GlobalRuntimeModel.getInstance().getAccountInfo();

            // A missing account, a blank username or status 3 all count as not logged in (3); only
            // the value 3 is tested later.
            if (accountInfo == null) {
                loginState = 3;
            } else if (!AppController.isBlank(accountInfo.getUsername()) && accountInfo.getStatus() != 3) {
                loginState = 0;
            } else {
                loginState = 3;
            }

            welcomeView = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.uc_welcome, null);

            signupButton = (Button) welcomeView.findViewById(R.id.signupBtn);
            noThanksView = (TextView) welcomeView.findViewById(R.id.no_thanks);
            noThanksView.setOnClickListener(this);
            signupLayout = (RelativeLayout) welcomeView.findViewById(R.id.signuprl);
            signupButton.setOnClickListener(this);

            // The message drawable's intrinsic width is used only to shift the overlay
            // horizontally.
            int widthMenu = activity.getResources()
                    .getDrawable(R.drawable.uc_floatbutton_message)
                    .getIntrinsicWidth();
            WindowManager.LayoutParams welcomeParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, 2,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // The shorter and longer screen sides are used, so the position formula gives the same
            // result in either orientation.
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            int small = dm.widthPixels;
            int max = dm.heightPixels;
            if (dm.widthPixels < dm.heightPixels) {
                small = dm.widthPixels;
            } else {
                small = dm.heightPixels;
            }

            if (dm.widthPixels > dm.heightPixels) {
                max = dm.widthPixels;
            } else {
                max = dm.heightPixels;
            }

            // Example: on a 1080x1920 screen, small is 1080 and max is 1920, so y is -135. With a
            // 100 px drawable width and a 600 px welcomeview_width, x = 130 + 300 - 960 = -530.
            welcomeParams.y = -small / 8;
            welcomeParams.x = (int) (widthMenu * 1.3 + activity.getResources()
                    .getDimensionPixelSize(R.dimen.welcomeview_width) / 2 - max / 2);
            // The overlay is added here and hidden below, so later code only toggles its
            // visibility.
            windowManager.addView(welcomeView, welcomeParams);

            // The second overlay uses the same layout and the same position formula, with the
            // sign-up section hidden.
            firstStartWelcomeView = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.uc_welcome, null);
            signupLayout = (RelativeLayout) firstStartWelcomeView.findViewById(R.id.signuprl);
            signupLayout.setVisibility(View.GONE);

            int widthMenuAlt = activity.getResources()
                    .getDrawable(R.drawable.uc_floatbutton_message)
                    .getIntrinsicWidth();
            WindowManager.LayoutParams firstStartWelcomeParams = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, 2,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            DisplayMetrics dmAlt = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dmAlt);
            int smallAlt = dmAlt.widthPixels;
            int maxAlt = dmAlt.heightPixels;
            if (dmAlt.widthPixels < dmAlt.heightPixels) {
                smallAlt = dmAlt.widthPixels;
            } else {
                smallAlt = dmAlt.heightPixels;
            }

            if (dmAlt.widthPixels > dmAlt.heightPixels) {
                maxAlt = dmAlt.widthPixels;
            } else {
                maxAlt = dmAlt.heightPixels;
            }

            firstStartWelcomeParams.y = -smallAlt / 8;
            firstStartWelcomeParams.x = (int) (widthMenuAlt * 1.3 + activity.getResources()
                    .getDimensionPixelSize(R.dimen.welcomeview_width) / 2 - maxAlt / 2);
            windowManager.addView(firstStartWelcomeView, firstStartWelcomeParams);

            // Both overlays start hidden, and at most one is made visible below.
            welcomeView.setVisibility(View.GONE);
            firstStartWelcomeView.setVisibility(View.GONE);

            // On the first start, only the overlay without sign-up is shown, whatever the login
            // state.
            if (SdkStateManager.isFirstStart()) {
                firstStartWelcomeView.setVisibility(View.VISIBLE);
                welcomeView.setVisibility(View.GONE);
            } else if (!SdkStateManager.isFirstStart() && loginState == 3) {
                int usedTimes = GlobalRuntimeModel.getInstance().getActivity()
                        .getSharedPreferences("9gamesdk_ar", 0).getInt("alert_used_times", 0);
                UcLog.verbose("SPUtil", "get int key=alert_used_times, value=" + usedTimes);
                CDService cdService = SdkStateManager.getInstance().getCdService();
                int alertBoxUsedTimes = cdService.getRegister_count();
                int alertBoxUsedInterval = cdService.getRegister_fq();
                // The sign-up tip is shown a limited number of times, spaced by the configured interval
                boolean isUsable = false;
                // Example: with register_count 3, one recorded showing passes this check; once
                // three are recorded, the overlay is no longer offered.
                if (alertBoxUsedTimes - usedTimes > 0) {
                    Long currentTimeMillis = System.currentTimeMillis();
                    Long latestTimeMillis = AppController.getLong("alert_latest_time");
                    // A stored time of 0 is treated as never shown, so the overlay shows now and
                    // the count and time are recorded.
                    if (latestTimeMillis == 0) {
                        isUsable = true;
                        saveAlertUsedTimes(usedTimes + 1);
                        AppController.putLong("alert_latest_time", currentTimeMillis);
                    } else {
                        Calendar currentCalendar = Calendar.getInstance();
                        Calendar latestCalendar = Calendar.getInstance();
                        currentCalendar.setTimeInMillis(currentTimeMillis);
                        latestCalendar.setTimeInMillis(latestTimeMillis);
                        // Counted in calendar days from the day it was last shown, across months
                        latestCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        latestCalendar.set(Calendar.MINUTE, 0);
                        latestCalendar.set(Calendar.SECOND, 0);
                        latestCalendar.set(Calendar.MILLISECOND, 0);
                        latestCalendar.add(Calendar.DAY_OF_MONTH, alertBoxUsedInterval);
                        if (currentCalendar.before(latestCalendar)) {
                            isUsable = false;
                        } else {
                            isUsable = true;
                            // The count and time are saved only when the overlay is actually
                            // shown.
                            saveAlertUsedTimes(usedTimes + 1);
                            AppController.putLong("alert_latest_time", currentTimeMillis);
                        }
                    }
                }
                if (isUsable) {
                    firstStartWelcomeView.setVisibility(View.GONE);
                    welcomeView.setVisibility(View.VISIBLE);
                }
            }
            // setExpanded calls onExpandChanged, which hides the overlay chosen above unless this
            // is still the first start.
            if (SdkStateManager.getInstance().getKaGuidesUpdate().isHasUpdate()
                    || SdkStateManager.getInstance().getManagementGuidesUpdate().isHasUpdate()) {
                setExpanded(true);
            }
            // Clears the first-start flag in preferences, so later isFirstStart calls return
            // false.
            onIconShown();
        }
    }

    /**
     * Does nothing before show or after destroy.
     */
    public final void setExpanded(boolean expanded) {
        if (floatWidget != null) {
            floatWidget.setMessageState(expanded);
            onExpandChanged(expanded);
        }
    }

    /**
     * The DisplaySDK event is logged on every call, even when the icon is already visible or not
     * yet built.
     */
    public final void showIcon() {
        AppController.logFlurryEvent("DisplaySDK", "", "");

        if (this.floatWidget != null && !shown) {
            shown = true;
            this.floatWidget.show();
        }
    }

    public final void hideIcon() {
        if (this.floatWidget != null && shown) {
            shown = false;
            this.floatWidget.hide();
        }
    }

    /**
     * Detaches the widget, drops the shared instance, and removes both overlays from the window. A
     * second call does nothing, because floatWidget is then null.
     */
    public final void destroy() {
        if (this.floatWidget != null) {
            this.floatWidget.detach();
            this.floatWidget = null;
            FloatButton.instance = null;
            welcomeView.setVisibility(View.GONE);
            firstStartWelcomeView.setVisibility(View.GONE);
            windowManager.removeView(welcomeView);
            windowManager.removeView(firstStartWelcomeView);
        }
    }

    /**
     * Writes the showing count synchronously, using commit, to the same preference file that show
     * reads it from. It uses the global runtime activity rather than the stored one.
     */
    private static void saveAlertUsedTimes(int times) {
        Activity activity = GlobalRuntimeModel.getInstance().getActivity();
        SharedPreferences settings = activity.getSharedPreferences("9gamesdk_ar",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("alert_used_times", times);
        editor.commit();
        UcLog.verbose("SPUtil", "put int key=alert_used_times, value=" + times);
    }

    /**
     * Only an expansion during the first start shows an overlay; any other change, including a
     * collapse, hides both.
     */
    public final void onExpandChanged(boolean expanded) {
        if (expanded && SdkStateManager.isFirstStart()) {
            welcomeView.setVisibility(View.GONE);
            firstStartWelcomeView.setVisibility(View.VISIBLE);
        } else {
            welcomeView.setVisibility(View.GONE);
            firstStartWelcomeView.setVisibility(View.GONE);
        }
    }

    /**
     * Icon click: hides both overlays, reports the community opening to callback, logs an
     * analytics event and opens the community screen.
     */
    @Override
    public final void onClick() {
        welcomeView.setVisibility(View.GONE);
        firstStartWelcomeView.setVisibility(View.GONE);
        Log.i(tag, "onIconClick(..)");
        callback.callback(UCGameSDKStatusCode.COMMUNITY_OPEN, "社区界面已打开");

        AppController.logFlurryEvent("ClickSDK", "", "");
        Intent intent = new Intent(activity, UCCommunityActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Runs at the end of show.
     */
    public final void onIconShown() {
        SdkStateManager.markNotFirstStart(false);
    }

    @Override
    public final void onDetach() {
        Log.i(tag, "onIconDestroyed()");
    }

    @Override
    public final void onTouchMove() {
    }

    @Override
    public final void onPositionChanged(boolean toLeftOrRight) {
    }

    /**
     * Overlay clicks: the sign-up button opens the bind screen in login mode and leaves the
     * overlay showing, while no-thanks hides only the sign-up overlay.
     */
    @Override
    public final void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.signupBtn) {
            AppController.logFlurryEvent("SignupTips", "SignupTips", "SignUp");
            Intent intent = new Intent(activity, UCGuestBindActivity.class);
            intent.putExtra("type_bind", "type_login");
            activity.startActivity(intent);
        } else if (viewID == R.id.no_thanks) {
            AppController.logFlurryEvent("SignupTips", "SignupTips", "NoThanks");
            welcomeView.setVisibility(View.GONE);
        }
    }

}
