/*
 * Keeps MutableList<GoodsTypeModel> as a runtime type for decoding the response.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.GoodsTypeModel

internal class GoodsTypeListTypeToken : TypeToken<MutableList<GoodsTypeModel>>()
