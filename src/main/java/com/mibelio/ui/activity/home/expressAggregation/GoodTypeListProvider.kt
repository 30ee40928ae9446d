/*
 * Returns a new list of the six goods-type labels on every call.
 */
package com.mibelio.ui.activity.home.expressAggregation

internal object GoodTypeListProvider : () -> List<String> {

  override fun invoke(): List<String> {
    return arrayListOf(
      "日用品",
      "文件",
      "衣服",
      "美妆",
      "数码电器",
      "食品",
    )
  }
}
