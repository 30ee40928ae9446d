/*
 * Wraps an AMapLocationClient as an RxJava Observable that emits every location callback while
 * subscribed. Subscribing installs a Listener, hands it to the observer as its Disposable, and
 * then starts the client. Disposing stops and destroys the client. The stream never completes or
 * errors, so it ends only when the subscriber disposes.
 */
package com.mibelio.utils

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class LocationObservable(private val client: AMapLocationClient) :
    Observable<AMapLocation>() {

    override fun subscribeActual(observer: Observer<in AMapLocation>) {
        val listener = Listener(client, observer)
        observer.onSubscribe(listener)
        client.setLocationListener(listener)
        client.startLocation()
    }

    internal class Listener(
        private val client: AMapLocationClient,
        private val observer: Observer<in AMapLocation>
    ) : MainThreadDisposable(), AMapLocationListener {

        override fun onDispose() {
            client.stopLocation()
            client.onDestroy()
            client.setLocationListener(null)
        }

        override fun onLocationChanged(aMapLocation: AMapLocation) {
            // Drops callbacks that arrive after disposal.
            if (isDisposed) {
                return
            }

            if (aMapLocation.errorCode == 0) {
                observer.onNext(aMapLocation)
            } else {
                observer.onNext(aMapLocation)
            }
        }
    }
}
