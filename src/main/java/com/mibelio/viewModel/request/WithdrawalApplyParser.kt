/*
 * Uses RxHttp's SimpleParser to read the whole BaseData body, without ResponseParser's code check.
 */
package com.mibelio.viewModel.request

import com.zensatra.base.entity.BaseData
import rxhttp.wrapper.parse.SimpleParser

class WithdrawalApplyParser : SimpleParser<BaseData<Any>>()
