package com.zensatra.base.model

/**
 * 通用的数据结构
 */
class Response<T>(val code: String = "-1",
                  val status: Int = -1,
                  val message: String? = null,
                  val msg: String? = null,
                  val data: T? = null)
