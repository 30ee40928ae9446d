/*
 * Fetches question/answer for the stored type, parses the reply as a list of AnswerModel and
 * stores it in model.queryQuestData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.AnswerModel
import kotlinx.coroutines.CoroutineScope

/**
 * 查询问题请求的任务类
 * @property model UserViewModel实例
 * @property type 问题类型
 */
private class QueryQuestTask(
    private val model: UserViewModel,
    private val type: String
) {
   /**
     * 执行查询问题的网络请求
     * @param scope 协程作用域
     */
    suspend fun run(scope: CoroutineScope) {
        // The list is assigned only after await returns, so an exception leaves queryQuestData
        // unchanged.
        model.queryQuestData.value = scope.Get<List<AnswerModel>>("question/answer", null) {
            param("type", type) // 设置问题类型参数
        }.await()
    }
}
