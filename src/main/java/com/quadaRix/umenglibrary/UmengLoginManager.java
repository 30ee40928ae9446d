/*
 * Drives third-party login through Umeng. A public login method stores the caller's listener in
 * the singleton, clears any saved authorization for the platform, then requests the user's
 * platform info. umengDeleteOauth and authorization are chained, so the info request starts from
 * the delete callback whether the delete succeeded or failed. Results reach the stored listener as
 * uid, openid, name and icon URL, or as a bare error; cancellation is not reported. Because the
 * listener lives in one shared field, a newer login call replaces the listener of a pending one.
 */
package com.quadaRix.umenglibrary;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;
import java.util.Map;

public class UmengLoginManager {
    private Context mContext;
    private static UmengLoginManager mInstance;
    /**
     * Set by qqLogin and weiXinLogin only; sinaLogin leaves it as is, so Sina results go to
     * whichever listener was set last, or to no one if none was set.
     */
    private onLoginListener mOnLoginListener;

    /**
     * Creates the shared instance on first use; the null check is repeated under the class lock so
     * a thread that waited on the lock reuses the instance another thread just built.
     */
    public static UmengLoginManager getInstance() {
        if (mInstance == null) {
            synchronized (UmengLoginManager.class) {
                if (mInstance == null) {
                    mInstance = new UmengLoginManager();
                }
            }
        }
        return mInstance;
    }


    public void qqLogin(Activity activity, onLoginListener onLoginListener) {
        mOnLoginListener = onLoginListener;
        // The QQ info request is started from the callbacks in umengDeleteOauth.
        umengDeleteOauth(SHARE_MEDIA.QQ, activity);
    }

    public void weiXinLogin(Activity activity, onLoginListener onLoginListener) {
        mOnLoginListener = onLoginListener;
        // No authorization call follows here; the WeChat info request is started from the
        // callbacks in umengDeleteOauth.
        if(isWeixinAvilible(activity)){
            umengDeleteOauth(SHARE_MEDIA.WEIXIN, activity);
        }else{
            // Without WeChat installed the user only sees a toast asking them to install it, and
            // the listener gets neither callback.
            Toast.makeText(activity, "没有安装微信客户端，请下载安装！", Toast.LENGTH_SHORT).show();
        }
    }

    public void sinaLogin(Activity activity) {
        umengDeleteOauth(SHARE_MEDIA.SINA, activity);
    }


    private void authorization(final SHARE_MEDIA platform, Activity context) {
        UMShareAPI.get(context).getPlatformInfo(context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) { }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Of the fields read from the platform's map, the listener receives uid, openid,
                // name and iconurl; a key the platform does not return comes through as null.
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
                if(mOnLoginListener!=null){
                    mOnLoginListener.onComplete(uid, openid, name, iconurl);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.e("syy", "onError======= " + "授权失败" + action + t.getMessage());
                if(mOnLoginListener!=null){
                    mOnLoginListener.onError();
                }
            }

            // Cancelling authorization notifies no one, so a caller waiting on the listener gets
            // no callback.
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }
        });
    }

    /**
     * Clears Umeng's saved authorization for the given platform; both the success and the error
     * callback then continue with authorization for the same platform, so the request proceeds
     * even when there was nothing to delete.
     */
    private void umengDeleteOauth(SHARE_MEDIA platform, Activity context) {
        UMShareAPI.get(context).deleteOauth(context, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                authorization(platform,context);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                authorization(platform,context);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        });
    }


    /**
     * 判断是否安装微信
     * @param context 上下文
     * @return 是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Linear scan that stops at the first package named exactly com.tencent.mm; an empty
            // or null list yields false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Implemented by callers of qqLogin and weiXinLogin; onError carries no detail, since the
     * cause is only written to the log.
     */
    public interface  onLoginListener{
        void onError();

        void onComplete(String uid, String openid, String name, String iconUrl);
    }

}
