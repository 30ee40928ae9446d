/*
 * Keeps the generic type List<MonthAccountModel> at runtime, so responses can be parsed as lists.
 */
package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.MonthAccountModel

class MonthAccountTypeToken : TypeToken<List<MonthAccountModel>>()
