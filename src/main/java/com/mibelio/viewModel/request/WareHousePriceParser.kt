/*
 * Binds ResponseParser to WareHousePriceResponseModel, inheriting its code check and data
 * unwrapping.
 */
package com.mibelio.viewModel.request

import com.mibelio.model.home.response.WareHousePriceResponseModel
import com.mibelio.viewModel.rxhttp.ResponseParser

class WareHousePriceParser : ResponseParser<WareHousePriceResponseModel>()
