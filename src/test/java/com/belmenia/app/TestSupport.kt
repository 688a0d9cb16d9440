package com.belmenia.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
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
import com.belmenia.app.widgets.ExtendedBottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ApiServer
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/** Shared test helpers: the stand-in server and waiting for work that crosses threads. */
object TestSupport {

    val server: ApiServer get() = ApiServer.shared

    private var pictureSuffix = ""

    /** Clears the app's singletons, which outlive Robolectric's per-test application. */
    fun reset() {
        server
        pictureSuffix = ""
        for (type in listOf(ConfigRepository::class.java, ThemeManager::class.java, ImageLoader::class.java, DeviceIdCache::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        com.belmenia.app.data.db.AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.run { (get(null) as? androidx.room.RoomDatabase)?.close(); set(null, null) }
        com.belmenia.app.data.manager.HistoryManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        com.belmenia.app.data.manager.BookshelfManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** Switches to night as a user does, 我的 → 设置 → the day/night switch, and closes both screens; later pictures end in -night. */
    fun switchToNight() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<ExtendedBottomNavigationView>(R.id.L).selectedItemId = 3
        main.get().findViewById<View>(R.id.menuSettings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        settings.get().findViewById<View>(R.id.M1).performClick()  // the day/night switch
        assertFalse(ThemeManager.getInstance(main.get()).isDayPlay)
        settings.pause().stop().destroy()
        main.pause().stop().destroy()
        pictureSuffix = "-night"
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

    /** The colour drawn in most pixels of [box]: what a text's glyphs are seen against. */
    private fun mostDrawn(bitmap: Bitmap, box: Rect): Int {
        val pixels = IntArray(box.width() * box.height())
        bitmap.getPixels(pixels, 0, box.width(), box.left, box.top, box.width(), box.height())
        return pixels.groupBy { it }.maxByOrNull { it.value.size }!!.key
    }

    /** The WCAG contrast ratio of two opaque colours, from 1 (the same) to 21 (black on white). */
    private fun contrast(a: Int, b: Int): Double {
        val (light, dark) = listOf(ColorUtils.calculateLuminance(a), ColorUtils.calculateLuminance(b)).sortedDescending()
        return (light + 0.05) / (dark + 0.05)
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
     * 40 px each way, and a text (or the hint it shows) has a contrast of at least 3:1 with the colour
     * drawn most in its box. [codeGreys] are texts whose secondary or hint grey the code itself sets
     * and that no page of their theme lifts to 3:1; they still need 2.5:1. Writes the screen's
     * picture to target/pictures/[name].png (with -night after [switchToNight]); callers run under
     * GraphicsMode NATIVE, where the picture is drawn.
     */
    fun assertUsable(root: View, name: String, vararg ids: Int, codeGreys: Set<Int> = emptySet()) {
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/pictures").mkdirs()
        File("target/pictures/$name$pictureSuffix.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val window = Rect(0, 0, root.width, root.height)
        for (id in ids) {
            val view = root.findViewById<View>(id)
            val label = root.resources.getResourceEntryName(id)
            assertTrue("$name: $label missing", view != null)
            val shown = Rect()
            assertTrue("$name: $label not shown", view.isShown && view.getGlobalVisibleRect(shown))
            assertTrue("$name: $label ${view.width}x${view.height} cut by the window", window.contains(shown) && shown.width() == view.width && shown.height() == view.height)
            if (view is TextView) {
                assertFalse("$name: $label has no word", view.text.isBlank() && view.hint.isNullOrBlank())
                val color = if (view.text.isEmpty()) view.currentHintTextColor else view.currentTextColor
                val back = mostDrawn(bitmap, shown)
                val ratio = contrast(ColorUtils.compositeColors(color, back), back)
                assertTrue("$name: $label %08X on %08X reads %.1f:1".format(color, back, ratio), ratio >= if (id in codeGreys) 2.5 else 3.0)
            }
            if (view.hasOnClickListeners()) assertTrue("$name: $label ${view.width}x${view.height} too small to tap", view.width >= 40 && view.height >= 40)
        }
    }
}
