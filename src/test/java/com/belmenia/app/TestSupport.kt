package com.belmenia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleDispatcher
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.network.PlayerSettings
import app.store.ConfigRepository
import app.store.DeviceIdCache
import app.store.ImageLoader
import com.belmenia.app.utils.ThemeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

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

    /** A finger drags [list] 300 px down past its top and lifts: the list springs back to its top and rests. */
    fun dragPastTheTop(list: RecyclerView) {
        val top = list.getChildAt(0).top
        val x = list.width / 2f
        val start = SystemClock.uptimeMillis()
        for (step in 0..11) {  // down, ten moves, up
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 11 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(start, start + step * 16L, action, x, 50f + minOf(step, 10) * 30f, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.scrollState)
        assertFalse(list.canScrollVertically(-1))
        assertEquals(top, list.getChildAt(0).top)
    }

    /** The process lifecycle outlives Robolectric's per-test application: the next test's App starts it afresh, as in a new process. */
    fun freshProcessLifecycle() {
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        (LifecycleDispatcher::class.java.getDeclaredField("initialized").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        val owner = ProcessLifecycleOwner.get()
        for ((field, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner))) {
            ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(owner, value)
        }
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

    /**
     * Checks a screen as a user sees it: each of [ids] under [root] (a window's decor view) is shown
     * whole inside the window, a text or field shows a word or hint, and a tappable view is at least
     * 40 px each way. Also writes the screen's picture to target/pictures/[name].png (drawn only
     * under GraphicsMode NATIVE).
     */
    fun assertUsable(root: View, name: String, vararg ids: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/pictures").mkdirs()
        File("target/pictures/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val window = Rect(0, 0, root.width, root.height)
        for (id in ids) {
            val view = root.findViewById<View>(id)
            val label = root.resources.getResourceEntryName(id)
            assertTrue("$name: $label missing", view != null)
            val shown = Rect()
            assertTrue("$name: $label not shown", view.isShown && view.getGlobalVisibleRect(shown))
            assertTrue("$name: $label ${view.width}x${view.height} cut by the window", window.contains(shown) && shown.width() == view.width && shown.height() == view.height)
            if (view is TextView) assertFalse("$name: $label has no word", view.text.isBlank() && view.hint.isNullOrBlank())
            if (view.hasOnClickListeners()) assertTrue("$name: $label ${view.width}x${view.height} too small to tap", view.width >= 40 && view.height >= 40)
        }
    }
}
