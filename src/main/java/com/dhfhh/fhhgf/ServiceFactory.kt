/*
 * Each createService call builds a fresh OkHttpClient with the JSON interceptor and the shared
 * cookie jar. It then builds a Retrofit instance on the base URL that ApiHosts gives for hostId
 * and returns a Gson-backed ApiService.
 */
package com.dhfhh.fhhgf

import app.core.CookieJarHolder
import app.net.service.ApiHosts
import app.net.service.ApiService
import app.net.service.JsonValidatingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app back end's ApiService for one host id of ApiHosts (2 = app-api, 4 = kuyinyun).
 */
class ServiceFactory(private val hostId: Int) {

    fun createService(): ApiService {
        val client = OkHttpClient.Builder()
            .addInterceptor(JsonValidatingInterceptor(null))
            .cookieJar(CookieJarHolder.getCookieJar())
            .build()
        // Retrofit rejects a base URL whose path does not end in '/'.
        return Retrofit.Builder()
            .baseUrl(ApiHosts.getBaseUrl(hostId))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
