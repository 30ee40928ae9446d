package com.mibelio.ui.activity.home.wmjc

import com.zensatra.base.entity.BaseData
import rxhttp.wrapper.parse.SimpleParser

/**
 * (WmjcOrderCommitActivity)'onActivityResult' 中使用的解析器
 */
 class WmjcOrderCommitActivityOnActivityResult1InvokeSuspendToClass1 :
SimpleParser<BaseData<Any>>()
