/*
 * Stand-in for the toResponse extension that RxHttp 2.x's annotation processor generates in
 * rxhttp.wrapper.param from the app's parser com.mibelio.viewModel.rxhttp.ResponseParser: the
 * response is parsed by that parser for the payload type T.
 */
package rxhttp.wrapper.param

import com.mibelio.viewModel.rxhttp.ResponseParser
import rxhttp.IAwait
import rxhttp.toParser

inline fun <reified T : Any> RxHttp.toResponse(): IAwait<T> = toParser(object : ResponseParser<T>() {})
