/*
 * Starts WeChat and Alipay payments from an Activity and keeps one listener per channel on a
 * shared instance. WeChat builds a PayReq from order data and hands it to the WeChat app. Alipay
 * runs payV2 on a new thread and posts the result map to a Handler. That Handler then reports
 * success or failure to whichever Alipay listener the singleton holds at that moment.
 */
package com.mibelio.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mibelio.model.PaySelectModel;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayManager {

    public static PayManager instance;
    /**
     * Lazily creates the shared instance, so listeners and the WeChat API stored by one caller are
     * seen by the next.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private static final int SDK_PAY_FLAG = 1;
    private WeakReference<Activity> mActivityWeakReference;
    private WeiXinPayListener mWeiXinPayListener;
    private AliPayListener mAliPayListener;
    private IWXAPI msgApi;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs
     * PayManager, where Alipay results are delivered.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // The listener is read at delivery time, so one cleared with clearListener
                    // before the result arrives gets no call.
                    PayManager.AliPayListener aliPayListener = PayManager.getInstance().getAliPayListener();
                    // Only the status string "9000" counts as success; any other or missing status
                    // reports false.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if(aliPayListener != null){
                            aliPayListener.onPay(true);
                        }
                    } else {
                        if(aliPayListener != null){
                            aliPayListener.onPay(false);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    public void PayWeiXin(final Activity mActivity, PaySelectModel.WeiXinData data, WeiXinPayListener mWeiXinPayListener) {
        mActivityWeakReference = new WeakReference<>(mActivity);
        this.mWeiXinPayListener = mWeiXinPayListener;
        Activity activity = mActivityWeakReference.get();
        if (activity != null) {
            // Created once with the first order's app id and reused on later calls.
            if (msgApi == null) {
                msgApi = WXAPIFactory.createWXAPI(activity, data.getAppid());
            }
            boolean support = msgApi.isWXAppInstalled();
            if (support) {
                PayReq request = new PayReq();
                request.appId = data.getAppid();
                request.partnerId = data.getPartnerid()+"";
                request.prepayId= data.getPrepayid();
                request.nonceStr= data.getNoncestr();
                request.timeStamp= data.getTimestamp()+"";
                request.packageValue = "Sign=WXPay";
                request.sign= data.getSign();
                msgApi.registerApp(data.getAppid());
                // After sendReq this class never calls the WeChat listener; it stays stored and
                // reachable through getWeiXinPayListener.
                msgApi.sendReq(request);
            } else {
                if(mWeiXinPayListener != null){
                    mWeiXinPayListener.onPay(false);
                }
                Toast.makeText(activity,"没有安装微信客户端，请下载安装！",Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void PayAli(final Activity mActivity,final String orderInfo, PayManager.AliPayListener mAliPayListener) {
        this.mAliPayListener = mAliPayListener;
        mActivityWeakReference = new WeakReference<>(mActivity);
        // When Alipay is missing, the listener is told false at once and a toast is shown.
        if (checkAliPayInstalled(mActivity)) {
            if (mActivityWeakReference.get() != null) {
                final Activity activity = mActivityWeakReference.get();
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 is called on the worker thread; its map is posted to mHandler, so
                        // the listener runs on the Handler's thread instead.
                        PayTask aLiPay = new PayTask(activity);
                        Map<String, String> result = aLiPay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread thread = new Thread(payRunnable);
                thread.start();
            }
        } else {
            mAliPayListener.onPay(false);
            Toast.makeText(mActivity,"没有安装支付宝客户端，请下载安装！",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Both listeners become null, so pending results are dropped.
     */
    public void clearListener() {
        this.mAliPayListener = null;
        this.mWeiXinPayListener = null;
    }

    public  boolean checkAliPayInstalled(Context context) {

        // A null resolved component for the alipays scheme means no installed app can open it,
        // which is treated as Alipay not installed.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public interface WeiXinPayListener {
        void onPay(boolean succeed);
    }

    public PayManager.WeiXinPayListener getWeiXinPayListener() {
        return mWeiXinPayListener;
    }

    public PayManager.AliPayListener getAliPayListener() {
        return mAliPayListener;
    }

    public interface AliPayListener {
        void onPay(boolean succeed);
    }

}
