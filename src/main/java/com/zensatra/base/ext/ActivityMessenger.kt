/*
 * Starts an activity for a result and delivers that result to a lambda instead of
 * onActivityResult. Every overload ends in the FragmentActivity one, which builds the intent with
 * putExtras, hands it to a new GhostFragment and adds that fragment. The fragment launches the
 * intent once attached and calls back when the result returns; a Fragment starter goes through its
 * host activity's fragment manager.
 */
package com.zensatra.base.ext

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 启动页面并以回调接收结果：通过一个不可见的 GhostFragment 转发 onActivityResult
 */
object ActivityMessenger {
    /** 每次启动自增，作为请求码 */
    var sRequestCode = 0

    inline fun <reified T : Activity> startActivityForResult(
        starter: FragmentActivity, vararg params: Pair<String, Any?>, noinline callback: (Intent?) -> Unit
    ) = startActivityForResult(starter, T::class.java, *params, callback = callback)

    inline fun <reified T : Activity> startActivityForResult(
        starter: Fragment, vararg params: Pair<String, Any?>, noinline callback: (Intent?) -> Unit
    ) = startActivityForResult(starter, T::class.java, *params, callback = callback)

    fun startActivityForResult(
        starter: Fragment, target: Class<out Activity>, vararg params: Pair<String, Any?>,
        callback: (Intent?) -> Unit
    ) = startActivityForResult(starter.requireActivity(), target, *params, callback = callback)

    fun startActivityForResult(
        starter: FragmentActivity, target: Class<out Activity>, vararg params: Pair<String, Any?>,
        callback: (Intent?) -> Unit
    ) {
        val intent = Intent(starter, target).putExtras(*params)
        val fragment = GhostFragment()
        // Pre-increment makes the first request code 1 and gives each launch a new one, so each
        // ghost fragment reacts only to its own result.
        fragment.init(++sRequestCode, intent, callback)
        starter.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
