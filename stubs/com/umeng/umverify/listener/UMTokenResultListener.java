/*
 * Stand-in for Umeng one-key login's UMTokenResultListener (com.umeng.umverify.listener), which
 * no registry here serves: the outcome of a login token request, as a JSON string.
 */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
