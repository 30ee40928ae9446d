/*
 * Usable as a postRequest block: it adds the stored phone and uuid headers and sends the model as
 * Gson JSON.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.app.App
import com.mibelio.model.AnswerQuestModel

/**
 * 申请合作请求的配置：添加请求头并以JSON提交申请信息
 * @param model 申请信息
 * @param questionnaireDetail 问卷调查详情
 */
class ApplyTeamworkBlock(
    private val model: AnswerQuestModel,
    private val questionnaireDetail: String
) : (BodyRequest) -> Unit {

    override fun invoke(receiver: BodyRequest) {
        receiver.addHeader("phone", App.phone)

        receiver.addHeader("uuid", App.uUid)
        // This changes the caller's model, which keeps this questionnaire after serialization.
        model.questionnaireDetail = questionnaireDetail
        receiver.json(GsonUtils.toJson(model))
    }

}
