package com.belmenia.app

import android.os.Looper
import app.network.PlayerSettings
import app.store.ConfigRepository
import app.store.DeviceIdCache
import app.store.ImageLoader
import com.belmenia.app.utils.ThemeManager
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ApiServer

/** Shared test helpers: the stand-in server and waiting for work that crosses threads. */
object TestSupport {

    val server: ApiServer get() = ApiServer.shared

    /** Clears the app's singletons, which outlive Robolectric's per-test application. */
    fun reset() {
        server
        for (type in listOf(ConfigRepository::class.java, ThemeManager::class.java, ImageLoader::class.java, DeviceIdCache::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        com.belmenia.app.data.db.AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run { (get(null) as? androidx.room.RoomDatabase)?.close(); set(null, null) }
        com.belmenia.app.data.manager.HistoryManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        com.belmenia.app.data.manager.BookshelfManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** [reset], then loads the server's config and waits until the app's addresses point at the server. */
    fun useServerConfig() {
        reset()
        val app = RuntimeEnvironment.getApplication()
        ConfigRepository.obtain(app).refresh()
        waitFor { PlayerSettings.getOtherLink(app) == server.base }
    }

    /** Runs the main looper until [condition] holds, for at most [seconds]. */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in $seconds s", condition())
    }
}
