/*
 * TypeToken subclass that captures String as the converter's target type.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

internal class ShareOpenNewStringToken : TypeToken<String>()
