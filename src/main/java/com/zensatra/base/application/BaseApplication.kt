/*
 * Keeps one process-wide list of live activities, so any code can close every screen, or every
 * screen of one class, without holding references to them. The list only fills once
 * registerActivityListener has run: it adds each activity when created and drops it when
 * destroyed, so activities created before registration never appear in it.
 */
package com.zensatra.base.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Application 基类：记录打开中的 Activity，供按类关闭或全部关闭
 */
open class BaseApplication : Application() {

    fun registerActivityListener() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    companion object {
        private val activities = mutableListOf<Activity>()

        /** 关闭某一类的所有 Activity */
        @JvmStatic
        fun finishAct(cls: Class<*>) {
            // Compares exact runtime classes, so instances of a subclass of cls stay open.
            activities.filter { it.javaClass == cls }.forEach { it.finish() }
        }

        /** 关闭所有 Activity */
        @JvmStatic
        fun finishAllActivity() {
            activities.toList().forEach { it.finish() }
        }
    }
}
