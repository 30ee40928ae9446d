/*
 * Stand-in for RxLife-Coroutine's getRxLifeScope() (androidx.lifecycle), the function form of
 * rxLifeScope. It lives in its own file so that its JVM name does not clash with the property's
 * getter.
 */
package androidx.lifecycle

fun LifecycleOwner.getRxLifeScope(): RxLifeScope = rxLifeScope
