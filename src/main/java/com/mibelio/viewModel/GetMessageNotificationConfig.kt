/*
 * Makes a GET request decode its response into a list through GsonListConvert.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

internal object GetMessageNotificationConfig : Function1<UrlRequest, Unit> {
    override fun invoke(it: UrlRequest) {
        it.converter = GsonListConvert()
    }
}
