/*
 * Keeps InternalExpressResponseModel as a runtime type for decoding price responses.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

internal class InternalExpressResponseTypeToken : TypeToken<InternalExpressResponseModel>()
