/*
 * Stand-in for Net's scopeNetLife (androidx.lifecycle, from the Net library): runs the block in the
 * ViewModel's scope on the main thread; a failure other than cancellation is logged and shown to
 * the user as a toast of its message, as Net's default error handler does.
 */
package androidx.lifecycle

import android.util.Log
import android.widget.Toast
import com.drake.net.NetConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun ViewModel.scopeNetLife(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("Net", "request failed", e)
            Toast.makeText(NetConfig.app, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
        }
    }
