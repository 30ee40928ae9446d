package com.zensatra.base.model

import androidx.lifecycle.ViewModel

/**
 * ViewModel 基类，请求由 launchVmList / launchVmRequest 在 viewModelScope 中发起
 */
open class BaseViewModel : ViewModel()
