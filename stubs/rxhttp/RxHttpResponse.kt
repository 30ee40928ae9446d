/*
 * Stand-in for the toResponse extension that RxHttp 2.x's annotation processor generates, in the
 * package rxhttp that some callers import it from: the same as rxhttp.wrapper.param.toResponse.
 */
package rxhttp

import com.mibelio.viewModel.rxhttp.ResponseParser
import rxhttp.wrapper.param.RxHttp

inline fun <reified T : Any> RxHttp.toResponse(): IAwait<T> = toParser(object : ResponseParser<T>() {})
