/*
 * Guest-account binding screen. The "open_type" intent extra chooses the login layout when it
 * equals "type_login". Any other value, or no extra, gives the signup layout. Each show method
 * inflates its layout, finds its views again and attaches listener objects that hold this
 * activity. Each also assigns the captcha views it inherits. Leaving the screen reports BIND_CLOSE
 * to the global bind notify listener.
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
import cn.uc.gamesdk.ar.account.AppController;
import cn.uc.gamesdk.ar.forgame.UCGameSDKStatusCode;
import cn.uc.gamesdk.ar.model.GlobalRuntimeModel;

public class UCGuestBindActivity extends UCCaptchaActivity {

	/**
	 * Holds the "open_type" extra. It is read only in onCreate.
	 */
	private String openType;

	private RelativeLayout shadeLayout;
	private RelativeLayout backgroundLayout;

	private RelativeLayout usernameLayout;
	/**
	 * Package-private, so other classes in this package, such as the listeners built here with
	 * this activity, can reach these views.
	 */
	EditText usernameEdit;
	private RelativeLayout passwordLayout;
	EditText passwordEdit;
	private Button loginButton;
	private TextView signupLink;

	EditText signupUsernameEdit;
	EditText signupPasswordEdit;
	private Button signupButton;
	private TextView loginLink;
	ImageView usernameOkIcon;
	ImageView passwordOkIcon;

	/**
	 * Replaces the whole content view. Every view field used afterwards must come from this
	 * layout, which is why all of them are looked up again here.
	 */
	final void showLoginView() {
		setContentView(R.layout.uc_activity_login);

		shadeLayout = (RelativeLayout) findViewById(R.id.rlShade);
		// Tapping the shade behaves like back, so it also reports BIND_CLOSE.
		shadeLayout.setOnClickListener(new GuestBindBackListener(this));
		shadeLayout.setBackgroundColor(getResources().getColor(
				R.color.deep_black_transparent));

		backgroundLayout = (RelativeLayout) findViewById(R.id.rlBackground);
		// Setting a click listener makes the panel clickable, so taps on it are handled by its own
		// listener instead of the shade's back action.
		backgroundLayout.setOnClickListener(new GuestBindIgnoreClickListener(
				this));

		// These fields are inherited captcha views and are reassigned because the old layout's
		// views were discarded.
		captchaLayout = (RelativeLayout) findViewById(R.id.rlLoginCaptcha);
		captchaImage = (ImageView) findViewById(R.id.ivCaptcha);
		captchaInput = (EditText) findViewById(R.id.etCaptCha);
		progressBar = (ProgressBar) findViewById(R.id.pbRefreshing);

		usernameLayout = (RelativeLayout) findViewById(R.id.rlLoginUsername);
		usernameEdit = (EditText) findViewById(R.id.etLoginUsername);
		usernameEdit.addTextChangedListener(new GuestBindTextWatcher(this));

		passwordLayout = (RelativeLayout) findViewById(R.id.rlLoginPassword);
		passwordEdit = (EditText) findViewById(R.id.etLoginPassword);
		// Keeps the password field in the default typeface, the same as the other fields.
		passwordEdit.setTypeface(Typeface.DEFAULT);
		passwordEdit
				.setOnFocusChangeListener(new GuestBindClearFocusListener(this));

		loginButton = (Button) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new GuestBindLoginClickListener(this));
		signupLink = (TextView) findViewById(R.id.tvOpenSignupView);
		signupLink
				.setOnClickListener(new GuestBindOpenSignupListener(this));

		AppController.logFlurryEvent("Account", "Login", "Display");
	}

	final void showSignupView() {
		setContentView(R.layout.uc_activity_signup);

		shadeLayout = (RelativeLayout) findViewById(R.id.rlShade);
		// The signup layout wires the shade, panel and link to different listener classes than the
		// login layout.
		shadeLayout.setOnClickListener(new GuestBindBackClickListener(this));
		shadeLayout.setBackgroundColor(getResources().getColor(
				R.color.deep_black_transparent));
		backgroundLayout = (RelativeLayout) findViewById(R.id.rlBackground);
		backgroundLayout.setOnClickListener(new GuestBindNoopClickListener(
				this));
		captchaLayout = (RelativeLayout) findViewById(R.id.rlLoginCaptcha);
		captchaImage = (ImageView) findViewById(R.id.ivCaptcha);
		captchaInput = (EditText) findViewById(R.id.etCaptCha);

		signupUsernameEdit = (EditText) findViewById(R.id.etSignupUsername);
		// Focus changes on the signup fields go to listeners that work with the matching OK icons
		// found below.
		signupUsernameEdit
				.setOnFocusChangeListener(new GuestBindUsernameIconHider(
						this));
		signupPasswordEdit = (EditText) findViewById(R.id.etSignupPassword);
		signupPasswordEdit.setTypeface(Typeface.DEFAULT);
		signupPasswordEdit
				.setOnFocusChangeListener(new GuestBindPasswordIconHider(this));
		signupButton = (Button) findViewById(R.id.btnSignup);
		signupButton.setOnClickListener(new GuestBindSubmitClickListener(this));
		loginLink = (TextView) findViewById(R.id.tvOpenLoginView);
		loginLink.setOnClickListener(new GuestBindCancelClickListener(this));

		usernameOkIcon = (ImageView) findViewById(R.id.ivSignupUsernameIsOK);
		passwordOkIcon = (ImageView) findViewById(R.id.ivSignupPasswordIsOK);
		AppController.logFlurryEvent("Account", "Bind", "Display");
	}

	@Override
	public final void showCaptcha(String imageUrl) {
		// Uses the login rows found by showLoginView, so it must come after that call. Each parent
		// must be a RelativeLayout for these casts to succeed.
		RelativeLayout.LayoutParams usernameParam = (RelativeLayout.LayoutParams) usernameLayout
				.getLayoutParams();
		// On a density-2.0 screen this sets a 20 + 0.5 = 40.5 → 40 px top margin. The 10 dp
		// margins below become 20 px.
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

		// The margins are set before the superclass shows the captcha.
		super.showCaptcha(imageUrl);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first, then the bind listener is told the user left.
		super.onBackPressed();
		GlobalRuntimeModel
				.getInstance()
				.getBindNotifyListener()
				.callback(UCGameSDKStatusCode.BIND_CLOSE,
						"用户离开游客绑定界面");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, and "type_login".equals(null) is false, so it opens the
		// signup view.
		openType = getIntent().getStringExtra("open_type");
		if ("type_login".equals(openType)) {
			showLoginView();
		} else {
			showSignupView();
		}
	}

}
