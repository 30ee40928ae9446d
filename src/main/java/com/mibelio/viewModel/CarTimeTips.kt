/*
 * Fetches time tips for a user by sending a GET to car/order/timeTips with userId as a parameter,
 * then stores the parsed CarTipsModel list in carTimeTipsData.
 */
package com.mibelio.viewModel

import androidx.lifecycle.viewModelScope
import com.drake.net.Get
import com.mibelio.model.CarTipsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun UserViewModel.carTimeTips(userId: String) {
    viewModelScope.launch {
        carTimeTipsData.value = asyncAwait(userId)
    }
}

/**
 * 异步写法await()
 */
private suspend fun CoroutineScope.asyncAwait(userId: String) =
    Get<MutableList<CarTipsModel>>("car/order/timeTips") { param("userId", userId) }.await()
