/*
 * Login screen. onCreate always opens the login layout, and the static showSignupView switches the
 * same activity to the signup layout. The login view fills the username from AccountManager and,
 * while an account is being selected, puts a fixed string into the password field. The captcha
 * layout adjusts the login rows' margins and then defers to the superclass. Leaving by back
 * reports LOGIN_CLOSE to AccountManager's callback listener.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.account.AccountManager;
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;

public class UCLoginActivity extends UCCaptchaActivity {

	/**
	 * Package-private, like the other view fields, so the static showSignupView and other classes
	 * in this package can assign and read them through an activity reference.
	 */
	RelativeLayout shadeLayout;
	RelativeLayout backgroundLayout;

	private RelativeLayout usernameLayout;
	EditText usernameEdit;
	private RelativeLayout passwordLayout;
	EditText passwordEdit;
	private Button loginButton;
	private TextView signupLink;

	EditText signupUsernameEdit;
	EditText signupPasswordEdit;
	Button signupButton;
	TextView loginLink;
	ImageView usernameOkIcon;
	ImageView passwordOkIcon;

	/**
	 * Inflates the login layout and looks up every login view and inherited captcha view again,
	 * since the previous layout's views are gone.
	 */
	final void showLoginView() {
		setContentView(R.layout.uc_activity_login);

		shadeLayout = (RelativeLayout) findViewById(R.id.rlShade);
		// Tapping the shade goes to a listener built with this activity. The panel below gets a
		// separate one, so taps on the panel are handled there.
		shadeLayout.setOnClickListener(new LoginBackClickListener(this));

		backgroundLayout = (RelativeLayout) findViewById(R.id.rlBackground);
		backgroundLayout.setOnClickListener(new LoginNoopClickListener(this));

		captchaLayout = (RelativeLayout) findViewById(R.id.rlLoginCaptcha);
		captchaImage = (ImageView) findViewById(R.id.ivCaptcha);
		captchaInput = (EditText) findViewById(R.id.etCaptCha);
		progressBar = (ProgressBar) findViewById(R.id.pbRefreshing);

		usernameLayout = (RelativeLayout) findViewById(R.id.rlLoginUsername);
		usernameEdit = (EditText) findViewById(R.id.etLoginUsername);
		// The username field gets both a click listener and an editor-action listener, built with
		// this activity.
		usernameEdit.setOnClickListener(new LoginClearClickListener(this));
		usernameEdit.setOnEditorActionListener(new LoginEditorActionListener(
				this));

		passwordLayout = (RelativeLayout) findViewById(R.id.rlLoginPassword);
		passwordEdit = (EditText) findViewById(R.id.etLoginPassword);
		passwordEdit.setTypeface(Typeface.DEFAULT);
		passwordEdit
				.setOnFocusChangeListener(new LoginFocusClearListener(this));

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		signupLink = (TextView) findViewById(R.id.tvOpenSignupView);
		signupLink.setOnClickListener(new LoginOpenSignupListener(this));

		// Prefilled from AccountManager's current username. A null name shows as empty text.
		usernameEdit
				.setText(AccountManager.getInstance().getCurrentUsername());
		// Only while an account is being selected does the password field get a fixed
		// eight-character string instead of staying empty.
		if (AccountManager.getInstance().isSelectingAccount()) {
			passwordEdit.setText("zzzzzzzz");
		}
		AppController.logFlurryEvent("Account", "LoginInit", "Display");
	}

	/**
	 * Static and given the activity explicitly. It swaps in the signup layout and writes the
	 * signup fields on that instance. Its analytics event is "CreateAccount", where the guest-bind
	 * screen logs "Bind".
	 */
	static void showSignupView(UCLoginActivity activity) {
		activity.setContentView(R.layout.uc_activity_signup);

		activity.shadeLayout = (RelativeLayout) activity.findViewById(R.id.rlShade);
		activity.shadeLayout.setOnClickListener(new BackClickListener(activity));
		activity.backgroundLayout = (RelativeLayout) activity.findViewById(R.id.rlBackground);
		activity.backgroundLayout.setOnClickListener(new NoOpClickListener(activity));

		activity.signupUsernameEdit = (EditText) activity.findViewById(R.id.etSignupUsername);
		activity.signupUsernameEdit
				.setOnFocusChangeListener(new LoginUsernameIconHider(activity));
		activity.signupPasswordEdit = (EditText) activity.findViewById(R.id.etSignupPassword);
		activity.signupPasswordEdit.setTypeface(Typeface.DEFAULT);
		activity.signupPasswordEdit
				.setOnFocusChangeListener(new LoginPasswordIconHider(activity));
		activity.signupButton = (Button) activity.findViewById(R.id.btnSignup);
		// Submit and the link back to login go to listener objects built with this activity.
		activity.signupButton.setOnClickListener(new LoginSubmitClickListener(activity));
		activity.loginLink = (TextView) activity.findViewById(R.id.tvOpenLoginView);
		activity.loginLink.setOnClickListener(new LoginCancelClickListener(activity));

		activity.usernameOkIcon = (ImageView) activity.findViewById(R.id.ivSignupUsernameIsOK);
		activity.passwordOkIcon = (ImageView) activity.findViewById(R.id.ivSignupPasswordIsOK);
		AppController.logFlurryEvent("Account", "CreateAccount", "Display");
	}

	@Override
	public final void showCaptcha(String imageUrl) {
		// Reads the login rows set by showLoginView, so it applies only while the login layout is
		// shown. For example, 20 dp at density 1.5 gives 30 + 0.5 = 30.5 → 30 px.
		RelativeLayout.LayoutParams usernameParam = (RelativeLayout.LayoutParams) usernameLayout
				.getLayoutParams();
		usernameParam.topMargin = dpToPx(20.0f);
		usernameLayout.setLayoutParams(usernameParam);

		RelativeLayout.LayoutParams passwordParam = (RelativeLayout.LayoutParams) passwordLayout
				.getLayoutParams();
		passwordParam.topMargin = dpToPx(10.0f);
		passwordLayout.setLayoutParams(passwordParam);

		RelativeLayout.LayoutParams buttonParam = (RelativeLayout.LayoutParams) loginButton
				.getLayoutParams();
		buttonParam.topMargin = dpToPx(10.0f);
		loginButton.setLayoutParams(buttonParam);

		super.showCaptcha(imageUrl);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity before the login callback receives LOGIN_CLOSE.
		super.onBackPressed();
		AccountManager
				.getInstance()
				.getCallbackListener()
				.callback(UCGameSDKStatusCode.LOGIN_CLOSE,
						"用户离开登陆界面");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the guest-bind screen, there is no intent switch here. The login layout is always
		// shown first.
		showLoginView();

	}

}
