/*
 * Narrows selectAllGet to a MutableList<ExpressSearchModel> result, and its default empty block
 * adds no request settings.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.model.ExpressSearchModel
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun CoroutineScope.selectCourierNameGet(path: String, tag: Any?, noinline block: UrlRequest.() -> Unit = {}) : MutableList<ExpressSearchModel> {
	return selectAllGet<MutableList<ExpressSearchModel>>(path, tag, block)
}
