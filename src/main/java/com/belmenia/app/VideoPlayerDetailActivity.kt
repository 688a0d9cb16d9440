/*
 * The player page. It reads a MangaItem from the intent and binds its title and metadata. Then it
 * either plays a downloaded episode folder, or fetches the full detail through DetailCache and
 * shows episodes and related videos. playEpisode chooses the start position and play rebuilds the
 * VideoView source each time. Progress goes into the watch history on pause, on an episode switch
 * and at completion. After onResume, playback restarts through PlaybackStartTask, which compares
 * pauseCount, and the speed dialog writes PlayerSettings and the controller's long-press switches.
 */
package com.belmenia.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.detail.DetailCache
import app.hls.preload.CachedPlayerFactory
import app.network.PlayerSettings
import app.store.ImageLoader
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.manager.BookshelfManager
import com.belmenia.app.data.PlayUrl
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.databinding.DialogSpeedSelectorBinding
import com.belmenia.app.databinding.DialogVideoInfoBottomSheetBinding
import com.belmenia.app.download.DownloadManager
import com.belmenia.app.network.RecommendApiService
import com.belmenia.app.utils.ThemeManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import java.util.Locale
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView
import xyz.doikki.videoplayer.player.VideoViewManager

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

        /**
         * A null orientation falls back to the item's own orientation.
         */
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
            // Episode and auto-play are always put; the position only when above 0, so a missing
            // extra reads back as 0 and playEpisode applies the intro skip.
            val intent = createIntent(context, item, orientation)
                .putExtra(EXTRA_EPISODE_INDEX, episodeIndex)
                .putExtra(EXTRA_AUTO_PLAY, autoPlay)
            if (positionMs > 0L) intent.putExtra(EXTRA_START_POSITION_MS, positionMs)
            context.startActivity(withNewTask(context, intent))
        }

        /**
         * Each of these aliases forwards to start unchanged; start5 and start3 need a non-null
         * orientation.
         */
        fun startWithProgress(context: Context, item: MangaItem, episodeIndex: Int, autoPlay: Boolean, positionMs: Long, orientation: Int?) =
            start(context, item, episodeIndex, autoPlay, positionMs, orientation)

        fun start5(context: Context, item: MangaItem, episodeIndex: Int, autoPlay: Boolean, positionMs: Long, orientation: Int) =
            start(context, item, episodeIndex, autoPlay, positionMs, orientation)

        fun start3(context: Context, item: MangaItem, orientation: Int) = start(context, item, orientation)

        /** As start, with the name of the list that opened the page. */
        fun startWithSource(context: Context, item: MangaItem, source: String, orientation: Int) {
            val intent = createIntent(context, item, orientation).putExtra(EXTRA_SOURCE, source)
            context.startActivity(withNewTask(context, intent))
        }

        /**
         * A context that is not an activity, such as the application, has no task to start into,
         * so Android requires FLAG_ACTIVITY_NEW_TASK there.
         */
        private fun withNewTask(context: Context, intent: Intent): Intent =
            if (context is android.app.Activity) intent else intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        /**
         * Holds watch_start, written when playback starts, and watch_time_ms, cleared by
         * resetWatchTime.
         */
        private const val WATCH_PREFS = "player_watch"

        /** Clears the watch time counted towards the next ad (after a reward). */
        fun resetWatchTime(context: Context) {
            // Only watch_time_ms is reset; watch_start keeps its value.
            context.getSharedPreferences(WATCH_PREFS, Context.MODE_PRIVATE).edit().putLong("watch_time_ms", 0L).apply()
        }

        /** Starts counting watch time from now. */
        fun markWatchStart(context: Context) {
            context.getSharedPreferences(WATCH_PREFS, Context.MODE_PRIVATE).edit().putLong("watch_start", System.currentTimeMillis()).apply()
        }

        @JvmStatic
        fun isPlaybackActive(activity: VideoPlayerDetailActivity): Boolean = activity.playbackActive

        @JvmStatic
        fun pauseCount(activity: VideoPlayerDetailActivity): Long = activity.pauseCount

        @JvmStatic
        fun getVideoView(activity: VideoPlayerDetailActivity): VideoView = activity.videoView

        /**
         * Row positions in the speed dialog index these arrays directly, so their order decides
         * which speed each row sets.
         */
        private val SPEEDS = floatArrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f, 3.0f)
        private val LONG_PRESS_SPEEDS = floatArrayOf(1.5f, 2.0f, 3.0f)
    }

    lateinit var videoView: VideoView
    lateinit var controller: CustomGestureVideoController
    private lateinit var titleView: TextView
    private lateinit var metaView: TextView
    private lateinit var episodeList: RecyclerView
    private lateinit var relatedList: RecyclerView
    /**
     * Null until the episode list is first shown; playEpisode uses it to move the highlight.
     */
    private var episodeAdapter: PlayUrlAdapter? = null

    /**
     * Starts as the list's item and is replaced by the fetched detail, so favourites and history
     * store the fuller record.
     */
    var item: MangaItem? = null
    var playUrls: List<PlayUrl> = emptyList()
    /**
     * Zero-based index into playUrls; saveProgress reads it, so it must still name the old episode
     * when progress is saved before a switch.
     */
    var episodeIndex = 0
    /**
     * Set only when the page opens a downloaded episode folder, which also turns on saving to
     * local_episode_progress.
     */
    private var offlineDir: String? = null

    /** True while the page wants the video playing; PlaybackStartTask checks it. */
    var playbackActive = false
    /** Bumped on every pause, so a PlaybackStartTask queued before it does nothing. */
    var pauseCount = 0L
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player_detail)
        // A missing or wrong extra closes the page before any view or player is set up.
        val listItem = intent.getSerializableExtra(EXTRA_MANGA_ITEM) as? MangaItem
        if (listItem == null) { finish(); return }
        item = listItem
        episodeIndex = intent.getIntExtra(EXTRA_EPISODE_INDEX, 0)
        offlineDir = intent.getStringExtra(EXTRA_OFFLINE_EPISODE_DIR)
        val startMs = intent.getLongExtra(EXTRA_START_POSITION_MS, 0L)
        // Auto-play is on if the caller asked for it or the Wi-Fi play setting is on; it only
        // affects the online path.
        val autoPlay = intent.getBooleanExtra(EXTRA_AUTO_PLAY, false) || ThemeManager.getInstance(this).isWifiPlay()

        titleView = findViewById(R.id.tv_video_title)
        metaView = findViewById(R.id.tv_video_meta)
        episodeList = findViewById(R.id.rv_episodes)
        episodeList.layoutManager = GridLayoutManager(this, 4)
        relatedList = findViewById(R.id.rv_related)
        relatedList.layoutManager = LinearLayoutManager(this)
        findViewById<View>(R.id.btn_video_info).setOnClickListener { showInfoSheet() }
        findViewById<View>(R.id.btn_speed).setOnClickListener { showSpeedDialog() }
        bindFavorite(listItem.manhuaid.toString())
        findViewById<View>(R.id.btn_download).setOnClickListener { showDownloadPicker() }

        // This setting belongs to the library's shared manager and covers every VideoView. When
        // mobile play is off, a start on mobile data aborts, and the controller reports that state
        // as 当前为移动网络，未自动播放.
        VideoViewManager.instance().setPlayOnMobileNetwork(ThemeManager.getInstance(this).isMobileAutoPlay())
        videoView = findViewById(R.id.video_view)
        controller = CustomGestureVideoController(this)
        videoView.setVideoController(controller)
        // Each call to play releases the player, so the saved normal speed is applied again on
        // every PREPARED, and each PLAYING marks a new watch start.
        videoView.addOnStateChangeListener(object : BaseVideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_PREPARED -> videoView.setSpeed(PlayerSettings.getNormalPlaybackSpeed(this@VideoPlayerDetailActivity))
                    VideoView.STATE_PLAYING -> markWatchStart(this@VideoPlayerDetailActivity)
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        saveProgress()
                        // For example, with 10 episodes, finishing index 8 starts index 9 from its
                        // intro skip, while finishing index 9 stops because 10 is not less than
                        // 10.
                        if (ThemeManager.getInstance(this@VideoPlayerDetailActivity).isAutoPlayNext() && episodeIndex + 1 < playUrls.size) {
                            playEpisode(episodeIndex + 1, 0L)
                        }
                    }
                }
            }
        })
        // The list item is bound first so the title shows before the detail arrives.
        bindDetail(listItem)

        val dir = offlineDir
        if (dir != null) {
            // Offline: the downloaded folder plays as it is; the detail is not fetched.
            playUrls = listItem.playUrls.orEmpty()
            showEpisodes()
            // If the folder holds nothing playable, no playback starts and playbackActive stays
            // false.
            offlineMedia(File(dir))?.let { play(Uri.fromFile(it).toString(), startMs) }
            return
        }
        // The callback can arrive after the page has closed, hence the check. The second callback
        // only shows a toast.
        DetailCache.fetchDetailWithCallback(this, listItem.manhuaid, { detail ->
            if (isFinishing || isDestroyed) return@fetchDetailWithCallback
            if (detail == null) {
                controller.stateView.text = "视频信息加载失败"
                return@fetchDetailWithCallback
            }
            item = detail
            bindDetail(detail)
            playUrls = detail.playUrls.orEmpty()
            showEpisodes()
            loadRelated(detail)
            // The index from the intent is clamped into range: index 12 with 5 episodes plays
            // index 4. A startMs of 0 lets playEpisode apply the intro skip.
            if (autoPlay && playUrls.isNotEmpty()) playEpisode(episodeIndex.coerceIn(0, playUrls.size - 1), startMs)
        }, Runnable {
            Toast.makeText(this, "视频信息解密失败，请稍后重试", Toast.LENGTH_SHORT).show()
        })
    }

    private fun bindDetail(detail: MangaItem) {
        titleView.text = detail.manhuaming ?: detail.name
        // Null and empty fields are dropped before joining, so a detail with only a category and a
        // year reads "category / year".
        metaView.text = listOfNotNull(detail.fenlei, detail.classz, detail.region, detail.year)
            .filter { it.isNotEmpty() }.joinToString(" / ")
    }

    /** 收藏按钮：收藏或取消收藏（书架，登录用户同步到服务器） */
    private fun bindFavorite(id: String) {
        val favorite = findViewById<TextView>(R.id.btn_favorite)
        val shelf = BookshelfManager.getInstance(this)
        favorite.text = if (shelf.isInBookshelf(id)) "已收藏" else "收藏"
        favorite.setOnClickListener {
            // Adding stores the current item, which is the fetched detail once it has arrived.
            if (shelf.isInBookshelf(id)) shelf.removeFromBookshelf(id) else item?.let { shelf.addToBookshelf(it) }
            // The label is read back from the shelf instead of flipped, so it shows what the shelf
            // actually holds.
            favorite.text = if (shelf.isInBookshelf(id)) "已收藏" else "收藏"
        }
    }

    private fun showEpisodes() {
        // An episode without a name gets a one-based title: index 0 becomes 第1集.
        val titles = playUrls.mapIndexed { i, p -> p.name ?: "第${i + 1}集" }
        val adapter = PlayUrlAdapter(titles, playUrls, R.layout.W0) { position -> playEpisode(position, 0L) }
        adapter.setUnlockId(item?.manhuaid ?: 0)
        // The selection is set before the adapter is attached, so the first bind already
        // highlights the current episode.
        adapter.selectedPosition = episodeIndex
        episodeAdapter = adapter
        episodeList.adapter = adapter
    }

    /** The download picker: episodes already downloaded are marked and can't be picked. */
    private fun showDownloadPicker() {
        val detail = item ?: return
        if (playUrls.isEmpty()) return
        val titles = playUrls.mapIndexed { i, p -> p.name ?: "第${i + 1}集" }
        // lateinit lets the click lambda refer to the adapter it is passed to; the variable is set
        // before any click can happen.
        lateinit var picker: SelectableAdapter
        picker = SelectableAdapter(titles, playUrls, detail.manhuaid, null, "download", 0, this) { position -> picker.toggleSelection(position) }
        val list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 4)
        list.adapter = picker
        AlertDialog.Builder(this).setTitle("选择下载剧集").setView(list)
            .setPositiveButton("下载") { _, _ ->
                val added = DownloadManager.addTasks(this, detail, picker.getSelectedIds())
                // addTasks returns how many tasks were queued, and 0 leads to the prompt to pick
                // episodes not yet downloaded.
                Toast.makeText(this, if (added > 0) "已加入下载队列" else "请选择未下载的剧集", Toast.LENGTH_SHORT).show()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Plays an episode of the detail from a position (0 = its intro skip, if set). */
    fun playEpisode(index: Int, positionMs: Long) {
        // An index outside playUrls, or an episode without a URL, changes nothing, not even the
        // saved progress.
        val url = playUrls.getOrNull(index)?.url ?: return
        // Progress is saved while episodeIndex still names the old episode, because saveProgress
        // reads that field.
        if (index != episodeIndex) saveProgress()
        episodeIndex = index
        episodeAdapter?.setSelectedPosition(index)
        // A position above 0 wins. Otherwise the episode's intro skip, in seconds, becomes the
        // start, so a skip of 90 starts at 90000 ms.
        val start = if (positionMs > 0L) positionMs else PlayerSettings.getVideoIntroSkip(this, index) * 1000L
        play(url, start)
    }

    private fun play(url: String, positionMs: Long) {
        val vid = item?.manhuaid ?: 0
        val episode = playUrls.getOrNull(episodeIndex)
        // Releasing first drops the old player before a new factory and URL are set, so each
        // episode gets its own player instance.
        videoView.release()
        // The episode number is the episode's ji, falling back to index + 1, matching the number
        // written to the history.
        videoView.setPlayerFactory(CachedPlayerFactory.create(0, false, vid, episode?.ji ?: episodeIndex + 1, 0, episode?.name ?: ""))
        videoView.setUrl(url)
        if (positionMs > 0L) videoView.skipPositionWhenPlay(positionMs.toInt())
        videoView.start()
        // From here on onResume restarts playback after a pause.
        playbackActive = true
    }

    /** The playable file of a downloaded episode folder: its local playlist, else its media file. */
    private fun offlineMedia(dir: File): File? {
        // The local playlist is preferred. Without it, the first regular file that is neither
        // .json nor hidden is used, and listFiles does not guarantee order. A path that is not a
        // directory gives null.
        File(dir, "index_local.m3u8").takeIf { it.isFile }?.let { return it }
        return dir.listFiles()?.firstOrNull { it.isFile && !it.name.endsWith(".json") && !it.name.startsWith(".") }
    }

    private fun loadRelated(detail: MangaItem) {
        // A null list keeps the related list as it was, and the destroyed check stops an adapter
        // being set on a closed page.
        RecommendApiService().fetchRecommendByVideo(this, detail.manhuaid, detail.fenlei ?: "", detail.classz, detail.region ?: "") { list ->
            if (list != null && !isDestroyed) relatedList.adapter = RelatedAdapter(list)
        }
    }

    private inner class RelatedAdapter(val items: List<MangaItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_related_video, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val video = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_related_title).text = video.manhuaming
            ImageLoader.getInstance(holder.itemView.context)
                .loadImage(video.fengmiantu, holder.itemView.findViewById<ImageView>(R.id.iv_related_cover), 0)
            // Started from this activity, the related video opens as a new page on top of the
            // current one, in the same task.
            holder.itemView.setOnClickListener { start(this@VideoPlayerDetailActivity, video, video.orientation) }
        }

        override fun getItemCount() = items.size
    }

    private fun showInfoSheet() {
        val detail = item ?: return
        val dialog = BottomSheetDialog(this)
        val b = DialogVideoInfoBottomSheetBinding.inflate(layoutInflater)
        b.tvBottomSheetTitle.text = detail.manhuaming
        // Nulls are skipped, so a detail without an actor shows only the class.
        b.tvCategoryActor.text = listOfNotNull(detail.classz, detail.actor).joinToString(" · ")
        b.tvCategoryValues.text = detail.fenlei
        b.tvCategoryValue.text = detail.classz
        b.tvActorLabel.visibility = if (detail.actor.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.tvRegionValue.text = detail.region
        b.tvYearValue.text = detail.year
        b.tvDescriptionValue.text = detail.description
        b.btnClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(b.root)
        dialog.show()
    }

    private fun showSpeedDialog() {
        val dialog = BottomSheetDialog(this)
        val b = DialogSpeedSelectorBinding.inflate(layoutInflater)
        val normal = PlayerSettings.getNormalPlaybackSpeed(this)
        lateinit var speeds: SingleSelectAdapter
        speeds = SingleSelectAdapter(SPEEDS.map { "${it}X" }) { position ->
            if (position < 0) return@SingleSelectAdapter
            PlayerSettings.setNormalPlaybackSpeed(this, SPEEDS[position])
            videoView.setSpeed(SPEEDS[position])
            speeds.setSelectedPosition(position)
            dialog.dismiss()
        }
        // indexOfFirst returns -1 when the saved speed is not one of the presets, such as a custom
        // 1.35, and no row is then highlighted because no row has position -1.
        speeds.selectedPosition = SPEEDS.indexOfFirst { it == normal }
        b.rvSpeedOptions.layoutManager = GridLayoutManager(this, 4)
        b.rvSpeedOptions.adapter = speeds
        val longPress = PlayerSettings.getLongPressSpeed(this)
        b.tvLongpressSpeedValue.text = "${longPress}X"
        lateinit var longAdapter: SingleSelectAdapter
        // Unlike the normal-speed list, this picker keeps the dialog open; the new speed applies
        // from the next long press.
        longAdapter = SingleSelectAdapter(LONG_PRESS_SPEEDS.map { "${it}X" }) { position ->
            if (position < 0) return@SingleSelectAdapter
            PlayerSettings.setLongPressSpeed(this, LONG_PRESS_SPEEDS[position])
            b.tvLongpressSpeedValue.text = "${LONG_PRESS_SPEEDS[position]}X"
            longAdapter.setSelectedPosition(position)
        }
        longAdapter.selectedPosition = LONG_PRESS_SPEEDS.indexOfFirst { it == longPress }
        b.rvLongpressSpeedOptions.layoutManager = GridLayoutManager(this, 4)
        b.rvLongpressSpeedOptions.adapter = longAdapter
        // Custom speed: 0.5X to 3.0X in steps of 0.05.
        b.sbCustomSpeed.max = 50
        b.sbCustomSpeed.progress = ((PlayerSettings.getCustomSpeed(this) - 0.5f) / 0.05f).toInt()
        b.tvCustomSpeedValue.text = "${PlayerSettings.getCustomSpeed(this)}X"
        b.sbCustomSpeed.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                // Rounding through a two-decimal string strips float noise: progress 17 gives 0.5
                // + 0.85, which is stored and shown as 1.35.
                val speed = String.format(Locale.US, "%.2f", 0.5f + progress * 0.05f).toFloat()
                PlayerSettings.setCustomSpeed(this@VideoPlayerDetailActivity, speed)
                b.tvCustomSpeedValue.text = "${speed}X"
                videoView.setSpeed(speed)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The switches change fields on this controller only, so they last as long as this page's
        // controller.
        b.switchLongpressSlideLock.isChecked = controller.longPressSlideLock
        b.switchLongpressSlideLock.setOnCheckedChangeListener { _, on -> controller.longPressSlideLock = on }
        b.switchLeftLongpressRewind.isChecked = controller.leftLongPressRewind
        b.switchLeftLongpressRewind.setOnCheckedChangeListener { _, on -> controller.leftLongPressRewind = on }
        b.ivClose.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(b.root)
        dialog.show()
    }

    /** Keeps where the viewer is: the watch history ("<episode number>--<mm:ss>", as the history rows read it), offline episodes also in local_episode_progress. */
    fun saveProgress() {
        val video = item ?: return
        val vid = video.manhuaid
        val pos = videoView.currentPosition
        val dur = videoView.duration
        // A position of 0 or less means nothing has played yet, so no history row is written.
        if (pos <= 0L) return
        val episode = playUrls.getOrNull(episodeIndex)?.ji ?: (episodeIndex + 1)
        // Minutes are not capped at 59: 125000 ms gives 02:05, and with ji 3 the title becomes
        // 3--02:05, while 3700000 ms gives 61:40.
        val time = String.format(Locale.US, "%02d:%02d", pos / 60000, pos / 1000 % 60)
        HistoryManager.getInstance(this).addOrUpdateHistoryAsync(ReadingHistory(
            manhuaid = vid, manhuaming = video.manhuaming ?: "", zuozhe = video.zuozhe ?: "",
            fengmiantu = video.fengmiantu ?: "", zhuangtai = video.zhuangtai ?: "",
            description = video.description ?: "", fenlei = video.fenlei ?: "",
            currentChapterIndex = episodeIndex, currentChapterTitle = "$episode--$time",
            lastReadTime = System.currentTimeMillis(), totalChapters = playUrls.size, isend = video.isend,
            updatedtime = video.updatedtime ?: "", orientation = video.orientation))
        val dir = offlineDir ?: return
        // Keys are per video and episode index, such as 42_0_pos for index 0 of video 42.
        val key = "${vid}_$episodeIndex"
        getSharedPreferences("local_episode_progress", Context.MODE_PRIVATE).edit()
            .putLong("${key}_pos", pos)
            .putLong("${key}_dur", dur)
            .putInt("${key}_pct", if (dur > 0L) (pos * 100 / dur).toInt() else 0)
            .putLong("${key}_ts", System.currentTimeMillis())
            .putString("${key}_dir", dir)
            .apply()
    }

    override fun onPause() {
        super.onPause()
        // The count goes up first, so a PlaybackStartTask posted by the last onResume sees a
        // different value and skips its start.
        pauseCount++
        saveProgress()
        videoView.pause()
    }

    /**
     * Only a page that has already started playback queues a restart; PlaybackStartTask gets the
     * pause count as it is now.
     */
    override fun onResume() {
        super.onResume()
        // Resumes a little later, unless the page pauses again first.
        if (playbackActive) handler.postDelayed(PlaybackStartTask(this, pauseCount), 300)
    }

    override fun onBackPressed() {
        // When the player handles back itself, for example by leaving fullscreen, it returns true
        // and the page stays open.
        if (!videoView.onBackPressed()) super.onBackPressed()
    }

    override fun onDestroy() {
        // Removes a pending PlaybackStartTask too, so nothing starts on a destroyed page.
        handler.removeCallbacksAndMessages(null)
        playbackActive = false
        // videoView is not yet set when onCreate finished early for a missing item, and the check
        // avoids touching it then.
        if (::videoView.isInitialized) videoView.release()
        super.onDestroy()
    }
}
