/*
 * Wraps NetworkUtils POST and DELETE calls in suspend functions that switch to Dispatchers.IO, so
 * callers may invoke them from the main thread. requestJson and delete parse a successful,
 * non-empty body into the requested class. They collapse every failure into null: a non-success
 * status, an empty body, malformed JSON or a thrown exception. requestRaw returns the response
 * untouched for callers that need the status or the body.
 */
package app.detail

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * JSON 请求统一封装
 */
object JsonApi {

    /**
     * One Gson instance is shared by all calls; Gson is thread-safe, which matters because
     * requests run concurrently on IO threads.
     */
    private val gson = com.google.gson.Gson()

    /**
     * POST 请求，返回解析为指定类型，失败返回 null
     */
    suspend fun <T> requestJson(url: String, body: String, type: Class<T>, headers: Map<String, String>? = null): T? = withContext(Dispatchers.IO) {
        try {
            val response = com.belmenia.app.utils.NetworkUtils.post(url, body, headers)
            if (response.isSuccess && response.hasBody()) {
                response.code
                val rawBody = response.body
                try {
                    gson.fromJson(rawBody, type)
                } catch (e: com.google.gson.JsonSyntaxException) {
                    null
                }
            } else {
                response.code
                response.message
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * DELETE 请求，返回解析为指定类型，失败返回 null
     */
    suspend fun <T> delete(url: String, type: Class<T>, headers: Map<String, String>): T? = withContext(Dispatchers.IO) {
        try {
            // Unlike requestJson, headers are required here rather than defaulting to null.
            val response = com.belmenia.app.utils.NetworkUtils.delete(url, headers)
            if (response.isSuccess && response.hasBody()) {
                response.code
                val rawBody = response.body
                try {
                    gson.fromJson(rawBody, type)
                } catch (e: com.google.gson.JsonSyntaxException) {
                    null
                }
            } else {
                response.code
                response.message
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 原始 POST 请求，返回 NetworkResponse
     */
    suspend fun requestRaw(url: String, body: String, headers: Map<String, String>): com.belmenia.app.utils.NetworkUtils.NetworkResponse =
        withContext(Dispatchers.IO) {
            // No try/catch here, so exceptions from NetworkUtils.post propagate to the caller.
            com.belmenia.app.utils.NetworkUtils.post(url, body, headers)
        }
}
