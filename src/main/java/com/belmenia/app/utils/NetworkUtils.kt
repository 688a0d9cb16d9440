package com.belmenia.app.utils

import com.belmenia.app.manager.ApiDataCacheManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * 网络请求工具。Every call suspends and does its I/O on Dispatchers.IO, so it may be called from
 * the main thread. A failure to connect gives a response with isSuccess false and code -1.
 */
object NetworkUtils {

    data class NetworkResponse(
        val isSuccess: Boolean,
        val code: Int,
        val body: String,
        val message: String
    ) {
        fun isOk(): Boolean = isSuccess

        fun hasBody(): Boolean = body.isNotEmpty()
    }

    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    suspend fun get(url: String): NetworkResponse = execute(url, null) { get() }

    suspend fun fetch(url: String): NetworkResponse = get(url)

    suspend fun request(url: String): NetworkResponse = get(url)

    /** GET answered from ApiDataCacheManager when it holds the URL, else like requestFresh. */
    suspend fun fetchCached(url: String): NetworkResponse =
        ApiDataCacheManager.shared.getCache(url)?.let { NetworkResponse(true, 200, it, "OK") } ?: requestFresh(url)

    /** GET past the cache; a successful answer is kept for fetchCached. */
    suspend fun requestFresh(url: String): NetworkResponse =
        get(url).also { if (it.isSuccess) ApiDataCacheManager.shared.putCache(url, it.body) }

    suspend fun request(url: String, body: String, headers: Map<String, String>?): NetworkResponse =
        post(url, body, headers)

    suspend fun post(url: String, body: String, headers: Map<String, String>? = null): NetworkResponse =
        execute(url, headers) { post(body.toRequestBody(jsonType)) }

    suspend fun delete(url: String, headers: Map<String, String>?): NetworkResponse =
        execute(url, headers) { delete() }

    private suspend fun execute(
        url: String,
        headers: Map<String, String>?,
        method: Request.Builder.() -> Request.Builder
    ): NetworkResponse = withContext(Dispatchers.IO) {
        try {
            val builder = Request.Builder().url(url).method()
            headers?.forEach { (name, value) -> builder.header(name, value) }
            client.newCall(builder.build()).execute().use { response ->
                NetworkResponse(response.isSuccessful, response.code, response.body?.string() ?: "", response.message)
            }
        } catch (e: Exception) {
            NetworkResponse(false, -1, "", e.message ?: e.toString())
        }
    }
}
