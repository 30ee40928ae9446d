/*
 * Stand-in for RxLife-Coroutine's rxLifeScope (androidx.lifecycle; RxLife is not served here): a
 * scope bound to the owner's lifecycle, over lifecycleScope. launch runs the block on the main
 * thread, cancels it when the owner is destroyed, and logs a failure instead of crashing.
 */
package androidx.lifecycle

import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RxLifeScope(private val scope: CoroutineScope) {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("RxLifeScope", "coroutine failed", e)
        }
    }
}

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope(lifecycleScope)
