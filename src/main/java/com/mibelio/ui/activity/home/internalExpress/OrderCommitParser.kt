/*
 * Parses responses into BaseData<Any> using only SimpleParser's inherited behaviour.
 */
package com.mibelio.ui.activity.home.internalExpress

import com.zensatra.base.entity.BaseData

import rxhttp.wrapper.parse.SimpleParser

class OrderCommitParser : SimpleParser<BaseData<Any>>() {
}
