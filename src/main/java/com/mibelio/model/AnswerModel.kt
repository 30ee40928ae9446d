/*
 * Holds one question with its answer options, plus mutable fields that record what the user chose
 * or typed.
 */
package com.mibelio.model

/**
 * singleIndex starts at -1 to mean no single choice has been made yet; the other two start empty.
 */
data class AnswerModel(
    val answerList: List<Answer>,
    val q_id: Int,
    val q_open: Int,
    val q_project: Int,
    val q_sort: Int,
    val q_topic: String,
    val q_topic_type: Int,
    val q_type: Int,
    val q_user_id: Int,
    // 这里自定义字段
    var singleIndex: Int = -1,//单选的选项
    var mutileIndex: MutableList<Int> = mutableListOf(),//多选的选项
    var userAnswer: String = ""//用户自己输入的答案
) {
    /**
     * Each option repeats the q_id of its question.
     */
    data class Answer(
        val answer: String,
        val answer_id: Int,
        val q_id: Int
    )
}
