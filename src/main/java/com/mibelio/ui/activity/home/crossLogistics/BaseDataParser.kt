/*
 * RxHttp parser that reads responses as BaseData wrapping an untyped payload.
 */
package com.mibelio.ui.activity.home.crossLogistics

import com.zensatra.base.entity.BaseData
import rxhttp.wrapper.parse.SimpleParser

class BaseDataParser: SimpleParser<BaseData<Any>>()
