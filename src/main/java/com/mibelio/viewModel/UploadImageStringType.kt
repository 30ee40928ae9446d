/*
 * Type token telling the converter to decode the upload response as String.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

internal class UploadImageStringType : TypeToken<String>()
