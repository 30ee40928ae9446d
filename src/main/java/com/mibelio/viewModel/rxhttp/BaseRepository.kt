/*
 * Base of the RxHttp repositories. getData hands on a BaseData reply; a null one (tryAwait gives
 * null when the request fails) becomes a failed BaseData, so the caller still gets an error.
 */
package com.mibelio.viewModel.rxhttp

import com.zensatra.base.entity.BaseData

open class BaseRepository {
    @Suppress("UNCHECKED_CAST")
    fun <T> getData(data: BaseData<T>?): BaseData<T> = data ?: BaseData("-1", "请求失败", null as T)
}
