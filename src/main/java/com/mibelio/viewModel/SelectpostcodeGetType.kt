/*
 * Captures PostCodeModel as a reusable reflected type through an anonymous TypeToken subclass.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.PostCodeModel

val SelectpostcodeGetType = object : TypeToken<PostCodeModel>() {}
