/*
 * Stand-in for RxHttp 2.x's ParseException (rxhttp.wrapper.exception): a response the parser
 * rejects, with the server's code and message.
 */
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

class ParseException(errorCode: String, message: String?, response: Response) : IOException(message)
