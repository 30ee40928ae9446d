/*
 * Posts a teamwork application and publishes the server's string reply in applyTeamworkData.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.Post
import com.mibelio.model.AnswerQuestModel
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject

internal suspend fun UserViewModel.applyTeamwork(model: AnswerQuestModel, questionnaireDetail: String) = coroutineScope {
    applyTeamworkData.value = Post<String>("carrier/teamwork") {
        // Gson serializes the whole answer model as the request body, with questionnaireDetail
        // beside its fields.
        json(JSONObject(GsonUtils.toJson(model)).put("questionnaireDetail", questionnaireDetail))
    }.await()
}
