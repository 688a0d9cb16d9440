/*
 * Runs as a WorkManager coroutine worker that downloads one episode of a video into app storage,
 * either as a single media file or as an HLS playlist with its keys and segments. doWork reads the
 * input data, uses a cached direct URL or asks the API for one, and hands it to downloadByType,
 * which picks the playlist path or the plain-file path. If a cached URL fails, one more attempt is
 * made with a freshly fetched URL. Plain files over 4 MiB on servers that accept byte ranges are
 * fetched as 2 MiB parts in parallel and merged; other files are streamed with resume support.
 * Every path adds to the shared downloadedBytes counter, which, together with the speed baseline
 * fields, feeds the progress Data published through setProgressAsync. On success, JSON metadata is
 * written into the video and episode folders.
 */
package com.belmenia.app.download

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import app.network.Md5Hasher
import app.network.PlayerSettings
import app.store.DeviceIdCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Each instance serves one work request; the mutable fields below carry byte counts, speed samples
 * and thread settings between the helper methods of that single run.
 */
class EpisodeDownloadWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    /**
     * Published as "threads" in progress data; downloadInParts sets it from PlayerSettings, while
     * downloadM3u8 builds its own limiter without touching it, so playlist downloads report 1 on a
     * fresh worker.
     */
    var threadCount: Int = 1
    /**
     * -1 means the size is unknown; reportProgress adds "total_bytes" only when this is positive,
     * and it is set from the probed size, from Content-Range or from the response length.
     */
    var totalBytes: Long = -1L
    /**
     * Atomic because part and segment coroutines on Dispatchers.IO add to it at the same time.
     */
    val downloadedBytes = AtomicLong(0)

    /**
     * Built on first use with default OkHttp settings and shared by every range, file, key and
     * playlist request; fetchDownloadUrl builds its own client with 15 second timeouts instead.
     */
    val okHttpClientLazy: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    /**
     * Baseline for calculateSpeed: the byte count and time of the previous sample, where a time of
     * 0 means no sample has been taken yet.
     */
    var lastSpeedBytes: Long = 0
    var lastSpeedTime: Long = 0

    /**
     * Serializes updateProgressThrottled calls from concurrent coroutines so the shared
     * lastProgress variable and the speed baseline are changed one at a time.
     */
    private val progressMutex = Mutex()

    private fun getHttpClient(): OkHttpClient = okHttpClientLazy

    /**
     * Returns KiB/s since the previous sample, or -1 when there is no usable sample. The first
     * call only records a baseline, and calls under 500 ms apart leave the baseline alone so the
     * next window grows. Example: baseline at 1000 ms with 0 bytes, now 2000 ms with 2,097,152
     * bytes gives dt 1000, sec 1.0, speed 2048.
     */
    private fun calculateSpeed(now: Long, currentBytes: Long): Int {
        if (lastSpeedTime == 0L) {
            lastSpeedTime = now
            lastSpeedBytes = currentBytes
            return -1
        }
        val dt = now - lastSpeedTime
        if (dt < 500) return -1
        val db = currentBytes - lastSpeedBytes
        val sec = dt / 1000.0
        val speed = if (sec > 0) (db / 1024.0) / sec else 0.0
        lastSpeedTime = now
        lastSpeedBytes = currentBytes
        // The clamp keeps -1 reserved for the no-sample case.
        return speed.toInt().coerceAtLeast(0)
    }

    /**
     * A non-empty new value wins; otherwise the value from the previous JSON is kept, with a
     * missing key and the literal text "null" both treated as empty. Example: current "" and prev
     * {"year":"2020"} give "2020".
     */
    private fun pickMetadataValue(prev: JSONObject?, current: String, key: String): String {
        if (current.isNotEmpty()) return current
        return prev?.optString(key, "")?.takeIf { it != "null" } ?: ""
    }

    /**
     * Returns failure for input that can never work, retry when the URL lookup or download fails
     * so WorkManager reschedules, and success only after a completed download.
     */
    override suspend fun doWork(): Result {
        val videoId = inputData.getInt("video_id", 0)
        val videoName = inputData.getString("video_name") ?: ""
        val videoCategory = inputData.getString("video_category") ?: ""
        val videoRegion = inputData.getString("video_region") ?: ""
        val videoYear = inputData.getString("video_year") ?: ""
        val videoFengmiantu = inputData.getString("video_fengmiantu") ?: ""
        val videoNewChapter = inputData.getString("video_newchapter") ?: ""
        val videoSubtypeName = inputData.getString("video_subtypename") ?: ""
        val videoScore = inputData.getString("video_score") ?: ""
        val episodeIndex = inputData.getInt("episode_index", 0)
        // episodeJi defaults to episodeIndex; it is the number used for the API, the output folder
        // and the URL cache, while episodeIndex only ends up in the episode metadata.
        val episodeJi = inputData.getInt("episode_ji", episodeIndex)
        val episodeName = inputData.getString("episode_name")
        val baseApi = inputData.getString("base_api") ?: ""

        // Missing id or API base cannot be helped by rescheduling, so this returns failure rather
        // than retry.
        if (videoId <= 0 || baseApi.isEmpty()) {
            return Result.failure()
        }
        if (isStopped) return Result.failure()

        // 使用快取的下載連結，避免重複呼叫 API
        val cachedUrl = inputData.getString("direct_url")
        val downloadUrl: String = if (!cachedUrl.isNullOrEmpty()) {
            cachedUrl
        } else {
            // Both a null and an empty URL from the API lead to a retry.
            val fetched = fetchDownloadUrl(videoId, episodeJi, baseApi) ?: return Result.retry()
            if (fetched.isEmpty()) return Result.retry()
            // 快取新取得的 URL
            try {
                // A caching error is ignored; the download still proceeds with the fetched URL.
                com.belmenia.app.download.DownloadManager.cacheDirectUrl(
                    applicationContext, videoId, episodeJi, fetched
                )
            } catch (_: Throwable) {}
            fetched
        }

        // 下載影片
        val ok = downloadByType(
            videoId, videoName, videoCategory, videoRegion, videoYear,
            videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore,
            episodeName, episodeJi, downloadUrl, episodeIndex
        )

        // Read inside a try so a problem reading the flag counts as not stopped and the retry
        // below can still run.
        val stopped = try { isStopped } catch (_: Throwable) { false }

        // 快取 URL 可能過期：如果使用了快取且下載失敗，重新取得 URL 再試一次
        if (!ok && cachedUrl != null && cachedUrl.isNotEmpty() && !stopped) {
            val freshUrl = fetchDownloadUrl(videoId, episodeJi, baseApi)
            if (!freshUrl.isNullOrEmpty() && !isStopped) {
                try {
                    com.belmenia.app.download.DownloadManager.cacheDirectUrl(
                        applicationContext, videoId, episodeJi, freshUrl
                    )
                } catch (_: Throwable) {}
                val ok2 = downloadByType(
                    videoId, videoName, videoCategory, videoRegion, videoYear,
                    videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore,
                    episodeName, episodeJi, freshUrl, episodeIndex
                )
                if (ok2) {
                    // UnlockChecker is called outside a try while markCompleted errors are
                    // swallowed, so an exception from the former leaves doWork before the cache is
                    // marked.
                    unlock.UnlockChecker.onDownloadFinished(applicationContext, videoId, episodeJi)
                    try { com.belmenia.app.download.DownloadManager.markCompleted(applicationContext, videoId, episodeJi) } catch (_: Throwable) {}
                    return Result.success()
                }
            }
        }

        // A failed download, including one cut short by a stop, asks WorkManager to retry.
        if (!ok) return Result.retry()
        unlock.UnlockChecker.onDownloadFinished(applicationContext, videoId, episodeJi)
        try { com.belmenia.app.download.DownloadManager.markCompleted(applicationContext, videoId, episodeJi) } catch (_: Throwable) {}
        return Result.success()
    }

    /**
     * One byte range of a parted download; start and end are inclusive, so expectedSize is end -
     * start + 1.
     */
    data class DownloadPart(
        val index: Int,
        val start: Long,
        val end: Long,
        val file: File,
        val expectedSize: Long
    )

    /**
     * absUrl is fetched into outFile, and localRef is the relative path that stands for it in the
     * local playlist.
     */
    data class SegTask(val absUrl: String, val outFile: File, val localRef: String)

    private suspend fun downloadByType(videoId: Int, videoName: String, videoCategory: String, videoRegion: String, videoYear: String, videoFengmiantu: String, videoNewChapter: String, videoSubtypeName: String, videoScore: String, episodeName: String?, episodeJi: Int, url: String, episodeIndex: Int): Boolean {
        /**
         * The check matches ".m3u8" anywhere in the URL, case-insensitively, including in the
         * query string.
         */
        return if (url.lowercase(Locale.ROOT).contains(".m3u8")) {
            downloadM3u8(videoId, videoName, videoCategory, videoRegion, videoYear, videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore, episodeName, episodeJi, url, episodeIndex)
        } else {
            downloadEpisode(videoId, videoName, videoCategory, videoRegion, videoYear, videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore, episodeName, episodeJi, url, episodeIndex)
        }
    }

    /**
     * Splits the file into partSize ranges, downloads them through downloadRange with at most
     * threadCount running at once, then concatenates them in index order into target. Returns
     * false on any failed part, a stop, a failed rename or an I/O error.
     */
    private suspend fun downloadInParts(url: String, target: File, totalSize: Long, dir: File): Boolean {
        if (isStopped) return false
        
        // 為大檔案啟用多執行緒下載
        totalBytes = totalSize
        val partSize = this.partSize
        // Ceiling division. Example: 5,000,000 bytes with 2,097,152-byte parts gives 7,097,151 /
        // 2,097,152 = 3 parts.
        val partCount = ((totalSize + partSize - 1) / partSize).toInt()
        
        // 創建分塊文件
        val partsDir = File(dir, ".parts")
        if (!partsDir.exists()) partsDir.mkdirs()
        
        val parts = mutableListOf<DownloadPart>()
        for (i in 0 until partCount) {
            val start = i * partSize
            // The last part is cut at the file end. Example: with 5,000,000 bytes the ranges are
            // 0–2,097,151, 2,097,152–4,194,303 and 4,194,304–4,999,999, the last holding 805,696
            // bytes.
            val end = minOf(start + partSize - 1, totalSize - 1)
            val partFile = File(partsDir, "part_$i")
            parts.add(DownloadPart(i, start, end, partFile, end - start + 1))
        }
        
        // 並行下載所有分塊
        val completed = AtomicInteger(0)
        // Captured by the coroutines below and written only while progressMutex is held.
        var lastProgress = -1
        
        // Every part gets a coroutine at once; the semaphore is what limits how many downloadRange
        // calls run together.
        threadCount = PlayerSettings.getDownloadThreadCount(applicationContext).coerceAtLeast(1)
        val limiter = Semaphore(threadCount)
        val success = coroutineScope {
            val jobs = parts.map { part ->
                async(Dispatchers.IO) {
                    limiter.withPermit {
                        // A part counts toward progress whether or not it succeeded, so the
                        // percentage tracks finished attempts, not good bytes.
                        val ok = downloadRange(url, part.file, part.start, part.end)
                        progressMutex.withLock {
                            lastProgress = updateProgressThrottled(completed.incrementAndGet(), partCount, lastProgress)
                        }
                        ok
                    }
                }
            }
            
            // 等待所有分塊完成
            val results = jobs.awaitAll()
            // All parts must succeed; downloadRange catches its own errors, so awaitAll sees
            // booleans rather than exceptions.
            results.all { it }
        }
        
        if (!success || isStopped) return false
        
        // 合併所有分塊
        return try {
            // Merging into a ".merging" file and renaming it means the target name appears only
            // once the content is complete, and downloadEpisode treats any non-empty target as
            // already done.
            val mergeFile = File(dir, "${target.name}.merging")
            FileOutputStream(mergeFile).use { outputStream ->
                parts.forEach { part ->
                    if (isStopped) {
                        mergeFile.delete()
                        // This return leaves downloadInParts from inside the inline use blocks,
                        // which still close the output stream.
                        return false
                    }
                    FileInputStream(part.file).use { input ->
                        val buffer = ByteArray(128 * 1024)
                        var n: Int
                        // Copies until read returns -1 at end of stream.
                        while (input.read(buffer).also { bytesRead -> n = bytesRead } > 0) {
                            outputStream.write(buffer, 0, n)
                        }
                    }
                }
            }
            
            // The parts folder is removed only after a successful rename; if the rename fails,
            // both the parts and the merge file stay on disk.
            if (mergeFile.renameTo(target)) {
                // 清理分塊文件
                partsDir.listFiles()?.forEach { it.delete() }
                partsDir.delete()
                target.length()
                true
            } else {
                false
            }
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 2 MiB per range request; because parted downloads start above 4 MiB, they always have at
     * least three parts.
     */
    private val partSize: Long = 2L * 1024 * 1024

    /**
     * Fetches one inclusive byte range into partFile through a ".tmp" sibling that is renamed into
     * place only when the whole body was read and the worker was not stopped.
     */
    private fun downloadRange(url: String, partFile: File, start: Long, end: Long): Boolean {
        if (isStopped) return false
        
        val req = Request.Builder()
            .url(url)
            .header("Range", "bytes=$start-$end")
            .get()
            .build()
        // Network errors fail only this part; the caller decides the overall result.
        val res = try { getHttpClient().newCall(req).execute() } catch (_: Throwable) { return false }
        
        return try {
            res.use { r ->
                if (!r.isSuccessful && r.code != 206) return false
                val body = r.body ?: return false
                
                val tempFile = File(partFile.parent, "${partFile.name}.tmp")
                FileOutputStream(tempFile).use { out ->
                    body.byteStream().use { b ->
                        val buf = ByteArray(128 * 1024)
                        while (true) {
                            if (isStopped) {
                                tempFile.delete()
                                // This return leaves downloadRange from inside the inline use
                                // blocks, which still close both streams.
                                return false
                            }
                            val n = b.read(buf)
                            if (n <= 0) break
                            out.write(buf, 0, n)
                            downloadedBytes.addAndGet(n.toLong())
                        }
                    }
                }
                
                if (!isStopped) {
                    tempFile.renameTo(partFile)
                    true
                } else {
                    tempFile.delete()
                    false
                }
            }
        } catch (_: Throwable) { false }
    }

    /**
     * Streams the file into a ".downloading" file and renames it to target on success. On failure
     * the file is deleted unless the worker was stopped, so only a stopped run leaves bytes behind
     * for the next run to resume.
     */
    private suspend fun downloadResumable(url: String, target: File, expectedSize: Long, supportsRange: Boolean): Boolean {
        if (isStopped) return false
        val partial = File(target.parent, "${target.name}.downloading")
        // A leftover file already at or over the expected size is renamed without any request.
        if (partial.exists() && expectedSize > 0 && partial.length() >= expectedSize) {
            partial.length()
            return partial.renameTo(target)
        }
        val existing = if (partial.exists()) partial.length() else 0L
        val builder = Request.Builder().url(url).get()
        // Asks for the rest of the file. Example: a 3,000,000-byte leftover sends
        // "bytes=3000000-".
        if (existing > 0) {
            builder.header("Range", "bytes=$existing-")
        }
        val req = builder.build()
        val ok = try {
            withContext(Dispatchers.IO) {
                getHttpClient().newCall(req).execute().use { resp ->
                    // 伺服器回 206 時接續既有的暫存檔
                    val resume = resp.code == 206 && existing > 0
                    if (!resp.isSuccessful && resp.code != 206) return@withContext false
                    if (existing > 0 && resp.code == 200) {
                        try { partial.delete() } catch (_: Throwable) {}
                    }
                    val body = resp.body ?: return@withContext false
                    var total = expectedSize
                    if (resume) {
                        // Takes the full size after the slash. Example: "bytes
                        // 3000000-9999999/10000000" gives 10000000.
                        val rangeTotal = resp.header("Content-Range")?.substringAfterLast('/')?.toLongOrNull()
                        if (rangeTotal != null && rangeTotal > 0) total = rangeTotal
                    } else if (total <= 0) {
                        total = body.contentLength()
                    }
                    // Counting the leftover makes the reported downloaded_bytes include data
                    // already on disk.
                    if (resume) downloadedBytes.addAndGet(existing)
                    if (total > 0 && totalBytes <= 0) totalBytes = total
                    // The second argument opens the file in append mode only when resuming.
                    FileOutputStream(partial, resume).use { out ->
                        body.byteStream().use { input ->
                            val buf = ByteArray(128 * 1024)
                            var written = if (resume) existing else 0L
                            var lastProgress = -1
                            while (true) {
                                if (isStopped) return@withContext false
                                val n = input.read(buf)
                                if (n <= 0) break
                                out.write(buf, 0, n)
                                written += n
                                downloadedBytes.addAndGet(n.toLong())
                                if (total > 0) {
                                    if (totalBytes <= 0) totalBytes = total
                                    // Capped at 99 so that 100 comes only from downloadEpisode
                                    // after the file is in place. Example: 5,000,000 of 10,000,000
                                    // bytes gives 50.
                                    val progress = (100 * written / total).toInt().coerceIn(0, 99)
                                    val now = System.currentTimeMillis()
                                    // Skips reporting when the percentage has not changed or when
                                    // less than 500 ms have passed since the last speed sample.
                                    if (progress == lastProgress) continue
                                    if (now - lastSpeedTime < 500 && lastSpeedTime != 0L) continue
                                    val speedKb = calculateSpeed(now, downloadedBytes.get())
                                    try {
                                        if (speedKb >= 0) {
                                            reportProgress(progress, speedKb)
                                        } else {
                                            reportProgress(progress)
                                        }
                                    } catch (_: Throwable) {}
                                    lastProgress = progress
                                }
                            }
                        }
                    }
                    true
                }
            }
        } catch (_: Throwable) { false }
        // A failed rename after a good transfer also returns false.
        if (ok) {
            if (!partial.renameTo(target)) return false
        } else if (!isStopped) {
            try { partial.delete() } catch (_: Throwable) {}
        }
        return ok
    }

    /**
     * Makes up to two attempts (attempt 1 and 2). A non-success reply or an exception on the first
     * attempt waits 500 ms and loops, while the same on the second returns false; a null outcome
     * is what signals the loop to try again.
     */
    private fun downloadWithRetry(url: String, target: File): Boolean {
        for (attempt in 1 until 3) {
            try {
                if (isStopped) return false
                val req = Request.Builder().url(url).get().build()
                val call = getHttpClient().newCall(req)
                if (isStopped) return false
                // null 代表需要重試
                val outcome: Boolean? = call.execute().use response@{ resp ->
                    if (!resp.isSuccessful) {
                        if (attempt < 2) {
                            Thread.sleep(attempt * 500L)
                            return@response null
                        }
                        return@response false
                    }
                    val body = resp.body ?: return@response false
                    val input = body.byteStream()
                    // Reads up to 1024 bytes first to detect a PNG header; detection uses only
                    // what that one read returned, so a first read under 8 bytes is never treated
                    // as PNG.
                    val probe = ByteArray(1024)
                    val read = input.read(probe)
                    val head = if (read > 0) probe.copyOf(read) else ByteArray(0)
                    // skip is the first byte to keep. Example: a PNG header with the first 0x47 at
                    // offset 120 writes probe[120 until read]; a non-PNG head gives 0 and is
                    // written whole.
                    var skip = findTsSyncOffset(head)
                    val tempFile = File(target.parent, "${target.name}.tmp")
                    var written = 0L
                    FileOutputStream(tempFile).use { out ->
                        if (read > 0) {
                            // findTsSyncOffset returns the probe size when no sync byte is found,
                            // so the clamp makes the whole probe be dropped.
                            if (skip >= read) skip = read
                            if (skip < read) out.write(probe, skip, read - skip)
                            written += (read - skip).coerceAtLeast(0).toLong()
                        }
                        val buf = ByteArray(128 * 1024)
                        while (true) {
                            if (isStopped) {
                                tempFile.delete()
                                return@response false
                            }
                            val n = input.read(buf)
                            if (n <= 0) break
                            out.write(buf, 0, n)
                            written += n
                            downloadedBytes.addAndGet(n.toLong())
                        }
                    }
                    if (!isStopped) {
                        // Written to a ".tmp" file first so a segment file under its final name
                        // only appears after the whole body was read.
                        tempFile.renameTo(target)
                        true
                    } else {
                        tempFile.delete()
                        false
                    }
                }
                if (outcome != null) return outcome
            } catch (_: Throwable) {
                if (attempt >= 2) return false
                Thread.sleep(attempt * 500L)
            }
        }
        return false
    }

    /**
     * Single attempt with no retry or temporary file; the body goes straight into target through
     * writeBodyToFile. Used for playlist keys.
     */
    private fun downloadToFile(url: String, target: File): Boolean {
        if (isStopped) return false
        val req = Request.Builder().url(url).get().build()
        val call = getHttpClient().newCall(req)
        
        // 立即取消請求如果已停止
        if (isStopped) return false
        
        return try {
            call.execute().use { resp ->
                if (!resp.isSuccessful) return false
                val body = resp.body ?: return false
                writeBodyToFile(body, target)
            }
        } catch (_: Throwable) { false }
    }

    /**
     * Copies the body into target, counting bytes into downloadedBytes; returns false on a stop or
     * any I/O error.
     */
    private fun writeBodyToFile(body: ResponseBody, target: File): Boolean {
        return try {
            FileOutputStream(target).use { out ->
                body.byteStream().use { input ->
                    val buf = ByteArray(128 * 1024)
                    while (true) {
                        if (isStopped) return false
                        val n = input.read(buf)
                        if (n <= 0) break
                        out.write(buf, 0, n)
                        downloadedBytes.addAndGet(n.toLong())
                    }
                    true
                }
            }
        } catch (_: Throwable) { false }
    }

    /**
     * Downloads a plain media file into the episode folder, probes it with HEAD to choose between
     * parted and resumable download, and writes metadata and 100% progress on success.
     */
    private suspend fun downloadEpisode(videoId: Int, videoName: String, videoCategory: String, videoRegion: String, videoYear: String, videoFengmiantu: String, videoNewChapter: String, videoSubtypeName: String, videoScore: String, episodeName: String?, episodeJi: Int, url: String, episodeIndex: Int): Boolean {
        if (isStopped) return false
        val outDir = getOutputDirectory(videoName, videoId, episodeJi.toString())
        val fileName = localNameOf(url, "episode_$episodeJi")
        val target = File(outDir, fileName)
        // Any non-empty file under the target name is taken as complete; its size is not compared
        // with the server.
        if (target.exists() && target.length() > 0) {
            // 檔案已存在時，也要更新 metadata
            writeVideoMetadata(videoId, videoName, videoCategory, videoRegion, videoYear, videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore, outDir.parentFile, outDir, episodeJi, episodeIndex, episodeName)
            try { setProgressAsync(Data.Builder().putInt("progress", 100).build()) } catch (_: Throwable) {}
            return true
        }
        // A failed probe gives size -1 and no range support, which sends the download to
        // downloadResumable.
        val (size, supportsRange) = withContext(Dispatchers.IO) {
            // 探測檔案大小與是否支援 Range
            try {
                getHttpClient().newCall(Request.Builder().url(url).head().build()).execute().use { resp ->
                    val length = resp.header("Content-Length")?.toLongOrNull() ?: -1L
                    val ranges = resp.header("Accept-Ranges")?.equals("bytes", ignoreCase = true) == true
                    length to ranges
                }
            } catch (_: Throwable) { -1L to false }
        }
        // Parted download needs "Accept-Ranges: bytes" and more than 4,194,304 bytes. Example: a 3
        // MB file with ranges, or a 10 MB file without them, goes to downloadResumable.
        val ok = if (supportsRange && size > 4 * 1024 * 1024) downloadInParts(url, target, size, outDir) else downloadResumable(url, target, size, supportsRange)
        if (ok) {
            // outDir.parentFile is the per-video folder that holds the shared video.json.
            writeVideoMetadata(videoId, videoName, videoCategory, videoRegion, videoYear, videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore, outDir.parentFile, outDir, episodeJi, episodeIndex, episodeName)
            try { setProgressAsync(Data.Builder().putInt("progress", 100).build()) } catch (_: Throwable) {}
        }
        return ok
    }

    /**
     * Fetches the playlist, follows one master-to-media level, queues every key, init map and
     * segment with a local name, downloads them, and writes a rewritten local playlist. Returns
     * false if anything fails or the worker stops.
     */
    private suspend fun downloadM3u8(videoId: Int, videoName: String, videoCategory: String, videoRegion: String, videoYear: String, videoFengmiantu: String, videoNewChapter: String, videoSubtypeName: String, videoScore: String, episodeName: String?, episodeJi: Int, url: String, episodeIndex: Int): Boolean {
        if (isStopped) return false
        // Fetch playlist content (follow one level for master -> media)
        var playlistUrl = url
        var text = fetchText(playlistUrl) ?: return false
        // If master playlist, pick first child .m3u8
        val childUrl = text.lines()
            .asSequence()
            .map { it.trim() }
            .firstOrNull { it.isNotEmpty() && !it.startsWith("#") && it.lowercase().contains(".m3u8") }
        if (childUrl != null) {
            playlistUrl = resolveUrl(playlistUrl, childUrl.trim())
            text = fetchText(playlistUrl) ?: return false
        }

        val outDir = getOutputDirectory(videoName, videoId, episodeJi.toString())
        val localPlaylist = File(outDir, "index_local.m3u8")
        val segDir = File(outDir, "segments")
        val keysDir = File(outDir, "keys")
        if (!segDir.exists()) segDir.mkdirs()
        if (!keysDir.exists()) keysDir.mkdirs()

        val segTasks = mutableListOf<Pair<Int, SegTask>>()
        val keyTasks = mutableListOf<Pair<Int, Pair<String, File>>>() // idx -> (absUrl, outFile)
        // Holds one output line per input line, trimmed, with remote URIs replaced by local
        // relative paths.
        val outLines = ArrayList<String>(text.lines().size)

        text.lines().forEachIndexed { i, raw ->
            val line = raw.trim()
            when {
                line.startsWith("#EXT-X-KEY") -> {
                    // Example: #EXT-X-KEY:METHOD=AES-128,URI="k.key" yields key URI "k.key" and
                    // the line becomes URI="keys/k.key".
                    val uriAt = line.indexOf("URI=")
                    if (uriAt >= 0) {
                        val quoteStart = line.indexOf('"', uriAt)
                        val quoteEnd = line.indexOf('"', quoteStart + 1)
                        if (quoteStart > 0 && quoteEnd > quoteStart) {
                            val keyUri = line.substring(quoteStart + 1, quoteEnd)
                            val keyAbs = resolveUrl(playlistUrl, keyUri)
                            // Keys whose URLs end in the same name share one local file.
                            val keyName = localNameOf(keyAbs, "key_$i")
                            val outKey = File(keysDir, keyName)
                            keyTasks.add(i to (keyAbs to outKey))
                            // Everything outside the quotes is kept, so METHOD, IV and other
                            // attributes stay as they were.
                            val rewritten = line.substring(0, quoteStart + 1) + "keys/" + keyName + line.substring(quoteEnd)
                            outLines.add(rewritten)
                        } else {
                            outLines.add(line)
                        }
                    } else {
                        outLines.add(line)
                    }
                }
                // Init sections are queued as segment tasks, so they share the segment retry logic
                // and count toward progress.
                line.startsWith("#EXT-X-MAP") -> {
                    val uriAt = line.indexOf("URI=")
                    val quoteStart = if (uriAt >= 0) line.indexOf('"', uriAt) else -1
                    val quoteEnd = if (quoteStart > 0) line.indexOf('"', quoteStart + 1) else -1
                    if (quoteStart > 0 && quoteEnd > quoteStart) {
                        val mapAbs = resolveUrl(playlistUrl, line.substring(quoteStart + 1, quoteEnd))
                        val mapName = "${i}_" + localNameOf(mapAbs, "init_$i.mp4")
                        segTasks.add(i to SegTask(mapAbs, File(segDir, mapName), "segments/$mapName"))
                        outLines.add(line.substring(0, quoteStart + 1) + "segments/" + mapName + line.substring(quoteEnd))
                    } else {
                        outLines.add(line)
                    }
                }
                // Other tags and comments are copied unchanged.
                line.startsWith("#") -> outLines.add(line)
                line.isEmpty() -> outLines.add("")
                else -> {
                    // Segment URL (absolute or relative)
                    val abs = resolveUrl(playlistUrl, line)
                    // The name is prefixed with the source line number, so it is unique within
                    // the playlist.
                    val name = "${i}_" + localNameOf(abs, "seg_$i.ts")
                    val outFile = File(segDir, name)
                    segTasks.add(i to SegTask(abs, outFile, "segments/$name"))
                    // Because index_local.m3u8 sits in outDir, this relative path resolves to the
                    // downloaded file.
                    outLines.add("segments/$name")
                }
            }
        }

        val total = segTasks.size
        // A playlist with no segments or maps returns false, which ends in a retry.
        if (total == 0) return false
        val completed = AtomicInteger(0)
        var lastProgress = -1

        val success = coroutineScope {
            // One semaphore, sized from PlayerSettings, caps both the key and the segment
            // downloads.
            val limiter = Semaphore(PlayerSettings.getDownloadThreadCount(applicationContext).coerceAtLeast(1))
            // Download keys first (a failed key fails the episode)
            val keyResults = keyTasks.map { (_, pair) ->
                val (absUrl, outFile) = pair
                async(Dispatchers.IO) {
                    // A failed key stops the segments and the playlist write.
                    limiter.withPermit { downloadToFile(absUrl, outFile) }
                }
            }.awaitAll()
            // Returning here skips every segment download.
            if (!keyResults.all { it }) return@coroutineScope false
            // Segments (concurrent)
            val jobSegs = segTasks.map { (_, task) ->
                async(Dispatchers.IO) {
                    limiter.withPermit {
                        var ok = false
                        try {
                            // The try is an extra guard; downloadWithRetry already turns its own
                            // errors into false.
                            ok = downloadWithRetry(task.absUrl, task.outFile)
                        } catch (_: Throwable) {}
                        // Progress counts finished segments, not bytes. Example: 37 of 200 done
                        // gives 3700 / 200 = 18%.
                        progressMutex.withLock {
                            lastProgress = updateProgressThrottled(completed.incrementAndGet(), total, lastProgress)
                        }
                        ok
                    }
                }
            }
            val segResults = jobSegs.awaitAll()
            segResults.all { it }
        }
        // The local playlist is written only after every key and segment succeeded, so
        // index_local.m3u8 is never written for a partial download.
        if (!success || isStopped) return false

        // Write local playlist & .nomedia
        localPlaylist.writeText(outLines.joinToString(separator = "\n"))
        // An empty ".nomedia" file tells the Android media scanner to skip this folder.
        File(outDir, ".nomedia").writeText("")
        writeVideoMetadata(videoId, videoName, videoCategory, videoRegion, videoYear, videoFengmiantu, videoNewChapter, videoSubtypeName, videoScore, outDir.parentFile, outDir, episodeJi, episodeIndex, episodeName)
        try { setProgressAsync(Data.Builder().putInt("progress", 100).build()) } catch (_: Throwable) {}
        return true
    }

    /**
     * Returns 0 (keep everything) for short or non-PNG input; for input starting with the PNG
     * signature, returns the index of the first 0x47 at or after byte 8, or probe.size when none
     * is found.
     */
    private fun findTsSyncOffset(probe: ByteArray): Int {
        // Only for PNG-disguised segments: skip to the first 0x47 TS sync byte after the 8-byte header
        if (probe.size < 8) return 0
        val pngMagic = intArrayOf(0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A)
        var isPng = true
        for (i in 0 until 8) {
            val b = probe[i].toInt() and 0xFF
            if (b != pngMagic[i]) { isPng = false; break }
        }
        if (!isPng) return 0
        for (i in 8 until probe.size) {
            if ((probe[i].toInt() and 0xFF) == 0x47) return i
        }
        return probe.size
    }

    /**
     * Writes video.json in the video folder and in the episode folder. The video file is rebuilt
     * from the new values, each falling back to the previous file, while the episode file is
     * merged into its previous content.
     */
    private fun writeVideoMetadata(
        videoId: Int,
        videoName: String,
        videoCategory: String,
        videoRegion: String,
        videoYear: String,
        videoFengmiantu: String,
        videoNewChapter: String,
        videoSubtypeName: String,
        videoScore: String,
        seasonDir: File?,
        episodeDir: File?,
        episodeJi: Int,
        fallbackIndex: Int,
        episodeName: String?
    ) {
        // With no parent folder neither file is written, not even the episode one.
        if (seasonDir == null) return
        try {
            val seasonMeta = File(seasonDir, "video.json")
            // A missing, unreadable or malformed previous file is treated as absent.
            val prev = try {
                if (seasonMeta.exists()) JSONObject(seasonMeta.readText()) else null
            } catch (_: Throwable) { null }
            // The season file is rebuilt from scratch, so keys other than these nine are not
            // carried over.
            val seasonJson = JSONObject()
            // 保留既有的 videoId（若傳入為 0）
            val resolvedVideoId = if (videoId > 0) videoId else (prev?.optInt("videoId", 0) ?: 0)
            seasonJson.put("videoId", resolvedVideoId)
            seasonJson.put("videoName", pickMetadataValue(prev, videoName, "videoName"))
            seasonJson.put("category", pickMetadataValue(prev, videoCategory, "category"))
            seasonJson.put("region", pickMetadataValue(prev, videoRegion, "region"))
            seasonJson.put("year", pickMetadataValue(prev, videoYear, "year"))
            seasonJson.put("fengmiantu", pickMetadataValue(prev, videoFengmiantu, "fengmiantu"))
            seasonJson.put("score", pickMetadataValue(prev, videoScore, "score"))
            seasonJson.put("subTypeName", pickMetadataValue(prev, videoSubtypeName, "subTypeName"))
            seasonJson.put("newchapter", pickMetadataValue(prev, videoNewChapter, "newchapter"))
            seasonMeta.writeText(seasonJson.toString())
        } catch (_: Throwable) { }
        try {
            if (episodeDir != null) {
                val episodeMeta = File(episodeDir, "video.json")
                // Unlike the video file, existing keys here survive, and only the keys below are
                // replaced.
                val prev = if (episodeMeta.exists()) {
                    try {
                        JSONObject(episodeMeta.readText())
                    } catch (_: Throwable) { JSONObject() }
                } else JSONObject()
                // An empty newchapter leaves any earlier episode_beizhu in place.
                if (videoNewChapter.isNotEmpty()) prev.put("episode_beizhu", videoNewChapter)

                prev.put("episode_ji", episodeJi)
                // fallbackIndex is the episode_index input, stored as given.
                prev.put("episode_index", fallbackIndex)
                if (!episodeName.isNullOrEmpty()) prev.put("episode_name", episodeName)
                episodeMeta.writeText(prev.toString())
            }
        } catch (_: Throwable) { }
    }

    private fun localNameOf(url: String, fallback: String): String {
        val name = url.substringAfterLast('/').substringBefore('?')
            .replace("[\\\\/:*?\"<>|]".toRegex(), "_")
        return if (name.isEmpty() || name == "." || name == "..") fallback else name
    }

    private fun resolveUrl(base: String, link: String): String {
        return try {
            URL(URL(base), link).toString()
        } catch (_: Throwable) {
            // 解析失敗時退回原始連結
            link
        }
    }

    /**
     * Builds <offline dir>/<video name>/<episode>, falling back to internal filesDir when external
     * storage is unavailable.
     */
    private fun getOutputDirectory(videoName: String, videoId: Int, episodeJi: String): File {
        val base = applicationContext.getExternalFilesDir("offline") ?: applicationContext.filesDir
        val baseName = if (videoName.isNotEmpty()) videoName else "video_$videoId"
        // Example: "A/B: C" becomes "A_B_ C"; a name of "." or ".." becomes "_" or "__" so it
        // cannot point at the current or parent folder.
        val safeName = baseName.replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            .let { if (it == "." || it == "..") it.replace('.', '_') else it }
        val safeEpisode = episodeJi.replace("[\\\\/:*?\"<>|]".toRegex(), "_")
            .let { if (it == "." || it == "..") it.replace('.', '_') else it }
        val out = File(base, "$safeName/$safeEpisode")
        if (!out.exists()) out.mkdirs()
        return out
    }

    /**
     * Returns the whole body as text, or null on a stop, a non-2xx reply, a missing body or any
     * exception.
     */
    private suspend fun fetchText(url: String): String? = withContext(Dispatchers.IO) {
        if (isStopped) return@withContext null
        val req = Request.Builder().url(url).get().build()
        val call = getHttpClient().newCall(req)
        if (isStopped) return@withContext null
        try { call.execute().use { if (!it.isSuccessful) null else it.body?.string() } } catch (_: Throwable) { null }
    }

    /**
     * Posts a JSON request to the download endpoint under baseApi and returns the first entry of
     * data.urlList. Every failure returns null, which doWork turns into a retry.
     */
    private suspend fun fetchDownloadUrl(videoId: Int, jid: Int, baseApi: String): String? = withContext(Dispatchers.IO) {
        if (isStopped) return@withContext null
        val context = applicationContext
        // Failing to get the Android id ends the lookup with null.
        val androidId = try {
            DeviceIdCache.getInstance().resolveAndroidId(context)
        } catch (_: Throwable) { return@withContext null }
        // A missing or non-numeric uid is sent as 0.
        val uid = try { context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("uid", "") ?: "" } catch (_: Throwable) { "" }
        val uidInt = uid.toIntOrNull() ?: 0

        val vuk = try {
            // If computing the header value throws, an empty "vuk" header is sent.
            Md5Hasher.computeVuk(videoId)
        } catch (_: Throwable) { "" }

        val payload = try {
            val obj = JSONObject()
            obj.put("uid", uidInt)
            obj.put("vid", videoId)
            obj.put("duo", "")
            val jidsArr = JSONArray()
            jidsArr.put(jid)
            obj.put("jids", jidsArr)
            obj.put("androidId", androidId)
            obj.put("version", "2.4.0")
            obj.put("baoming", "com.youkevideo.app")
            obj.put("channel", "fenxiang")
            obj.put("chongshi", 1)
            obj
        } catch (_: Throwable) { null } ?: return@withContext null

        val url = baseApi + "/vc/api/fuli/download"
        return@withContext try {
            // A separate client with 15 second connect and read timeouts and no automatic
            // connection retry.
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build()
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val req = Request.Builder()
                .url(url)
                .header("vuk", vuk)
                .header("Content-Type", "application/json")
                .post(payload.toString().toRequestBody(mediaType))
                .build()
            client.newCall(req).execute().use { resp ->
                val text = resp.body?.string() ?: ""
                if (!resp.isSuccessful) return@use null
                val jo = JSONObject(text)
                val data = jo.optJSONObject("data")
                if (data == null) return@use null
                val arr = data.optJSONArray("urlList")
                // Only the first list element is used; an empty first element gives null even if
                // later elements exist.
                return@use if (arr != null && arr.length() > 0) arr.optString(0, "").takeIf { it.isNotEmpty() } else null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Returns the percentage the caller should remember as last reported. Example: 3 of 7 parts
     * gives 300 / 7 = 42. The cap of 99 means the final part reports 99, and 100 comes from the
     * caller's completion step.
     */
    private suspend fun updateProgressThrottled(completed: Int, total: Int, lastPercent: Int): Int {
        if (total <= 0) return lastPercent
        val p = ((completed * 100) / total).coerceIn(0, 99)
        // Repeated percentages are not reported, which limits how often setProgressAsync is
        // called.
        if (p == lastPercent) return lastPercent
        
        val now = System.currentTimeMillis()
        val currentBytes = downloadedBytes.get()
        val speedKb = calculateSpeed(now, currentBytes)
        
        try {
            if (speedKb >= 0) {
                reportProgress(p, speedKb)
            } else {
                reportProgress(p)
            }
        } catch (_: Throwable) {}
        return p
    }

    /**
     * Same calculation as updateProgressThrottled, but it reports on every call without comparing
     * to the last percentage.
     */
    private suspend fun reportProgressSuspend(completed: Int, total: Int) {
        if (total <= 0) return
        val p = ((completed * 100) / total).coerceIn(0, 99)
        val now = System.currentTimeMillis()
        val currentBytes = downloadedBytes.get()
        val speedKb = calculateSpeed(now, currentBytes)
        
        try { 
            if (speedKb >= 0) {
                reportProgress(p, speedKb)
            } else {
                reportProgress(p)
            }
        } catch (_: Throwable) {}
    }

    /**
     * Always sends progress, threads and downloaded_bytes; speed_kb and total_bytes are added only
     * when known, so readers must treat them as optional.
     */
    private suspend fun reportProgress(progress: Int, speedKb: Int = -1) {
        val dataBuilder = Data.Builder()
            .putInt("progress", progress)
            .putInt("threads", threadCount)
            .putLong("downloaded_bytes", downloadedBytes.get())
        
        // 只有在有速度時才添加
        if (speedKb >= 0) {
            dataBuilder.putInt("speed_kb", speedKb)
        }
        
        // 如果有總大小，也添加
        if (totalBytes > 0) {
            dataBuilder.putLong("total_bytes", totalBytes)
        }
        
        try { setProgressAsync(dataBuilder.build()) } catch (_: Throwable) {}
    }

}
