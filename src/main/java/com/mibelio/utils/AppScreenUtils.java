/*
 * Converts between dp and px using the display density from a Context, and reads the default
 * display's pixel size through the WindowManager. The dialog helpers combine the two, giving a
 * share of the screen measured in dp.
 */
package com.mibelio.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Description：APP屏幕相关的尺寸获取
 */
public class AppScreenUtils {

    /**
     * 根据手机的分辨率从dp的单位 转成为px
     * 像素:pixels,英文简写px
     * 密度:dp,英文简写dpi
     */
    public static int dp2px(Context context, float dpVal) {
        // If reading the density throws, the value comes back unchanged, as if density were 1.
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 +
        // 0.5, so 28 px.
        float desity = 0;
        try {
            desity = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpVal;
        }
        return (int) (dpVal * desity + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = 0;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }

        // Same rounding in reverse: 100 px at density 3 gives 33.3 + 0.5, cast to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }


    public static int getPhoneWidthPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // With no WindowManager, the untouched new DisplayMetrics is read instead.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }


    /**
     * dialog宽度80%
     */
    public static int getDialogWidth(Context context) {
        // The pixel width is turned into dp before scaling, so the result is in dp: 1080 px at
        // density 3 is 360 dp, and 80% gives 288.
        return (int) (AppScreenUtils.px2dp(context, AppScreenUtils.getPhoneWidthPixels(context)) * 0.8f);
    }

    /**
     * dialog高度75%
     */
    public static int getDialogHeight(Context context) {
        // Same for height at 75%: 2340 px at density 3 is 780 dp, giving 585.
        return (int) (AppScreenUtils.px2dp(context, AppScreenUtils.getPhoneHeightPixels(context)) * 0.75f);
    }


}
