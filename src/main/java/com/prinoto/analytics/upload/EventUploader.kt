/*
 * Periodically sends locally stored analytics rows to a server and keeps a session alive with
 * heartbeats. Construction starts a background loop that calls uploadEvents every five minutes,
 * and triggerUpload runs the same routine on demand. Each run, guarded by a mutex, posts a small
 * batch of unsent events, then a heartbeat, then unsent online-time rows. Rows are marked as
 * uploaded only after a successful response, so failed sends are retried on later runs. The
 * session ID captured from a "start" event response is shared state that gates the heartbeat.
 */
package com.prinoto.analytics.upload

import android.content.Context
import android.provider.Settings
import com.prinoto.analytics.db.EventDao
import com.prinoto.analytics.db.OnlineTimeDao
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * 事件上传器
 * 批量上传缓存的事件数据到服务器
 */
class EventUploader(
    private val context: Context,
    private var serverUrl: String,
    private val eventDao: EventDao,
    private val onlineTimeDao: OnlineTimeDao,
    private val appKey: String = ""
) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so manual triggers
     * and the loop stay independent; the blocking OkHttp execute calls run on Default threads.
     */
    private val uploadScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val client = OkHttpClient()
    private val gson = Gson()
    
    // 当前会话ID
    private var currentSessionId: String? = null
    
    // 上传任务
    private var uploadJob: Job? = null

    // 保证同一时间只有一次上传在执行
    private val uploadMutex = Mutex()

    /**
     * The loop starts as soon as the object is constructed, so the first upload runs immediately.
     */
    init {
        startPeriodicUpload()
    }
    
    /**
     * 获取设备ID（用于心跳请求）
     */
    private fun getDeviceIdForHeartbeat(): String {
        return try {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // getString may return null, so the fallback covers both a null ID and a thrown
            // exception.
            androidId ?: "unknown_device"
        } catch (e: Exception) {
            "unknown_device"
        }
    }
    
    /**
     * 启动定时上传任务（每五分钟执行一次）
     */
    private fun startPeriodicUpload() {
        // Cancelling any earlier job keeps only one periodic loop running.
        uploadJob?.cancel()
        uploadJob = uploadScope.launch {
            // Because the delay follows each upload, runs are spaced five minutes from the end of
            // the previous one, not at a fixed rate.
            while (isActive) {
                uploadEvents()
                // 每五分钟上传一次
                delay(UPLOAD_INTERVAL_MS)
            }
        }
    }
    
    /**
     * 上传事件数据
     */
    private suspend fun uploadEventData() {
        // 获取待上传的事件
        val events = eventDao.getUnuploadedEvents(BATCH_SIZE)
        // With no pending events no request is sent, but uploadEvents still goes on to the
        // heartbeat and online-time steps.
        if (events.isEmpty()) {
            return
        }
        
        // Any network or parsing exception is swallowed, leaving the batch unmarked for the next
        // cycle.
        try {
            // 构建请求体
            val json = gson.toJson(events)
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = json.toRequestBody(mediaType)
            
            // 构建请求
            val request = Request.Builder()
                .url(serverUrl)
                .addHeader("X-App-Key", appKey)
                .post(requestBody)
                .build()
            
            // 发送请求
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // 检查是否包含start事件，如果包含，记录sessionId
                    val hasStartEvent = events.any { it.eventName == "start" }
                    // The body is read only when the batch contains a "start" event and is
                    // expected to look like {"data":{"sessionId":"..."}}; a missing or non-string
                    // sessionId keeps the old value.
                    if (hasStartEvent) {
                        try {
                            val responseBody = response.body?.string()
                            if (!responseBody.isNullOrEmpty()) {
                                val apiResponse = gson.fromJson(responseBody, Map::class.java)
                                val data = apiResponse["data"] as? Map<*, *>
                                val sessionId = data?.get("sessionId") as? String
                                if (!sessionId.isNullOrEmpty()) {
                                    currentSessionId = sessionId
                                }
                            }
                        } catch (e: Exception) {
                            // 解析失败时保留原有的sessionId
                        }
                    }
                    
                    // 标记事件为已上传
                    val eventIds = events.map { it.id }
                    // Rows are marked only on a 2xx response; other statuses leave them pending.
                    eventDao.markAsUploaded(eventIds)
                }
            }
        } catch (e: Exception) {
            // 上传失败时事件保持未上传状态
        }
    }
    
    /**
     * 上传心跳（仅当有sessionId时）
     */
    private suspend fun uploadHeartbeat() {
        // No heartbeat is sent until a session ID has been captured, or after clearSessionId.
        if (currentSessionId.isNullOrEmpty()) {
            return
        }
        
        try {
            val deviceId = getDeviceIdForHeartbeat()
            val heartbeatData = mapOf(
                "sessionId" to currentSessionId,
                "deviceId" to deviceId,
                "timestamp" to System.currentTimeMillis()
            )
            
            val json = gson.toJson(heartbeatData)
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = json.toRequestBody(mediaType)
            
            // 心跳接口路径
            val heartbeatUrl = if (serverUrl.contains("/api/")) {
                // 如果serverUrl包含/api/，取/api/之前的部分作为基础地址
                val baseUrl = serverUrl.substring(0, serverUrl.indexOf("/api/"))
                "$baseUrl/api/session/heartbeat"
            } else {
                // 否则添加/api/session/heartbeat路径
                "${serverUrl.removeSuffix("/")}/api/session/heartbeat"
            }
            
            val request = Request.Builder()
                .url(heartbeatUrl)
                .addHeader("X-App-Key", appKey)
                .post(requestBody)
                .build()
            
            // The status is ignored; use only ensures the response is closed.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // 心跳失败时不做处理
                }
            }
        } catch (e: Exception) {
            // 心跳发送异常时忽略
        }
    }
    
    /**
     * 上传在线时长数据
     */
    private suspend fun uploadOnlineTimeData() {
        // 获取待上传的在线时长数据
        val onlineTimes = onlineTimeDao.getUnuploadedOnlineTime()
        // An empty list skips the request entirely.
        if (onlineTimes.isEmpty()) {
            return
        }
        
        try {
            // 构建请求体
            val json = gson.toJson(onlineTimes)
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = json.toRequestBody(mediaType)
            
            // 构建请求，添加后缀
            val onlineTimeUrl = "$serverUrl/online-time"
            val request = Request.Builder()
                .url(onlineTimeUrl)
                .addHeader("X-App-Key", appKey)
                .post(requestBody)
                .build()
            
            // 发送请求
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // 标记在线时长数据为已上传
                    val onlineTimeIds = onlineTimes.map { it.id }
                    // As with events, rows are marked only after a 2xx response.
                    onlineTimeDao.markAsUploaded(onlineTimeIds)
                }
            }
        } catch (e: Exception) {
            // 上传失败时数据保持未上传状态
        }
    }
    
    /**
     * 清除当前会话ID
     */
    fun clearSessionId() {
        // Heartbeats stop until a later "start" event response supplies a new ID.
        currentSessionId = null
    }
    
    /**
     * 手动触发一次上传
     */
    fun triggerUpload() {
        // Runs asynchronously; if the periodic loop is mid-upload, this call waits on the mutex
        // instead of overlapping.
        uploadScope.launch {
            uploadEvents()
        }
    }
    
    /**
     * 更新服务器地址
     */
    fun updateServerUrl(newUrl: String) {
        // Blank URLs are ignored; the new URL takes effect on the next request because every
        // request reads the field.
        if (newUrl.isNotBlank()) {
            this.serverUrl = newUrl
        }
    }
    
    /**
     * 上传事件数据并发送心跳
     */
    suspend fun uploadEvents() {
        // Events go first so a session ID returned for a "start" event is available to the
        // heartbeat in the same run.
        uploadMutex.withLock {
            uploadEventData()
            uploadHeartbeat()
            uploadOnlineTimeData()
        }
    }
    
    companion object {
        /**
         * At most two events leave per run, so a backlog drains two per cycle plus any manual
         * triggers.
         */
        private const val BATCH_SIZE = 2  // 单次上传数量限制为2条
        private val UPLOAD_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5) // 每五分钟执行一次
    }
}
