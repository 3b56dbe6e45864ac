/*
 * Holds app-wide keys, codes and effect names as static constants, plus a few stateless helpers
 * for starting screens, toggling password visibility and encoding bitmaps. Callers share these
 * values by reference, so a sender and a receiver of an extra must use the same constant for it to
 * match.
 */
package com.calrabex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.calrabex.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Description：<常量工具类><br>
 */
public class ConstantUtils {
    /**
     * The order state values are plain mutable statics rather than final constants, so any code
     * can reassign them for the whole process.
     */
    public static String ORDER_STAET_ALL = "";
    public static String ORDER_STAET_UNPAID = "state_new";
    public static String ORDER_STAET_PAID = "state_send";
    public static String ORDER_STAET_UNRECEIVED = "state_notakes";
    public static String TAG_FRAGMENT = "tag_fragment";
    public static final String KEY="key";
    //用户信息
    public static final String USERNAME="userName";
    public static final String PHONE="phone";
    public static final String USER_ID="userId";
    //start to FullImage
    public static final String START_ACTIVITY_FROM_CAPTURE ="start_activity_from_capture";
    /**
     * The receiving screen must read the tapped index from the "position" extra and the image list
     * from the "data" extra.
     */
    public static void startToFullImageActivity(Context context, int position, ArrayList<String>list){
        Intent intent = new Intent();
        intent.putExtra("position",position);
        intent.putStringArrayListExtra("data",list);
        context.startActivity(intent);
    }
    /**
     * MainActivity is launched first and then every other tracked activity is asked to finish,
     * with MainActivity.class passed as the one to keep.
     */
    public static void startMainActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
        ActivityManagers.getInstance().finishAllActivityExcept(MainActivity.class);
    }
    /**
     * HideReturnsTransformationMethod shows the text as typed and PasswordTransformationMethod
     * masks it. After the switch, the cursor is put after the last character.
     */
    public static void showOrHide(EditText editText, boolean isShow) {
        //记录光标位置
        int index = editText.getSelectionStart();
        if (isShow) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * Quality 100 is the highest JPEG or WEBP setting; PNG is lossless and ignores it. The whole
     * encoded image is held in memory before the array is returned.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(format, 100, baos);
        return baos.toByteArray();
    }


    public static final String MUSIC_EXTRA_AUDIOCLIP = "extra";
    public static final String MUSIC_EXTRA_LAST_AUDIOCLIP = "extra_last";
    // 选择视频时间与选择音乐时间相差阈值, 单位:微秒
    public final static long MUSIC_MIN_DURATION = 1000000;

    public static final float VIDEOVOLUME_DEFAULTVALUE = 1f;
    // 变速的视频音量放大倍数最大值
    public static final float VIDEOVOLUME_MAXVOLUMEVALUE = 2f;
    // 变速的视频音量seekBar最大值
    public static final int VIDEOVOLUME_MAXSEEKBAR_VALUE = 100;

    /**
     * Each group of codes has its own range (2001, 3001, 5001 and so on), so a code from one group
     * never equals a code from another.
     */
    public static final int RECORD_TYPE_PICTURE = 3001;
    public static final int RECORD_TYPE_VIDEO = 3002;

    public static final int EDIT_MODE_PHOTO_AREA_DISPLAY = 2001;
    public static final int EDIT_MODE_PHOTO_TOTAL_DISPLAY = 2002;

    public static final String SELECT_MUSIC_FROM = "select_music_from";
    public static final int SELECT_MUSIC_FROM_DOUYIN = 5001;
    public static final int SELECT_MUSIC_FROM_EDIT = 5002;


    /**
     * The effect and property names are plain strings, so any code that looks one up must match it
     * exactly, including case and spaces.
     */
    public final static String NO_FX = "None";
    // 颜色属性
    public final static String FX_COLOR_PROPERTY = "Color Property";
    // 颜色属性子项目
    public final static String FX_COLOR_PROPERTY_BRIGHTNESS= "Brightness";
    public final static String FX_COLOR_PROPERTY_CONTRAST = "Contrast";
    public final static String FX_COLOR_PROPERTY_SATURATION = "Saturation";
    // 2D变换
    public final static String FX_TRANSFORM_2D = "Transform 2D";
    // 2D变换子项目
    public final static String FX_TRANSFORM_2D_SCALE_X = "Scale X";
    public final static String FX_TRANSFORM_2D_SCALE_Y = "Scale Y";
    // 晕影
    public final static String FX_VIGNETTE = "Vignette";
    // 晕影子项目
    public final static String FX_VIGNETTE_DEGREE = "Degree";
    // 锐化
    public final static String FX_SHARPEN = "Sharpen";
    // 锐化子项目
    public final static String FX_SHARPEN_AMOUNT = "Amount";

}
