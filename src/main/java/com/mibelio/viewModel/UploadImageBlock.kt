package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

internal class UploadImageBlock(
  private val action: UploadImageAction
) : (BodyRequest) -> Unit {

  override fun invoke(p1: BodyRequest) {

  }

}
