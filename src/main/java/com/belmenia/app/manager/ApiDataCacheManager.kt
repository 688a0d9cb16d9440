/*
 * Keeps response bodies in one process-wide concurrent map keyed by URL. Nothing is persisted, so
 * the cache starts empty in each process.
 */
package com.belmenia.app.manager

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/** 接口数据缓存：URL → 响应内容（内存），由 NetworkUtils.fetchCached/requestFresh 读写。 */
class ApiDataCacheManager private constructor() {

    companion object {
        val shared = ApiDataCacheManager()

        /**
         * The context is not used; every caller receives the same shared instance.
         */
        fun get(context: Context): ApiDataCacheManager = shared
    }

    private val cache = ConcurrentHashMap<String, String>()

    fun getCache(url: String): String? = cache[url]

    fun putCache(url: String, body: String) {
        cache[url] = body
    }

    fun clearCache(url: String) {
        cache.remove(url)
    }

    fun clearAll() = cache.clear()
}
