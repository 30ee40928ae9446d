/*
 * Stand-in for Kongzue's OnWXLoginListener (com.kongzue.wechatsdkhelper.interfaces), which no
 * registry here serves: the outcome of a WeChat sign-in. returnCode sees the authorization code
 * first and returns true when it has taken it; otherwise onSuccess gets the code.
 */
package com.kongzue.wechatsdkhelper.interfaces;

public interface OnWXLoginListener {

    void onSuccess(String code);

    void onError(int errorStatus);

    boolean returnCode(String code);

    void onCancel();
}
