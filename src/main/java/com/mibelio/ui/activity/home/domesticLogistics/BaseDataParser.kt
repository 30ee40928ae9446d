/*
 * Concrete RxHttp parser type for responses wrapped in BaseData with an untyped payload.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import com.zensatra.base.entity.BaseData
import rxhttp.wrapper.parse.SimpleParser

class BaseDataParser : SimpleParser<BaseData<Any>>()
