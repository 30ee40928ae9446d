package com.mibelio.utils

/**
 * @Description: 公共数据
 */

object commonParam
