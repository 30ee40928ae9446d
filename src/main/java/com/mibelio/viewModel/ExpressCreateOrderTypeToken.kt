package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.ExpressCreateOrderModel

/**
 * 国内快递下单
 */
class ExpressCreateOrderTypeToken : TypeToken<ExpressCreateOrderModel>()
