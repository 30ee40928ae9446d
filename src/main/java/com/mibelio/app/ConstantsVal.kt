/*
 * Fixed values the app shares: the service phone, the app name, web page and download links, share
 * settings and SDK keys. Keys, secrets and links are placeholders (their values are not in the
 * code); the version check is the Net path Api names.
 */
package com.mibelio.app

import android.content.Context
import com.mibelio.R

object ConstantsVal {
    const val phone = "400-000-0000"
    const val userProtocol = "YOUR_USER_PROTOCOL_URL"
    const val privacyPolicy = "YOUR_PRIVACY_POLICY_URL"
    const val userSafeHtml = "YOUR_USER_SAFE_URL"
    const val transportHtml = "YOUR_TRANSPORT_URL"
    const val reminderHtml = "YOUR_CANCEL_ACCOUNT_REMINDER_URL"
    const val shareUrl = "YOUR_SHARE_URL"
    const val shareLogo = "YOUR_SHARE_LOGO_URL"
    const val couponGiveShareUrl = "YOUR_COUPON_GIVE_SHARE_URL"
    const val apkUrl = "YOUR_APK_URL"
    const val CYSApkUrl = "YOUR_CARRIER_APK_URL"
    const val umengKey = "YOUR_UMENG_APP_KEY"
    const val wxKey = "YOUR_WECHAT_APP_ID"
    const val wxSecret = "YOUR_WECHAT_APP_SECRET"

    /** Authority of the FileProvider that shares files with WeChat. */
    const val wxProvider = "com.mibelio.fileprovider"
    const val copyRight = "Copyright © 货运管家"

    fun getAppName(context: Context): String = context.getString(R.string.app_name)

    /** The user role sent by the phone-number logins: a shipper. The code has no value; "1" is a placeholder. */
    fun getBoss() = "1"

    fun getShareUrl() = shareUrl

    fun getShareLogo() = shareLogo

    fun couponRule() = "YOUR_COUPON_RULE_URL"

    fun couponGiftRule() = "YOUR_COUPON_GIFT_RULE_URL"

    fun checkVersion() = Api.checkVersion
}
