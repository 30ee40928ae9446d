/*
 * Stand-in for Net's typeTokenOf (com.drake.net.reflect): the Java type of a reified type argument.
 */
package com.drake.net.reflect

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified T> typeTokenOf(): java.lang.reflect.Type = typeOf<T>().javaType
