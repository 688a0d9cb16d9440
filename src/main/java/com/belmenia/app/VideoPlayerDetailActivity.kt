package com.belmenia.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belmenia.app.data.MangaItem

/**
 * 视频详情与播放页。Every list opens it through the companion's start functions; the offline cache
 * screen sends the same extras with extra_offline_episode_dir.
 */
class VideoPlayerDetailActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_MANGA_ITEM = "extra_manga_item"
        const val EXTRA_EPISODE_INDEX = "extra_episode_index"
        const val EXTRA_START_POSITION_MS = "extra_start_position_ms"
        const val EXTRA_AUTO_PLAY = "extra_auto_play"
        const val EXTRA_SOURCE = "extra_source"
        const val EXTRA_OFFLINE_EPISODE_DIR = "extra_offline_episode_dir"
        const val EXTRA_ORIENTATION = "extra_orientation"

        fun createIntent(context: Context, item: MangaItem, orientation: Int?): Intent =
            Intent(context, VideoPlayerDetailActivity::class.java)
                .putExtra(EXTRA_MANGA_ITEM, item)
                .putExtra(EXTRA_ORIENTATION, orientation ?: item.orientation)

        fun start(context: Context, item: MangaItem, orientation: Int?) {
            context.startActivity(withNewTask(context, createIntent(context, item, orientation)))
        }

        /** Opens the video at an episode and position, as history and favourites resume it. */
        fun start(
            context: Context,
            item: MangaItem,
            episodeIndex: Int,
            autoPlay: Boolean,
            positionMs: Long,
            orientation: Int?
        ) {
            val intent = createIntent(context, item, orientation)
                .putExtra(EXTRA_EPISODE_INDEX, episodeIndex)
                .putExtra(EXTRA_AUTO_PLAY, autoPlay)
            if (positionMs > 0L) intent.putExtra(EXTRA_START_POSITION_MS, positionMs)
            context.startActivity(withNewTask(context, intent))
        }

        fun startWithProgress(context: Context, item: MangaItem, episodeIndex: Int, autoPlay: Boolean, positionMs: Long, orientation: Int?) =
            start(context, item, episodeIndex, autoPlay, positionMs, orientation)

        fun start5(context: Context, item: MangaItem, episodeIndex: Int, autoPlay: Boolean, positionMs: Long, orientation: Int) =
            start(context, item, episodeIndex, autoPlay, positionMs, orientation)

        fun start3(context: Context, item: MangaItem, orientation: Int) = start(context, item, orientation)

        /** As start, with the name of the list that opened the page. */
        fun start2(context: Context, item: MangaItem, source: String, orientation: Int) {
            val intent = createIntent(context, item, orientation).putExtra(EXTRA_SOURCE, source)
            context.startActivity(withNewTask(context, intent))
        }

        /** After a reward ad (AdFreeActivity): the watch time counted toward the play page's ad starts over. */
        fun resetWatchTime(context: Context) = context.getSharedPreferences("player_watch", Context.MODE_PRIVATE).edit().putLong("watch_time_ms", 0L).apply()

        fun markWatchStart(context: Context) = context.getSharedPreferences("player_watch", Context.MODE_PRIVATE).edit().putLong("watch_start_ms", System.currentTimeMillis()).apply()

        private fun withNewTask(context: Context, intent: Intent): Intent =
            if (context is android.app.Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
