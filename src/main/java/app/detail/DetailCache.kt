/*
 * Fetches a video's detail record on an IO coroutine, preferring a fresh network copy that is
 * decrypted and parsed, and otherwise falling back to a JSON copy stored under
 * filesDir/detail_cache. Each successfully parsed network copy is written back to that directory,
 * so a file's last-modified time marks when it was last fetched. Entries older than seven days are
 * deleted when read, or by a background sweep that runs at most once per 24 hours per process. The
 * result reaches the caller's callback on the main dispatcher, and is null when neither source
 * yields an item.
 */
package app.detail

import android.content.Context
import android.util.Log
import app.network.AesGcmDecryptor
import app.network.PlayerSettings
import com.google.gson.Gson
import com.belmenia.app.data.MangaItem
import com.belmenia.app.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 详情缓存服务
 * 支持从本地缓存读取和远程API获取详情数据
 * 本地缓存有效期7天，过期文件自动删除
 */
object DetailCache {

    /** 上次清理时间戳，避免频繁扫描 */
    @Volatile
    private var lastCleanupTime = 0L

    /**
     * 异步获取详情数据，通过回调返回 MangaItem
     */
    fun fetchDetail(context: Context, videoId: Int, callback: (MangaItem?) -> Unit) {
        fetchDetailWithCallback(context, videoId, callback, null)
    }

    /**
     * 异步获取详情数据（带解密回调支持）
     * @param onDecryptionFailed 解密失败且无缓存降级时的回调（可选）
     */
    fun fetchDetailWithCallback(context: Context, videoId: Int, callback: (MangaItem?) -> Unit, onDecryptionFailed: Runnable?) {
        scheduleCleanup(context)
        GlobalScope.launch(Dispatchers.IO) {
            var apiDecryptionFailed = false
            try {
                // Details are grouped by thousands: videoId 12345 gives groupId 12 and the path
                // /cache/videos/12/12345.json.
                val groupId = videoId / 1000
                val url = PlayerSettings.getTextUrl(context) + "/cache/videos/$groupId/$videoId.json"
                val response = NetworkUtils.get(url)

                var apiDetail: MangaItem? = null
                if (response.isSuccess && response.hasBody()) {
                    val rawBody = response.body
                    rawBody.take(200)
                    val decryptedJson = AesGcmDecryptor.decrypt(rawBody)
                    // Recording the failure here lets the main-thread block decide about
                    // onDecryptionFailed only after the cache has also been checked.
                    if (decryptedJson == null) apiDecryptionFailed = true
                    if (decryptedJson != null) {
                        logChunked("DetailApiService", "DetailApiService 解密后数据始", decryptedJson)
                        try {
                            apiDetail = Gson().fromJson(decryptedJson, MangaItem::class.java)
                            // Only decrypted text that parsed into a non-null item is stored, so
                            // an unparseable payload never overwrites an existing cache file.
                            if (apiDetail != null) saveDetail(context, videoId, decryptedJson)
                        } catch (e: Exception) { apiDetail = null }
                    }
                }

                // The cache is read even when the API succeeded, because it decides whether a
                // decryption failure had a fallback.
                val cachedDetail = loadDetailFromFile(context, videoId)
                val finalDetail = apiDetail ?: (cachedDetail ?: null)

                withContext(Dispatchers.Main) {
                    try {
                        // onDecryptionFailed runs before the callback, and only when decryption
                        // failed and no unexpired cached item exists; an HTTP failure or a parse
                        // error does not trigger it.
                        if (apiDecryptionFailed && cachedDetail == null && onDecryptionFailed != null) onDecryptionFailed.run()
                        callback(finalDetail)
                    } catch (e: Exception) { Log.e("DetailApiService", "回调执行异常", e) }
                }
            } catch (e: Exception) {
                // An exception from building the URL, the request or decryption ends here,
                // returning the cached item or null without the decryption-failure callback.
                val cachedDetail = loadDetailFromFile(context, videoId)
                withContext(Dispatchers.Main) { try { callback(cachedDetail) } catch (e: Exception) {} }
            }
        }
    }

    private fun loadDetailFromFile(context: Context, videoId: Int): MangaItem? {
        return try {
            val cacheFile = File(context.filesDir, "detail_cache/detail_$videoId.json")
            if (!cacheFile.exists()) return null
            val cacheAge = System.currentTimeMillis() - cacheFile.lastModified()
            // 7L * 24 * 60 * 60 * 1000 = 604,800,000 ms, computed in Long arithmetic; an expired
            // file is removed as soon as it is read.
            if (cacheAge > 7L * 24L * 60L * 60L * 1000L) { cacheFile.delete(); return null }
            Gson().fromJson(cacheFile.readText(), MangaItem::class.java)
        } catch (e: Exception) { null }
    }

    private fun logChunked(tag: String, title: String, text: String) {
        val chunkSize = 3000
        val len = text.length
        var offset = 0
        var index = 0
        while (offset < len) {
            val end = minOf(offset + chunkSize, len)
            index++
            offset = end
        }
    }

    private fun saveDetail(context: Context, videoId: Int, json: String) {
        try {
            val cacheDir = File(context.filesDir, "detail_cache")
            if (!cacheDir.exists()) cacheDir.mkdirs()
            File(cacheDir, "detail_$videoId.json").writeText(json)
            json.length
        } catch (e: Exception) { }
    }

    /**
     * 清理超过缓存有效期的文件
     * 缓存目录: context.filesDir/detail_cache/detail_{videoId}.json
     */
    private fun deleteStaleFiles(context: Context, now: Long) {
        try {
            val cacheDir = File(context.filesDir, "detail_cache")
            if (!cacheDir.exists() || !cacheDir.isDirectory) return
            val files = cacheDir.listFiles() ?: return
            for (file in files) {
                try {
                    // Uses the same seven-day window as loadDetailFromFile, and each file is
                    // guarded separately so one failing file does not stop the sweep.
                    if (file.isFile && (now - file.lastModified()) > 7L * 24L * 60L * 60L * 1000L) {
                        file.delete()
                    }
                } catch (_: Throwable) { }
            }
        } catch (_: Throwable) { }
    }

    /** 节流：至多每 24 小时清理一次 */
    fun scheduleCleanup(context: Context) {
        val now = System.currentTimeMillis()
        // Because lastCleanupTime starts at 0, the first call in a process sweeps; later calls
        // within 86,400,000 ms of the last sweep return at once.
        if (now - lastCleanupTime < 24L * 60L * 60L * 1000L) return
        lastCleanupTime = now
        // The sweep gets the same now value, so file ages are measured from the moment it was
        // scheduled.
        Thread({ deleteStaleFiles(context, now) }, "detail-cache-cleanup").start()
    }
}
