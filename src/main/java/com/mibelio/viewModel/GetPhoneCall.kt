/*
 * Starts a GET on the receiver scope and suspends for the YMongModel result; a failed request
 * throws from await.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.drake.net.request.UrlRequest
import com.mibelio.model.YMongModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getPhoneCall(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): YMongModel {
    val result = Get<YMongModel>(path, tag, block).await()
    return result
}
