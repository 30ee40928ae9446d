/*
 * Returns a new mutable list of package type labels on each call.
 */
package com.mibelio.ui.activity.home.domesticLogistics

internal object BzTypeOptionProvider : () -> List<String> {
    override fun invoke(): List<String> {
        return mutableListOf("包裹", "箱子", "文件袋", "防水袋", "托盘", "其他", "布卷")
    }
}
