/*
 * Starts a GET on the receiver scope, applying the optional block to the UrlRequest. It then
 * suspends until the message notification list arrives; a failed request throws from await.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.drake.net.request.UrlRequest
import com.mibelio.model.MessageNotificationModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.getMessageNotificationCall(
    path: String,
    tag: Any?,
    block: (UrlRequest.() -> Unit)?
): List<MessageNotificationModel> {
    val result = Get<List<MessageNotificationModel>>(path, tag, block).await()
    return result
}
