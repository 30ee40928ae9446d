/*
 * Captures the full generic type InternalExpressResponseModel for the converter's onConvert call.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.InternalExpressResponseModel

class InternalExpressResponseTypeToken : TypeToken<InternalExpressResponseModel>()
