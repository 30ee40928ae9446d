/*
 * Fetches user/producesms for the stored category and phone, and stores the String reply in
 * model.producesmsData within the caller's coroutine scope.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import kotlinx.coroutines.CoroutineScope

/**
 * 生成短信数据请求的任务类
 * @property model UserViewModel实例
 * @property category 短信分类
 * @property phone 手机号
 */
private class ProducesmsTask(
    private val model: UserViewModel,
    private val category: String,
    private val phone: String
) {
               /**
     * 执行生成短信数据的网络请求
     * @param scope 协程作用域
     */
    suspend fun run(scope: CoroutineScope) {
        // await suspends run until the reply arrives; if it throws, the assignment never runs and
        // the previous value is kept.
        model.producesmsData.value = scope.Get<String>("user/producesms", null) {
            param("category", category) // 设置短信分类参数
            param("phone", phone) // 设置手机号参数
        }.await()
    }
}
