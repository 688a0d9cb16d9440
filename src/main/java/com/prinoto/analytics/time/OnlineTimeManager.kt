package com.prinoto.analytics.time

import android.content.Context
import com.prinoto.analytics.db.OnlineTimeDao
import com.prinoto.analytics.db.OnlineTimeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 在线时长：each foreground stretch is stored as a row when the app goes to the background; the
 * accumulated time is the sum of a device's rows.
 */
class OnlineTimeManager(private val context: Context, private val onlineTimeDao: OnlineTimeDao) {

    private val scope = CoroutineScope(Dispatchers.IO)
    @Volatile
    private var sessionStart = 0L
    @Volatile
    private var lastSessionDuration = 0L

    fun onAppForeground() {
        sessionStart = System.currentTimeMillis()
    }

    fun onAppBackground(deviceId: String) {
        val start = sessionStart
        if (start == 0L) return
        val end = System.currentTimeMillis()
        sessionStart = 0L
        lastSessionDuration = end - start
        scope.launch { onlineTimeDao.insert(OnlineTimeEntity(deviceId = deviceId, startTime = start, endTime = end, duration = end - start)) }
    }

    fun getCurrentSessionDuration(): Long = sessionStart.let { if (it == 0L) 0L else System.currentTimeMillis() - it }

    /** (accumulated, online): all stored time plus the running session, and the running session. */
    suspend fun getOnlineTimeInfo(deviceId: String): Pair<Long, Long> {
        val current = getCurrentSessionDuration()
        return Pair(onlineTimeDao.getTotalDuration(deviceId) + current, current)
    }

    /** At a session's start: the stored time and the session that ended last. */
    suspend fun getSessionStartOnlineTimeInfo(deviceId: String): Pair<Long, Long> =
        Pair(onlineTimeDao.getTotalDuration(deviceId), lastSessionDuration)
}
