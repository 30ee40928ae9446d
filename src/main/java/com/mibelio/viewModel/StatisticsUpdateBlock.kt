/*
 * Singleton function object with the (BodyRequest) -> Unit shape of request blocks.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

/**
 * 上传统计信息
 */
internal object StatisticsUpdateBlock : (BodyRequest) -> Unit {
    override fun invoke(request: BodyRequest) {

    }

}
