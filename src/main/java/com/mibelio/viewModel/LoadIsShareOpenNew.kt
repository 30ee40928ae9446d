/*
 * Asks the server whether sharing is open for the given type, and stores the Boolean answer in the
 * view model's isShareOpenData once the IO request finishes.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.loadIsShareOpenNew(viewModel: UserViewModel, type: String) {
    val scope = this
    val data = viewModel.isShareOpenData

    val request = { r: UrlRequest -> r.param("type", type) }
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()){
        executeGet<String>("is/share/new", block = request)
    }
    data.value = deferred.await()
}
