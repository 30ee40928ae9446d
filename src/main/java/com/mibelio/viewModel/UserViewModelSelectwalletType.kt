package com.mibelio.viewModel

import com.drake.net.reflect.TypeToken
import com.mibelio.model.UserWalletModel

/**
 * 查询钱包信息
 */
class UserViewModelSelectwalletType : TypeToken<UserWalletModel>()
