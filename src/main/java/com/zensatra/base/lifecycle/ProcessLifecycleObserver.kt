/*
 * Tracks whether the observed lifecycle is started: true after ON_START, false after ON_STOP, and
 * false until the observer is added to a Lifecycle.
 */
package com.zensatra.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * 监听应用前后台切换
 */
class ProcessLifecycleObserver : LifecycleObserver {
    var isForeground = false
        private set

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onForeground() {
        isForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onBackground() {
        isForeground = false
    }
}
