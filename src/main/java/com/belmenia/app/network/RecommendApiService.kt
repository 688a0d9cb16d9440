/*
 * Fetches a recommendation list of MangaItem for a video, backed by a JSON file cache in app
 * storage with one file per filter combination. fetchRecommendByVideo works on the IO dispatcher.
 * It derives a key with buildCacheKey and tries loadCachedList. Only on a miss does it request
 * JSON through NetworkUtils and store the unfiltered list with saveCachedList. Either path hands
 * the callback, on the main thread, a list without the current video and capped at 50 items, or
 * null when nothing could be loaded.
 */
package com.belmenia.app.network

import android.content.Context
import app.store.DeviceIdCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belmenia.app.data.MangaItem
import com.belmenia.app.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.PlayerSettings
import java.io.File
import java.security.MessageDigest

class RecommendApiService {
    
    private val gson = Gson()
    
    // First 24 hex chars of the SHA-256 of the filter parameters
    private fun buildCacheKey(fenlei: String, subTypeName: String, region: String): String {
        // Null and empty subTypeName both arrive here as "", so they share one cache file.
        val rawKey = "fenlei=$fenlei|subTypeName=$subTypeName|region=$region"
        val md5 = MessageDigest.getInstance("SHA-256").digest(rawKey.toByteArray()).joinToString("") { "%02x".format(it) }
        val shortKey = md5.take(24)
        return "recommend_$shortKey"
    }
    
    fun fetchRecommendByVideo(
        context: Context,
        vid: Int,
        fenlei: String,
        subTypeName: String?,
        region: String,
        callback: (List<MangaItem>?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            val subNameActual = if (subTypeName.isNullOrEmpty()) "" else subTypeName
            val cacheTime = PlayerSettings.getCacheVersion(context)
            val cacheKey = buildCacheKey(fenlei, subNameActual, region)
            val cached = loadCachedList(context, cacheKey, cacheTime)
            if (cached != null) {
                // The cache holds the full unfiltered list, so one file can serve every vid with
                // the same filters. For example, 60 cached items that include vid become 59 after
                // this filter, and then the first 50 are kept.
                val filtered = cached.filter { it.manhuaid != vid }
                val result = if (filtered.size > 50) filtered.take(50) else filtered
                // Exceptions thrown by the callback are swallowed so they cannot crash the
                // coroutine.
                withContext(Dispatchers.Main) { try { callback(result) } catch (e: Exception) { } }
                return@launch
            }
            var result: List<MangaItem>? = null
            try {
                val baseUrl = PlayerSettings.getTextUrl(context)
                val deviceCode = DeviceIdCache.getInstance().getDeviceCode(context)
                val encodedFenlei = fenlei
                val encodedSub = "全部"
                val encodedRegion = "全部"
                val encodedFilter = "全部"
                val encodedSort = "七天最热"
                val url = "$baseUrl/cache/zhaopian/$encodedFenlei/$encodedSub/$encodedRegion/$encodedFilter/$encodedSort/1.json?vid=$vid&deviceCode=$deviceCode&baoming=com.youkevideo.app&version=2.4.0"
                val response = NetworkUtils.request(url)
                // A failed response or an empty body leaves result null.
                if (response.isSuccess && response.body.isNotEmpty()) {
                    val fileData = gson.fromJson<List<MangaItem>>(response.body, object : TypeToken<List<MangaItem>>() {}.type)
                    result = fileData?.filter { it.manhuaid != vid }
                    if ((result?.size ?: 0) > 50) { result = result!!.take(50) }
                    // The raw fileData is saved, not the filtered or trimmed result, matching what
                    // the cache branch expects to re-filter.
                    if (fileData != null) { saveCachedList(context, cacheKey, fileData) }
                }
            } catch (e: Exception) {
            }
            // The callback gets null after any exception in the request or parsing.
            withContext(Dispatchers.Main) { try { callback(result) } catch (e: Exception) { } }
        }
    }
    
    private fun loadCachedList(context: Context, cacheKey: String, expiryHours: Int): List<MangaItem>? {
        try {
            val cacheDir = File(context.getFilesDir(), "recommend_cache")
            val cacheFile = File(cacheDir, "$cacheKey.json")
            // A missing file is a plain miss.
            if (!cacheFile.exists()) { return null }
            val elapsed = (System.currentTimeMillis() - cacheFile.lastModified()) / 1000
            if (elapsed.toInt() > expiryHours) {
                // A stale file is deleted so the next call refetches. Any read or parse error also
                // returns null and falls through to the network.
                cacheFile.delete()
                return null
            }
            val fileData = cacheFile.readText()
            return gson.fromJson(fileData, object : TypeToken<List<MangaItem>>() {}.type)
        } catch (e: Exception) { return null }
    }
    
    private fun saveCachedList(context: Context, cacheKey: String, data: List<MangaItem>) {
        try {
            val cacheDir = File(context.getFilesDir(), "recommend_cache")
            // The directory is created only here, since loading just checks the file.
            if (!cacheDir.exists()) { cacheDir.mkdirs() }
            val cacheFile = File(cacheDir, "$cacheKey.json")
            val fileData = gson.toJson(data)
            cacheFile.writeText(fileData)
        } catch (e: Exception) { }
    }

    companion object
}
