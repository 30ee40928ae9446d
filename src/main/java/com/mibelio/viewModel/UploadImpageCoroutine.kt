/*
 * The input of an image upload request, read by UploadImpageBodyBuilder: the image file's path.
 */
package com.mibelio.viewModel

internal class UploadImpageCoroutine(val path: String)
