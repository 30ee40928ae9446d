/*
 * Adds the file at the upload coroutine's path as a multipart "file" part and names it by the
 * path's last segment.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest
import java.io.File

internal class UploadImpageBodyBuilder(
    private val outer: UploadImpageCoroutine
) : (BodyRequest) -> Unit {

    override fun invoke(request: BodyRequest) {
        // File name is the part after the last '/', or empty when the path has none
        val index = outer.path.lastIndexOf("/")
        // For "/sdcard/a.jpg" the name is "a.jpg", and for "a.jpg" it is empty.
        val filename = if (index != -1) outer.path.substring(index + 1) else ""
        request.param("file", filename, File(outer.path))
    }

}
