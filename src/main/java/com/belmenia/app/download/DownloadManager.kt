package com.belmenia.app.download

import android.content.Context
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.network.PlayerSettings
import com.belmenia.app.data.MangaItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unlock.UnlockChecker

/** The download queue, kept as JSON in the prefs "download_tasks" so it outlives the process. */
object DownloadManager {
    private const val PREFS = "download_tasks"
    private val gson = Gson()

    @Synchronized
    fun getTasks(context: Context): List<DownloadTask> {
        val json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("tasks", null) ?: return emptyList()
        return gson.fromJson(json, object : TypeToken<List<DownloadTask>>() {}.type)
    }

    @Synchronized
    private fun save(context: Context, tasks: List<DownloadTask>) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("tasks", gson.toJson(tasks)).commit()
    }

    @Synchronized
    private fun edit(context: Context, videoId: Int, episodeJi: Int, change: (DownloadTask) -> Unit) {
        val tasks = getTasks(context)
        tasks.filter { it.videoId == videoId && it.episodeJi == episodeJi }.forEach(change)
        save(context, tasks)
    }

    /**
     * Queues the picked episodes (numbers as SelectableAdapter.getEpisodeNumber gives them) of
     * [item], skipping those already downloaded or queued, then starts as many as the download
     * count allows. Returns how many were added.
     */
    @Synchronized
    fun addTasks(context: Context, item: MangaItem, episodeNumbers: List<Int>): Int {
        val tasks = getTasks(context).toMutableList()
        val urls = item.playUrls ?: emptyList()
        var added = 0
        for (ji in episodeNumbers.sorted()) {
            if (UnlockChecker.isUnlocked(context, item.manhuaid, ji)) continue
            if (tasks.any { it.videoId == item.manhuaid && it.episodeJi == ji }) continue
            val index = urls.indexOfFirst { it.ji == ji }.takeIf { it >= 0 } ?: ji
            val playUrl = urls.getOrNull(index)
            tasks.add(DownloadTask(
                videoId = item.manhuaid, videoName = item.manhuaming ?: item.name ?: "", episodeJi = ji,
                episodeName = playUrl?.name, episodeIndex = index, isJiId = playUrl?.ji != null,
                newChapter = item.newchapter ?: "", category = item.fenlei ?: "", region = item.region ?: "",
                year = item.year ?: "", fengmiantu = item.fengmiantu ?: "", subTypeName = item.classz ?: "",
                score = item.score ?: "", sortOrder = System.currentTimeMillis() * 1000 + tasks.size
            ))
            added++
        }
        save(context, tasks)
        startWaiting(context)
        return added
    }

    /** Enqueues waiting tasks (no work id, not on hold) into the free download slots. */
    @Synchronized
    fun startWaiting(context: Context) {
        val tasks = getTasks(context)
        val slots = PlayerSettings.getDownloadCount(context).coerceAtLeast(1) -
            tasks.count { !it.isStopped && !it.isWaiting && it.workId.isNotEmpty() }
        if (slots <= 0) return
        tasks.filter { it.isWaiting && it.workId.isEmpty() && !it.isOnHold }.take(slots).forEach { t ->
            val data = Data.Builder()
                .putInt("video_id", t.videoId)
                .putString("video_name", t.videoName)
                .putString("episode_name", t.episodeName ?: "")
                .putInt("episode_index", t.episodeIndex)
                .putInt("episode_ji", t.episodeJi)
                .putBoolean("is_ji_id", t.isJiId)
                .putInt("clarity_index", t.clarityIndex)
                .putString("base_api", PlayerSettings.getOtherLink(context))
                .putString("video_newchapter", t.newChapter)
                .putAll(videoMeta(context, t.videoId, t.episodeJi))
            if (t.directUrl.isNotEmpty()) data.putString("direct_url", t.directUrl)
            val rq = OneTimeWorkRequestBuilder<EpisodeDownloadWorker>()
                .setInputData(data.build())
                .addTag("episode_download")
                .build()
            WorkManager.getInstance(context).enqueue(rq)
            setQueued(context, t.videoId, t.episodeJi, true)
            bindWorkId(context, t.videoId, t.episodeJi, rq.id.toString())
        }
    }

    /** The show's metadata as worker inputs, so the season video.json gets cover and category. */
    fun videoMeta(context: Context, videoId: Int, episodeJi: Int): Map<String, String> {
        val t = getTasks(context).firstOrNull { it.videoId == videoId && it.episodeJi == episodeJi } ?: return emptyMap()
        return mapOf("video_category" to t.category, "video_region" to t.region, "video_year" to t.year,
            "video_fengmiantu" to t.fengmiantu, "video_subtypename" to t.subTypeName, "video_score" to t.score)
    }

    /** Cancelled work: the task stops and loses its work id. */
    fun setCancelled(context: Context, videoId: Int, episodeJi: Int, cancelled: Boolean) = edit(context, videoId, episodeJi) {
        it.isStopped = cancelled
        it.isWaiting = !cancelled
        if (cancelled) it.workId = ""
    }

    fun setPaused(context: Context, videoId: Int, episodeJi: Int, paused: Boolean) = edit(context, videoId, episodeJi) {
        it.isStopped = paused
        it.isWaiting = !paused
    }

    /** Queued = handed to WorkManager (active); unqueued tasks are held back from slot filling. */
    fun setQueued(context: Context, videoId: Int, episodeJi: Int, queued: Boolean) = edit(context, videoId, episodeJi) {
        if (queued) {
            it.isStopped = false
            it.isWaiting = false
        }
        it.isOnHold = !queued
    }

    fun bindWorkId(context: Context, videoId: Int, episodeJi: Int, workId: String) = edit(context, videoId, episodeJi) { it.workId = workId }

    fun cacheDirectUrl(context: Context, videoId: Int, episodeJi: Int, url: String) = edit(context, videoId, episodeJi) { it.directUrl = url }

    /** Drops the cached media URL (such URLs expire); downloaded parts stay for the resume. */
    fun deleteCache(context: Context, videoId: Int, episodeJi: Int) = edit(context, videoId, episodeJi) { it.directUrl = "" }

    @Synchronized
    fun removeTask(context: Context, videoId: Int, episodeJi: Int) {
        save(context, getTasks(context).filterNot { it.videoId == videoId && it.episodeJi == episodeJi })
    }

    /** A finished episode leaves the queue (UnlockChecker now knows it as downloaded). */
    fun markCompleted(context: Context, videoId: Int, episodeJi: Int) = removeTask(context, videoId, episodeJi)
}
