/*
 * Type token for converting a response body as a plain String.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken

class InvitForANoviceTypeToken : TypeToken<String>()
