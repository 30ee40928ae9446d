/*
 * Stand-in for ElegantBus (cody.bus), which no registry here serves: named event channels over
 * LiveData. post() delivers on the main thread to the active observers of that name; an observer
 * only receives values posted after it subscribed.
 */
package cody.bus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class ElegantBus private constructor() {
    private val liveData = MutableLiveData<Pair<Int, Any>>()
    private var posted = 0

    fun post(value: Any) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = ++posted to value
        else Handler(Looper.getMainLooper()).post { post(value) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> observe(owner: LifecycleOwner, observer: ObserverWrapper<T>) {
        val since = posted
        liveData.observe(owner, Observer { (number, value) ->
            if (number > since) observer.onChanged(value as T)
        })
    }

    companion object {
        private val channels = HashMap<String, ElegantBus>()

        @JvmStatic
        @Synchronized
        fun getDefault(name: String): ElegantBus = channels.getOrPut(name) { ElegantBus() }

        /** The same channel; the type argument only names what its values are. */
        @JvmStatic
        @JvmName("getDefaultOf")
        fun <T> getDefault(name: String): ElegantBus = getDefault(name)
    }
}
