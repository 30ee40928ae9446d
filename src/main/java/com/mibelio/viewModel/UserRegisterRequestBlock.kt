/*
 * Fills the registration request with form parameters, taking the action's fields by name and
 * adding fixed values for category, os and usType.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

internal class UserRegisterRequestBlock(
  private val action: UserRegisterAction
) : (BodyRequest) -> Unit {

  override fun invoke(p1: BodyRequest) {
    // These fixed codes are sent unchanged for every registration, whatever the action holds.
    p1.param("category", "1")
    p1.param("password", action.password)
    p1.param("os", "0")
    p1.param("phone", action.phone)
    p1.param("usType", "1")
    p1.param("province", action.province)
    p1.param("city", action.city)
    p1.param("area", action.area)
    p1.param("enterprise", action.enterprise)
    p1.param("invitationCode", action.invitationCode)
    p1.param("name", action.name)
    p1.param("zfPassword", action.zfPassword)
    p1.param("userRole", action.userRole)
  }

}
