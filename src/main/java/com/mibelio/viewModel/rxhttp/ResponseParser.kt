/*
 * Turns an OkHttp response into the payload of a com.zensatra.base.model.Response wrapper for RxHttp.
 * The body is converted as Response of mType. A code other than "200" shows a toast, posts msg on
 * the "login" bus if the code is "403", and throws ParseException. Otherwise data is returned,
 * with msg used instead when a String is expected and data is null.
 */
package com.mibelio.viewModel.rxhttp

import cody.bus.ElegantBus
import com.zensatra.base.ext.showToast
import okhttp3.Response
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.AbstractParser
import rxhttp.wrapper.utils.Converter
import java.io.IOException
import java.lang.reflect.Type

open class ResponseParser<T : Any> : AbstractParser<T> {

    protected constructor() {}
    /**
     * Takes the payload type explicitly, for callers that build a parser at runtime.
     */
    constructor(type: Type) : super(type){}

    @Throws(IOException::class)
    override fun onParse(response: Response): T {
        val convert: com.zensatra.base.model.Response<*> =
            Converter.convert(
                response,
                ParameterizedTypeImpl.get(com.zensatra.base.model.Response::class.java, mType)
            )
        var data: Any? = convert.data
        // 期望String类型且data为空时,使用msg作为结果
        if (data == null && mType == String::class.java) {
            data = convert.msg
        }
        if (convert.code != "200") { //code不等于200,说明数据不正确,抛出异常
            if (convert.msg!="") {
                showToast(convert.msg + "")
            }
            // 403时通过"login"通道发出通知
            if (convert.code=="403"){
                ElegantBus.getDefault("login").post(convert.msg.toString())
            }
            throw ParseException(
                convert.code.toString(),
                convert.msg,
                response
            )
        }
        // With code 200, null data and a non-String type, the !! throws NullPointerException.
        @Suppress("UNCHECKED_CAST")
        return data!! as T
    }

}
