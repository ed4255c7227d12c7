/*
 * Base activity for screens with a captcha. showCaptcha reveals the captcha area and attaches a
 * tap listener to the image, then calls loadCaptcha. loadCaptcha blanks the image, shows the
 * spinner and fetches a new image on a background thread, and downloadCaptchaImage performs the
 * HTTP fetch. Nothing here sets captchaLayout, captchaImage or progressBar, so subclasses must
 * assign them before these methods run.
 */
package cn.uc.gamesdk.ar.component.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.ar.R;
import cn.uc.gamesdk.ar.config.Constants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UCCaptchaActivity extends BaseActivity {

    protected EditText captchaInput;
    protected ImageView captchaImage;
    protected String captchaId;
    protected Bitmap captchaBitmap;
    protected ProgressBar progressBar;
    protected RelativeLayout captchaLayout; // 验证码的layout
    protected Handler handler;

    public final ImageView getCaptchaImage() {
        return captchaImage;
    }

    /**
     * 显示输入验证码
     */
    public void showCaptcha(String captchaId) {
        captchaLayout.setVisibility(View.VISIBLE);
        captchaImage.setOnClickListener(new CaptchaClickListener(this));

        loadCaptcha(captchaId);
    };

    public final ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Disabling the image blocks further taps while a load is in flight. The blank white image and
     * the spinner fill the slot until the loader thread is done.
     */
    public final void loadCaptcha(String captchaId) {
        this.captchaId = captchaId;
        captchaImage.setEnabled(false);
        captchaImage.setImageResource(R.color.white);
        progressBar.setVisibility(View.VISIBLE);
        final String requestUrl = Constants.serverUrl + "/center/captcha?captchaid=" + captchaId;
        // The network fetch runs on a new thread so it does not block the UI thread.
        new Thread(new CaptchaLoader(this, requestUrl)).start();
    }

    /**
     * This is a blocking call with 5000 ms connect and read timeouts. On any exception it returns
     * the bundled refresh-captcha drawable, so the caller gets that image instead of an error.
     */
    public final Bitmap downloadCaptchaImage(String imageURL) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.uc_refresh_captcha_img);
        }
        return bitmap;
    }

    public final void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new CaptchaHandler(this);
    }
}
