/*
 * Gathers static Android helpers for a Cocos2d-x game: network checks, screen and OS details, and
 * a device ID built from the Android ID, IMEI and build fields, plus declarations of methods whose
 * bodies are native code. The network and screen methods take their context from
 * Cocos2dxActivity.getContext(), so they need that activity to exist, and the screen method also
 * casts it to Activity. getDeviceId calls getAndroidId, then getImei and getPseudoId when it falls
 * back. The only mutable state is the multi-touch flag.
 */
package com.brilavio.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Util {
    public static int eAndroidConfig_IABKey = 0;
    public static int eAndroidConfig_SENDER_ID = 1;
    public static int eAndroidConfig_tapjoyAppID = 2;
    public static int eAndroidConfig_tapjoySecretKey = 3;

    /**
     * Starts true; enableMultiTouch overwrites it, with no synchronization between threads.
     */
    public static boolean s_bMultiTouchEnabled = true;
    public static void enableMultiTouch(boolean bEnable)
    {
        s_bMultiTouchEnabled = bEnable;
    }

    /**
     * Convert four bytes in the specified byte array to a int.
     * @param p_input specified byte array
     * @param p_inputOffset start index in the specified byte array
     * @return the converted int
     */
    public static int byteArrayToInt(final byte[] p_input, final int p_inputOffset) {
        // Reads bytes big-endian, so {0x01,0x02,0x03,0x04} gives 0x01020304. Masking with 0xFF
        // stops negative bytes from sign-extending, and a first byte of 0x80 or more makes the
        // result negative. The offset plus 3 must lie inside the array, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int t_ret = 0;
        for (int i = 0; i < 4; ++i) {
            t_ret += (p_input[i + p_inputOffset] & 0xFF) << ((4 - 1 - i) * 8);
        }
        return t_ret;
    }

    public static boolean isNetworkConnect() {
        Context context = Cocos2dxActivity.getContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Scans every network type and returns true as soon as any is CONNECTED; it returns false
        // if the service or the list is missing.
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) { return true; }
                }
            }
        }
        return false;
    }

    // check Wi-Fi is connected?
    public static boolean isWifiConnect() {
        Context context = Cocos2dxActivity.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Looks only at the Wi-Fi network, so a connected mobile network still gives false.
            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetInfo != null) {
                if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
                else {
                    return false;
                }
            }
        }
        return false;
    }

    public static String getOsVersion() {
        // Gives the API level and the release joined by a comma, such as 30,11.
        return android.os.Build.VERSION.SDK_INT + "," + android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceMode() {
        return android.os.Build.MODEL;
    }

    public static int getDevicePixel() {
        DisplayMetrics t_metric = new DisplayMetrics();
        Activity t_act = (Activity) Cocos2dxActivity.getContext();
        t_act.getWindowManager().getDefaultDisplay().getMetrics(t_metric);

        short t_w = (short) t_metric.widthPixels;
        short t_h = (short) t_metric.heightPixels;

        // width in the high 16 bits, height in the low 16 bits
        int t_ret = t_w << 16 | t_h;
        // Each side is cut to 16 bits first. For 1080 by 1920 this returns (1080 << 16) | 1920,
        // which is 0x04380780; width comes back with >> 16 and height with & 0xFFFF.
        return t_ret;
    }


    // get IMEI code, or null if it can't be read
    public static String getImei(Context context) {
        String strImei = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // Needs phone-state permission; without it the SecurityException is printed and
                // null is returned, as it is when there is no telephony service.
                strImei = telephonyManager.getDeviceId();
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return strImei;
    }

    // get pseudo device code built from the Build fields
    public static String getPseudoId() {
        // Each digit is one build string's length modulo 10, so a BRAND of google (6 letters)
        // makes the second digit after the 35 prefix a 6. The result is 15 characters and is the
        // same on identical builds, so it does not tell such devices apart.
        String strDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
                + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
                + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13
        // digits
        return strDevIDShort;
    }

    /**
     * get Android ID code
     *
     * @return android ID return null if failed to get the ID
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * get uni device id: the Android ID, or, if that is missing or invalid,
     * part of the md5 of IMEI and pseudo id
     *
     * @param context
     * @return uni device id
     */
    public static String getDeviceId(Context context) {
        String strAndroidId = getAndroidId(context);
        // Falls back when the Android ID is null, empty or equal to the one fixed value listed
        // here.
        if (strAndroidId == null || strAndroidId.length() <= 0 || "9774d56d682e549c".equals(strAndroidId)) {
            String strImei = getImei(context);
            String strPseudoId = getPseudoId();

            StringBuilder sb = new StringBuilder();
            // The IMEI is optional; without it only the pseudo ID is hashed, so devices with equal
            // build fields get the same result.
            if (strImei != null) {
                sb.append(strImei);
            }
            sb.append(strPseudoId);

            strAndroidId = sb.toString();
            try {
                // Produces a 16-byte MD5 digest of the joined IMEI and pseudo ID.
                MessageDigest m = MessageDigest.getInstance("MD5");
                m.update(strAndroidId.getBytes(), 0, strAndroidId.length());
                byte p_md5Data[] = m.digest();

                sb.delete(0, sb.length());
                int i;
                int t_b;
                // Turns each byte into two lowercase hex digits, padding values 0 to 15 with a
                // leading 0, so the string is exactly 32 characters.
                for (int offset = 0; offset < p_md5Data.length; offset++) {
                    i = p_md5Data[offset];
                    t_b = (i & 0xFF);
                    if (t_b <= 0xF) // 0x0F
                    {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(t_b));
                }

                // delete the last 8 hex chars
                sb.delete(24, sb.length());
                // delete the first 8 hex chars
                sb.delete(0, 8);
                // The two deletes keep characters 8 to 23, so the fallback ID is 16 uppercase hex
                // digits from the middle of the hash.
                strAndroidId = sb.toString().toUpperCase();
            }
            catch (Exception e) {
                // If hashing throws, the unhashed IMEI plus pseudo ID string is returned instead.
                e.printStackTrace();
            }
        }
        return strAndroidId;
    }


    /**
     * These bodies live in native code, which must be registered before the first call, or an
     * UnsatisfiedLinkError is thrown.
     */
    public static native byte[] nativeDecFile(String fileName);
    public static native void nativeSendReceipt(String sku, String orderId, String token);
    public static native void nativePurchaseItem(boolean success, int request_code, int response_code);
    public static native void nativePurchaseError(int code);
    public static native void nativeProductListRecv(String[] productIDs, String[] productDetails);
    public static native void nativeSetIABState(int state);

    public static native void nativeSetDeviceId(String strDeviceId);
    public static native void nativeUpdateDownloadInfo(String product_name, String newest_version, int startDownload, int percent);
    public static native void nativeUpdateDownloadState(int state);
    public static native void nativeProcessDmp(String token, String name, String stat);

    public static native void nativeOnLogin(String uid, String sessionid);
    public static native void nativeOnLogout();


    public static native String nativeGetAndroidConfig(int config);
    public static native void nativeUpdateGcmRegId(String strRegId);


    public static native void nativeOnFacebookConnect(String tocken,String userid);
    public static native void nativeOnFacebookDisconnect();
    public static native void nativeOnFacebookShareResult(int bSuccess);

}
