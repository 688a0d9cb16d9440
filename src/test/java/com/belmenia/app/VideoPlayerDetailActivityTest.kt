package com.belmenia.app

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.recyclerview.widget.RecyclerView
import app.hls.preload.CachedPlayer
import app.network.PlayerSettings
import app.store.ConfigRepository
import com.belmenia.app.data.MangaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.widget.TextView

@RunWith(RobolectricTestRunner::class)
class VideoPlayerDetailActivityTest {

    private val server get() = TestSupport.server
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestSupport.reset()
        // On Wi-Fi the page plays at once; on mobile data only with the mobile switch on.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @After
    fun tearDown() = CachedPlayer.cleanupCacheIfIdle()

    private fun open(start: () -> Unit): VideoPlayerDetailActivity {
        ConfigRepository.obtain(app).refresh()
        TestSupport.waitFor { PlayerSettings.getTextUrl(app).isNotEmpty() }
        start()
        val intent: Intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(VideoPlayerDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun openFromListShowsDetailAndEpisodes() {
        val page = open { VideoPlayerDetailActivity.start(app, MangaItem(manhuaid = 1004, manhuaming = "长安风云"), 0) }
        val episodes = page.findViewById<RecyclerView>(R.id.rv_episodes)
        try { TestSupport.waitFor(5) { episodes.adapter?.itemCount == 6 } } finally { System.out.println("LOG " + server.log + " state=" + page.controller.stateView.text + " text=" + PlayerSettings.getTextUrl(app)) }
        assertTrue(page.findViewById<TextView>(R.id.tv_video_meta).text.contains("古装"))
        TestSupport.waitFor(20) { CachedPlayer.sharedCache?.keys?.any { it.endsWith("seg1.ts") } == true }
        println(server.log.filter { it.contains("/media/") })
        try { TestSupport.waitFor(10) { page.controller.stateView.text == "播放中" } } finally { println("STATE " + page.controller.stateView.text + " " + page.videoView.currentPosition + "/" + page.videoView.duration) }
    }
}
