@file:JvmName("GsonConvertKt")

package com.mibelio.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T : Any> String.toJsonArray(): List<T> {
    val gson = Gson()
    // Building List<T> explicitly makes Gson create T elements; an erased List would yield generic
    // maps.
    val listType = TypeToken.getParameterized(List::class.java, T::class.java).type
    return gson.fromJson<List<T>>(this, listType)
}
