/*
 * Puts key-value pairs into an Intent and builds on that to start screens and return results.
 * Every start helper passes its pairs through putExtras, and the for-result variants go through
 * ActivityMessenger, so results arrive in a lambda.
 */
package com.zensatra.base.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * Intent 传参与页面跳转扩展
 */
@Suppress("UNCHECKED_CAST")
fun Intent.putExtras(vararg params: Pair<String, Any?>): Intent {
    // Branch order matters: Bundle and Parcelable match before ArrayList and Serializable, and any
    // ArrayList goes through putParcelableArrayListExtra, so its elements are expected to be
    // Parcelable. Types without their own branch, such as Short or Char, still pass as
    // Serializable; anything else throws.
    params.forEach { (key, value) ->
        when (value) {
            // A null value still creates the key, holding a null extra.
            null -> putExtra(key, null as Serializable?)
            is String -> putExtra(key, value)
            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is ArrayList<*> -> putParcelableArrayListExtra(key, value as ArrayList<Parcelable>)
            is Serializable -> putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    return this
}

/**
 * Renamed because it would otherwise clash with the extension's JVM signature.
 */
@JvmName("putExtrasTo")
fun putExtras(intent: Intent, vararg params: Pair<String, Any?>): Intent = intent.putExtras(*params)

/** 带结果关闭页面 */
fun Activity.finish(vararg params: Pair<String, Any?>) {
    // The result code is always RESULT_OK, even when no pairs are given.
    setResult(Activity.RESULT_OK, Intent().putExtras(*params))
    finish()
}

@JvmName("finishActivity")
fun finish(activity: Activity, vararg params: Pair<String, Any?>) = activity.finish(*params)

inline fun <reified T : Activity> Activity.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(this, T::class.java).putExtras(*params))

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(requireContext(), T::class.java).putExtras(*params))

inline fun <reified T : Activity> FragmentActivity.startActivityForResult(
    vararg params: Pair<String, Any?>, noinline callback: (Intent?) -> Unit
) = ActivityMessenger.startActivityForResult(this, T::class.java, *params, callback = callback)

inline fun <reified T : Activity> Fragment.startActivityForResult(
    vararg params: Pair<String, Any?>, noinline callback: (Intent?) -> Unit
) = ActivityMessenger.startActivityForResult(this, T::class.java, *params, callback = callback)
