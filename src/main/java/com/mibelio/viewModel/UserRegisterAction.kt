/*
 * Runs user registration as a coroutine step: it sends the constructor fields to
 * user/passwordgeneral on the IO dispatcher and stores the returned string in the view model's
 * userRegisterData.
 */
package com.mibelio.viewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

internal class UserRegisterAction(
  private val viewModel: UserViewModel,
  internal val password: String,
  internal val phone: String,
  internal val province: String,
  internal val city: String,
  internal val area: String,
  internal val enterprise: String,
  internal val invitationCode: String,
  internal val name: String,
  internal val zfPassword: String,
  internal val userRole: String,
) : suspend CoroutineScope.() -> Unit {

  override suspend operator fun invoke(scope: CoroutineScope) {
    val value = viewModel.userRegisterData
    // The fresh SupervisorJob makes the request's job its child instead of the scope's, while
    // await still suspends this call until the result arrives.
    val deferred = scope.async(Dispatchers.IO + SupervisorJob()) {
      UserRegisterGetBlock("user/passwordgeneral", null, UserRegisterRequestBlock(this@UserRegisterAction)).execute(this)
    }
    value.value = deferred.await()
  }

}
