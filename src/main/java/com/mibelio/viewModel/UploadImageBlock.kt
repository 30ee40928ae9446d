/*
 * Attaches the file at the action's path to the upload request as the part named image.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest
import java.io.File

internal class UploadImageBlock(
  private val action: UploadImageAction
) : (BodyRequest) -> Unit {

  override fun invoke(p1: BodyRequest) {
    p1.addFile("image", File(action.path))
  }

}
