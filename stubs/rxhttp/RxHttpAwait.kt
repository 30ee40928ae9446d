/*
 * Stand-in for RxHttp 2.x's coroutine API (package rxhttp): toParser and toClass give an IAwait
 * whose await() sends the request and parses the response, throwing on failure; tryAwait() gives
 * null instead of throwing.
 */
package rxhttp

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.parse.SimpleParser

interface IAwait<T> {
    suspend fun await(): T
}

fun <T> RxHttp.toParser(parser: AbstractParser<T>): IAwait<T> = object : IAwait<T> {
    override suspend fun await(): T = execute(parser)
}

/** The whole response body parsed as T. */
inline fun <reified T : Any> RxHttp.toClass(): IAwait<T> = toParser(object : SimpleParser<T>() {})

suspend fun <T> IAwait<T>.tryAwait(): T? = try {
    await()
} catch (e: Throwable) {
    null
}
