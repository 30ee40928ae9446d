/*
 * Captures the String type for converting the role update response.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class UpdateUserRoleTypeToken() : TypeToken<String>()
