/*
 * Runs an image upload as a coroutine step: it posts the file at path to user/uploadimpage on the
 * IO dispatcher and stores the returned string in the view model's uploadimpageData.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class UploadImageAction(
  private val viewModel: UserViewModel,
  internal val path: String
) : suspend CoroutineScope.() -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    val value = viewModel.uploadimpageData
    // A fresh SupervisorJob makes the request's job a child of that job rather than of scope.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
      UploadImagePostBlock("user/uploadimpage", null, UploadImageBlock(this@UploadImageAction))
        .execute(this)
    }
    value.value = deferred.await()
  }

}
