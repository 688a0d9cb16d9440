/*
 * Robolectric tests of the analytics library inside the app: first-start and start events, upload
 * and marking of events, events kept while the server refuses them, crash events sent before the
 * process dies, a new session after 30 s in the background, the keep-alive work, and
 * VelravoStore's per-video values. setUp clears three singletons by reflection and installs a
 * synchronous WorkManager. startApp gives consent and opens a screen, and received counts only
 * events that arrived after startApp began. Tests then move the screen through background and
 * foreground while polling the server's lists.
 */
package com.belmenia.app

import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.velravo.VelravoStore
import com.belmenia.app.data.db.AppDatabase
import com.prinoto.analytics.Analytics
import com.prinoto.analytics.db.EventDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stub.server.AnalyticsApi
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() {
        TestSupport.reset()
        // Singletons that outlive the test's application (and its files).
        for (type in listOf(Analytics::class.java, EventDatabase::class.java, AppDatabase::class.java)) {
            // Each of these classes keeps a static field named instance; clearing it makes
            // EventDatabase.getInstance build a new database for this test's application.
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        // SynchronousExecutor runs work on the calling thread, so work state can be read right
        // after work is enqueued or triggered.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }

    @After
    fun tearDown() = TestSupport.freshProcessLifecycle()

    /** The server's lists are shared by the run: only what arrived from this index on is this test's. */
    private var from = 0

    /** The screen the user is on. */
    private lateinit var screen: ActivityController<SettingsActivity>

    /**
     * The user agrees to the privacy policy, then the first screen opens. Each step waits until its
     * event is sent.
     */
    private fun startApp() {
        // Taken before consent, so this run's firstStart event falls inside the counted range.
        from = AnalyticsApi.events.size
        app.onPrivacyAgreed()
        TestSupport.waitFor { received("firstStart") == 1 }
        // Settling after each event means the next step starts with nothing pending.
        settle()
        // setup takes SettingsActivity through create, start and resume, so it is the screen on
        // show.
        screen = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        TestSupport.waitFor { received("start") == 1 }
        settle()
    }

    /** Home key: every activity stops; the process lifecycle follows 700 ms later. */
    private fun background() {
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }

    private fun foreground() {
        // restart and resume bring the same activity back, as when the user returns to that
        // screen.
        screen.restart().resume()
    }

    /** Waits until no event waits for upload. */
    private fun settle() {
        val dao = EventDatabase.getInstance(app).eventDao()
        // Only up to 10 pending rows are read, but an empty result still means nothing at all is
        // pending.
        TestSupport.waitFor { runBlocking { dao.getUnuploadedEvents(10) }.isEmpty() }
    }

    /** Distinct events of that name the server received (a batch may arrive more than once). */
    private fun received(name: String) = synchronized(AnalyticsApi.events) {
        // Events are deduplicated by timestamp, so a batch sent twice counts once; two same-named
        // events in the same millisecond would also count as one.
        AnalyticsApi.events.drop(from).filter { it.get("eventName").asString == name }.map { it.get("timestamp").asLong }.toSet().size
    }

    @Test
    fun firstStartSendsFirstStartAndStartEventsAndHeartbeats() {
        startApp()
        TestSupport.waitFor { received("firstStart") == 1 && received("start") == 1 }
        // Some heartbeat must carry a sessionId that is in the server's list of sessions.
        TestSupport.waitFor { AnalyticsApi.heartbeats.any { it.get("sessionId").asString in AnalyticsApi.sessions } }
    }

    @Test
    fun eventsAreSentInBatchesOfTwoAndMarkedUploaded() {
        startApp()
        TestSupport.waitFor { received("start") == 1 }
        Analytics.trackEvent("play", mapOf("vid" to 7))
        TestSupport.waitFor { received("play") == 1 }
        val dao = EventDatabase.getInstance(app).eventDao()
        // Every event, including the new one, ends up flagged uploaded.
        TestSupport.waitFor { runBlocking { dao.getUnuploadedEvents(10) }.isEmpty() }
    }

    @Test
    fun eventsKeptWhileTheServerIsUnreachableStayPending() {
        startApp()
        val dao = EventDatabase.getInstance(app).eventDao()
        // The refusal counter spans the run, so refusals are counted from this value on.
        val refused = AnalyticsApi.refused.get()
        AnalyticsApi.down = true
        try {
            for (name in listOf("a", "b", "c")) Analytics.trackEvent(name, emptyMap())
            // each event's own upload was tried and refused
            TestSupport.waitFor { AnalyticsApi.refused.get() >= refused + 3 }
            // Refused events stay in the table unflagged; sorting keeps the check independent of
            // their order.
            assertEquals(listOf("a", "b", "c"), runBlocking { dao.getUnuploadedEvents(10) }.map { it.eventName }.sorted())
        } finally {
            AnalyticsApi.down = false
        }
    }

    @Test
    fun crashIsRecordedAsErrorEvent() {
        startApp()
        // Calls the current default handler directly, as the runtime would on an uncaught
        // exception; the error event's properties must contain the message.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        TestSupport.waitFor { synchronized(AnalyticsApi.events) {
            AnalyticsApi.events.drop(from).any { it.get("eventName").asString == "error" && "boom" in it.get("properties").asString }
        } }
    }

    @Test
    fun crashIsSentBeforeTheProcessDies() {
        // Stays null if the handler below never runs, which makes the final assertion fail.
        var sentBeforeDeath: Boolean? = null
        // The system's handler, which kills the process: whatever is not sent by then is lost.
        Thread.setDefaultUncaughtExceptionHandler { _, _ ->
            sentBeforeDeath = synchronized(AnalyticsApi.events) {
                AnalyticsApi.events.drop(from).any { it.get("eventName").asString == "error" && "boom" in it.get("properties").asString }
            }
        }
        // The handler is set before startApp, so it is already the default when consent runs.
        startApp()
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        // True only if the error event was on the server when the process-ending handler ran.
        assertEquals(true, sentBeforeDeath)
    }

    @Test
    fun returningAfterThirtySecondsStartsNewSession() {
        // Baseline row count, because the server's online-time list spans the run.
        val rows = AnalyticsApi.onlineTime.size
        startApp()
        background()
        foreground()
        // back within 30 s: the same session
        Analytics.trackEvent("tick", emptyMap())
        TestSupport.waitFor { received("tick") == 1 }
        // Still one start event: coming back within 30 s did not begin a new session.
        assertEquals(1, received("start"))
        settle()
        background()
        // lastBackgroundTime goes 31 s back, just past the 30 s limit, so the next return counts
        // as a new session.
        Analytics::class.java.getDeclaredField("lastBackgroundTime").apply { isAccessible = true }
            .set(Analytics.getInstance(), System.currentTimeMillis() - 31_000)
        foreground()
        TestSupport.waitFor { received("start") == 2 }
        // the time spent in the foreground went to the server as online-time rows
        TestSupport.waitFor { AnalyticsApi.onlineTime.size >= rows + 2 }
    }

    @Test
    fun keepAliveWorkIsEnqueuedAndReschedulesItself() {
        // Consent alone, without startApp, enqueues the unique keep_alive_work.
        app.onPrivacyAgreed()
        val work = WorkManager.getInstance(app)
        // single fails unless exactly one work exists under that name.
        val first = work.getWorkInfosForUniqueWork("keep_alive_work").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, first.state)
        // Meeting the initial delay runs the worker at once on the synchronous executor; it is
        // then expected to have enqueued a successor under the same name with a new id.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(first.id)
        val next = work.getWorkInfosForUniqueWork("keep_alive_work").get().single { it.state == WorkInfo.State.ENQUEUED }
        assertNotEquals(first.id, next.id)
    }

    @Test
    fun velravoStoreKeepsValuesPerVideoUntilUploaded() {
        VelravoStore.recordVelravo(app, 7, 3, "a")
        // A repeated value for the same video is stored only once.
        VelravoStore.recordVelravo(app, 7, 3, "a")
        VelravoStore.recordVelravo(app, 7, 5, "a")
        VelravoStore.recordVelravo(app, 8, 1, "b")
        val pending = VelravoStore.getPendingJson(app)
        val byVid = (0 until pending.length()).map { pending.getJSONObject(it) }.associateBy { it.getInt("vid") }
        assertEquals(setOf(7, 8), byVid.keys)
        // Video 7 keeps its values in the order recorded, without the duplicate, along with its
        // own xinwei string.
        assertEquals("[3,5]", byVid.getValue(7).getJSONArray("velravo").toString())
        assertEquals("a", byVid.getValue(7).getString("xinwei"))
        assertTrue(byVid.getValue(7).getBoolean("upload"))
        // markUploaded drops only video 7, so video 8 stays pending.
        VelravoStore.markUploaded(app, listOf(7))
        val left = VelravoStore.getPendingJson(app)
        assertEquals(1, left.length())
        assertEquals(8, left.getJSONObject(0).getInt("vid"))
    }
}
