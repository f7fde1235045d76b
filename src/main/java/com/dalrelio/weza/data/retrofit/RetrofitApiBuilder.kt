/*
 * Builds a Retrofit implementation of any service interface for a given base URL, set up for Gson
 * JSON bodies and RxJava2 return types such as Single. Each call creates a fresh Gson,
 * OkHttpClient and Retrofit, so nothing is shared between services built separately.
 */
package com.dalrelio.weza.data.retrofit

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.concurrent.TimeUnit

object RetrofitApiBuilder {
    private const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"
    private const val TIMEOUT = 30L
    fun <S> createBasicService(serverUrl: String, serviceClass: Class<S>): S {
        // Date fields are read through WezaDeserialzerDateConverter, which yields null instead of
        // failing on text that does not match the pattern.
        val gson = GsonBuilder()
            .setDateFormat(DATE_PATTERN)
            .registerTypeAdapter(Date::class.java, WezaDeserialzerDateConverter())
            .create()
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
        // Connect, write and read each get 30 seconds, so a stalled response fails after 30
        // seconds without data rather than hanging.
        builder.connectTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(TIMEOUT, TimeUnit.SECONDS)
        builder.readTimeout(TIMEOUT, TimeUnit.SECONDS)
        val client = builder.build()

        // baseUrl throws IllegalArgumentException if serverUrl cannot be parsed or has a path that
        // does not end in a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(serverUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(client)
            .build()
        return retrofit.create(serviceClass)
    }
}
