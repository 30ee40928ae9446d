/*
 * Stand-in for Net's OkHttpClient.Builder extensions (com.drake.net.okhttp): they store the
 * converter, request interceptor, log switch and loading-dialog factory in NetConfig.
 */
package com.drake.net.okhttp

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.interceptor.RequestInterceptor
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.setLog(enabled: Boolean): OkHttpClient.Builder = apply { NetConfig.logEnabled = enabled }

fun OkHttpClient.Builder.setConverter(converter: NetConverter): OkHttpClient.Builder =
    apply { NetConfig.converter = converter }

fun OkHttpClient.Builder.setRequestInterceptor(interceptor: RequestInterceptor): OkHttpClient.Builder =
    apply { NetConfig.requestInterceptor = interceptor }

fun OkHttpClient.Builder.onDialog(factory: (FragmentActivity) -> Dialog): OkHttpClient.Builder =
    apply { NetConfig.dialogFactory = factory }
