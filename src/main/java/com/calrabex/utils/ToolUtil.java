/*
 * Static helpers used across the app: splitting text into fixed-size chunks and encrypting each
 * one, opening the phone dialer, holding the logged-in user and token, reading the app version,
 * checking mobile numbers, and formatting microsecond durations. The user field, filled by
 * initUserData, decides what getToken returns; hasLogin instead reads the stored "key" preference.
 */
package com.calrabex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.calrabex.bean.UserInfo;
import com.calrabex.dao.UserDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtil {

    private static final double TIMEBASE = 1000000;

    /**
     * RSA-encrypts the text in blocks of 117 characters and concatenates the results
     */
    public static String splist(StringBuilder sBuild) {
        StringBuilder result = new StringBuilder("");
        String str_json = sBuild.toString();
        String[] getlist = str_split(str_json, 117);
        try {
            for (String s : getlist) {
                String tstr = RsaUtils.base64Encrypted(s);
                result.append(tstr);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return result.toString();
    }

    /**
     * Returns ceil(length / len) pieces, and only the last one can be shorter. For example, 250
     * characters with len 117 gives 3 pieces: 0–117, 117–234 and 234–250 (16 characters). An empty
     * string gives an empty array.
     */
    public static String[] str_split(String str, int len) {
        int l = str.length();
        int count = (l + len - 1) / len;
        String[] list = new String[count];
        for (int i = 0; i < l; i += len) {
            int sLen = l - i;
            if (sLen > len) {
                sLen = len;
            }
            int j = i / len;
            list[j] = str.substring(i, i + sLen);
        }
        return list;
    }


    /**
     * 打开系统拨号,并指定拨打的电话号码
     */
    public static void dialPhone(Context context, String phone) {

        // Only null is rejected here; an empty string still opens the dialer. ACTION_DIAL fills in
        // the number but does not place the call.
        if (phone != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // This flag is required when the context is not an Activity, such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtil.Companion.toast(context, "电话号码不能为空");
        }
    }

    /**
     * This is null until initUserData loads it from UserDao.
     */
    public static UserInfo user;

    public static void initUserData() {
        user = UserDao.queryUser();
    }

    public static String token = "";

    public static void setToken(String token) {
        ToolUtil.token = token;
    }

    /**
     * Once a user is loaded, the user's key overwrites the token, so a value given to setToken is
     * returned only while user is null.
     */
    public static String getToken() {
        if (null != user)
            token = user.getKey();

        return token;
    }

    public static boolean hasLogin() {
        return !TextUtils.isEmpty((String) SharedPreferencesUtil.getData("key", ""));
    }

    public static String getVersionCode(Context ctx) {

        PackageManager manager = ctx.getPackageManager();
        String versionCode = "";
        try {
            // If the package lookup fails, the result stays "".
            versionCode = "" + manager.getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context ctx) {

        PackageManager manager = ctx.getPackageManager();
        String versionName = "";
        try {
            versionName = manager.getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static boolean isTelPhone(String mobiles) {

        // The length is checked first, so the regex only runs on 11-character strings that start
        // with 1.
        if (mobiles == null || mobiles.length() != 11) {
            return false;
        }
        String telRegex = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";
        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);

        return m.matches();
    }

    public static String formatUsToString2(long useconds) {

        long s = useconds;

        // Microseconds are rounded to the nearest whole second. For example, 3,725,600,000 µs is
        // 3725.6 s, which rounds to 3726 and gives h=1, m=2, t=6, so the result is "01时02分06秒".
        int s2 = (int) (s / TIMEBASE + 0.5);
        int d = s2 / 3600 / 24;
        int h = (s2 % (3600 * 24)) / 3600;
        int m = (s2 % 3600) / 60;
        int t = (s2 % 60);

        // Exactly zero returns "00:00", but a nonzero value under half a second falls through and
        // returns "00分00秒".
        if (s == 0) {
            return "00:00";
        } else {

            if (d > 0) {
                return String.format("%02d天%02d时%02d分%02d秒", d, h, m, t);
            } else if (h > 0) {
                return String.format("%02d时%02d分%02d秒", h, m, t);
            } else {
                return String.format("%02d分%02d秒", m, t);
            }
        }
    }

    public static String formatUsToString3(long useconds) {

        String ret;
        // Unlike formatUsToString2, whole seconds are truncated here and only the seconds part
        // keeps tenths. For example, 65,300,000 µs gives m=1 and t=5.3, so the result is
        // "01:05.3".
        double s = useconds / TIMEBASE;

        int s2 = (int) (s);
        int h = s2 / 3600;
        int m = (s2 % 3600) / 60;
        double t = (s % 60);

        if (h > 0) {
            ret = String.format("%02d:%02d:%04.1f", h, m, t);
        } else if (m > 0) {
            ret = String.format("%02d:%04.1f", m, t);
        } else {
            // Below one minute only the seconds are shown, such as "4.5" or "12.0".
            if (t >= 10)
                ret = String.format("%4.1f", t);
            else
                ret = String.format("%3.1f", t);
        }

        return ret;
    }
}
