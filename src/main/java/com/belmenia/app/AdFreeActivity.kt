/*
 * Runs a daily ad-free unlock: one button is shown per rewarded-video item from PlayerSettings,
 * with 3 buttons when the list is empty. Each button's state is stored in ad_button_prefs under
 * button_<i>_completed. Those flags are cleared whenever last_reset_date differs from today's
 * yyyy-MM-dd string, a check made by the companion helpers and by resetIfNewDay. A click posts a
 * RewardAdPoller, which waits for AdManager2 to have a rewarded ad ready. RewardResultHandler then
 * marks the first unfinished button, sends a statistic on a background thread and loads the next
 * ad. Once every button is done, checkAllAdsCompleted saves the ad-free flag and the next-midnight
 * cutoff, broadcasts the change and closes the screen.
 */
package com.belmenia.app

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.network.PlayerSettings
import app.store.DeviceIdCache
import com.belmenia.app.utils.ThemeManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * 完成全部视频广告按钮后获得当日免广告
 */
class AdFreeActivity : AppCompatActivity() {

    // 多个广告按钮支持
    private var adButtonCount = 5 // 默认5个广告按钮
    /**
     * Sized in onCreate to adButtonCount; index i mirrors the stored button_i_completed flag, and
     * adButtons and adButtonCards use the same indexing.
     */
    private lateinit var adButtonStates: BooleanArray // 每个按钮的完成状态
    /**
     * Assigned at the end of initViews, so completeAdButton and refreshCompletedButtons must not
     * run before the views are built.
     */
    private lateinit var adButtons: Array<TextView> // 广告按钮数组
    private lateinit var adButtonCards: Array<CardView> // 广告卡片数组

    /**
     * The companion helpers open the same store by name, so key names used there and here must
     * stay in step.
     */
    private lateinit var adButtonPrefs: SharedPreferences
    /**
     * Holds the stored reset date as last read by resetIfNewDay, and stays empty until then.
     */
    private var lastResetDate: String = ""

    // 记录上次激励广告结束的时间戳（毫秒）
    private var lastRewardedTimestamp: Long = 0

    /**
     * Static helpers that work on the stored flags without an open activity; each swallows every
     * exception, so a failure is silent.
     */
    companion object DailyAdReset {
        /**
         * 重置按钮的当日完成状态（如果日期已变更）
         */
        @JvmStatic
        fun resetDailyAdState(context: Context) {
            try {
                val prefs = context.getSharedPreferences("ad_button_prefs", Context.MODE_PRIVATE)
                // Formatted in the default locale and time zone, so the day boundary follows the
                // device's local time.
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                val lastReset = prefs.getString("last_reset_date", "") ?: ""
                var count = 0
                try {
                    // The count comes from the same settings list as onCreate; an exception or an
                    // empty list gives 3, the same fallback the activity uses.
                    count = PlayerSettings.getJiliItems(context).size
                } catch (_: Exception) {}
                if (count <= 0) count = 3
                // Keys 0 until count are cleared and the new date is written in the same batch, so
                // the reset runs once per day.
                if (lastReset != today) {
                    val editor = prefs.edit()
                    for (i in 0 until count) {
                        editor.putBoolean("button_${i}_completed", false)
                    }
                    editor.putString("last_reset_date", today)
                    editor.apply()
                }
            } catch (_: Exception) {
            }
        }

        /**
         * - 若日期变更，先重置所有按钮
         * - 然后将第一个未完成的按钮标记为完成
         */
        @JvmStatic
        fun advanceDailyProgress(context: Context) {
            try {
                val prefs = context.getSharedPreferences("ad_button_prefs", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                val lastReset = prefs.getString("last_reset_date", "") ?: ""
                var count = 0
                try {
                    count = PlayerSettings.getJiliItems(context).size
                } catch (_: Exception) {
                }
                if (count <= 0) count = 3

                // 如果日期已变更，先重置所有按钮
                if (lastReset != today) {
                    for (i in 0 until count) {
                        editor.putBoolean("button_${i}_completed", false)
                    }
                    editor.putString("last_reset_date", today)
                    editor.apply()
                }

                // 将第一个未完成的按钮标记为完成
                for (i in 0 until count) {
                    val completed = prefs.getBoolean("button_${i}_completed", false)
                    if (!completed) {
                        // 标记第一个未完成按钮为完成
                        prefs.edit().putBoolean("button_${i}_completed", true).apply()
                        // Returning after one mark makes each call advance progress by exactly one
                        // button.
                        return
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * 检查是否所有按钮都已完成，如果是则关闭界面
     */
    private fun checkAllAdsCompleted() {
        // Reads only the in-memory adButtonStates, so callers must update that array before
        // calling.
        var allCompleted = true
        for (i in adButtonStates.indices) {
            if (!adButtonStates[i]) {
                allCompleted = false
                break
            }
        }

        // adButtonCount is never below 1, so this needs at least one completed button.
        if (allCompleted) {
            // 标记今日免广告完成
            val prefs = getSharedPreferences("ad_free_prefs", MODE_PRIVATE)
            prefs.edit().putBoolean("is_ad_free_today", true).apply()
            // 全屏广告读取的免广告截止时间：次日零点
            val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Parsing today's formatted date gives the local midnight that starts today, and
            // adding one day gives the next midnight. Example: at 15:30 the value is today's 00:00
            // plus 86,400,000 ms.
            val endOfDay = day.parse(day.format(Date()))!!.time + TimeUnit.DAYS.toMillis(1)
            // The cutoff goes to app_prefs, a different store from the is_ad_free_today flag in
            // ad_free_prefs.
            getSharedPreferences("app_prefs", MODE_PRIVATE).edit().putLong("ad_free_end_time", endOfDay).apply()

            // 发送广告状态变化广播
            val statusIntent = Intent("com.belmenia.app.AD_FREE_STATUS_CHANGED")
            statusIntent.putExtra("is_ad_free", true)
            // Any receiver registered for this action gets is_ad_free set to true.
            sendBroadcast(statusIntent)

            finish()
        }
    }


    /**
     * 重置每日状态（如果日期已变更）
     */
    private fun resetIfNewDay() {
        // Must run after adButtonStates is sized and adButtonPrefs is opened, and before
        // loadButtonStates.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        lastResetDate = adButtonPrefs.getString("last_reset_date", "") ?: ""

        if (lastResetDate != today) {
            // 日期已变更，重置所有按钮状态
            val editor = adButtonPrefs.edit()
            for (i in 0 until adButtonCount) {
                editor.putBoolean("button_${i}_completed", false)
                adButtonStates[i] = false
            }
            editor.putString("last_reset_date", today)
            editor.apply()
            lastResetDate = today
        }
    }

    /**
     * 加载按钮状态
     */
    private fun loadButtonStates() {
        // A missing key reads as false, so a fresh install starts with no button completed.
        for (i in 0 until adButtonCount) {
            val isCompleted = adButtonPrefs.getBoolean("button_${i}_completed", false)
            adButtonStates[i] = isCompleted
        }
    }

    /**
     * 标记广告按钮为已完成
     */
    private fun completeAdButton(buttonIndex: Int) {
        // 标记按钮为已完成
        adButtonStates[buttonIndex] = true
        // The flag is saved before the views are touched; buttonIndex must be below adButtonCount.
        val prefs = adButtonPrefs
        prefs.edit().putBoolean("button_${buttonIndex}_completed", true).apply()

        // 更新UI显示
        val button = adButtons[buttonIndex]
        button.text = "已完成"
        // Turning off clicks stops a second reward flow from starting on a finished button.
        button.isClickable = false
        button.isFocusable = false
        // Uses the same grey as refreshCompletedButtons, so restored and new completions look the
        // same.
        adButtonCards[buttonIndex].setCardBackgroundColor(
            ContextCompat.getColor(this, android.R.color.darker_gray)
        )

        // 检查是否所有按钮都已完成
        checkAllAdsCompleted()
    }

    /**
     * 后台异步上报广告统计
     */
    private fun startAdStatisticsUpload(type: Int) {
        // A plain new thread keeps the network call off the main thread; every Throwable is
        // dropped, so a failed upload never reaches the user.
        Thread {
            try {
                val baseUrl = PlayerSettings.getOtherLink(this)
                // With no configured link, no request is sent.
                if (baseUrl.isNullOrEmpty()) return@Thread

                val generateApiUrl = "$baseUrl/vc/api/tongjiguanggao"
                val userId = ThemeManager.Instance.get(this).getUserId()

                // A missing or non-numeric user id is sent as 0.
                val uid = try { userId?.toInt() ?: 0 } catch (_: Throwable) { 0 }

                val deviceId = DeviceIdCache.getInstance().resolveAndroidId(applicationContext)

                val jsonBody = JSONObject().apply {
                    put("uid", uid)
                    put("androidId", deviceId)
                    // The type goes out as leixing; the reward handler passes 1.
                    put("leixing", type)
                    put("baoming", "com.youkevideo.app")
                    put("version", "2.4.0")
                }

                // Builds a new client on each call, with 10-second connect and read timeouts.
                val client = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()

                val requestBody = jsonBody.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                val request = Request.Builder()
                    .url(generateApiUrl)
                    .post(requestBody)
                    .build()

                // The response is closed without being read, so the server's answer is ignored.
                client.newCall(request).execute().close()
            } catch (_: Throwable) {
            }
        }.start()
    }

    /**
     * 在 Activity 启动时重置状态并从设置中读取广告按钮数量
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a)

        // 从设置中读取广告按钮数量
        adButtonCount = PlayerSettings.getJiliItems(this).size
        if (adButtonCount <= 0) {
            adButtonCount = 3
        }
        // All buttons start as not done until resetIfNewDay and loadButtonStates set them.
        adButtonStates = BooleanArray(adButtonCount) { false }

        // 全屏，背景延伸到状态栏/导航栏
        setupWindow()
        // 应用系统栏边距到实际内容根容器，确保内容不被系统栏遮挡
        setupInsetsListener()

        // 检查频道和版本白名单
        val channelStr = PlayerSettings.getAdFreeChannel(this)
        val channelList = channelStr.split(",").map { it.trim() }

        if (channelList.contains("fenxiang")) {
            val versionStr = PlayerSettings.getAdFreeVersion(this)
            val versionList = versionStr.split(",").map { it.trim() }

            versionList.contains("2.4.0")
        }

        // 加载激励广告
        AdManager2.instance.loadRewardAd(this)

        // 获取 SharedPreferences
        adButtonPrefs = getSharedPreferences("ad_button_prefs", Context.MODE_PRIVATE)
        lastRewardedTimestamp = adButtonPrefs.getLong("last_rewarded_timestamp", 0)

        // The reset must come before loading, so a new day reads fresh false flags.
        resetIfNewDay()
        loadButtonStates()

        // Views are built last, after the states are final, so refreshCompletedButtons greys out
        // the right buttons.
        initViews()
    }

    override fun onDestroy() {
        // The interstitial is cleared through AdManager, which is separate from the AdManager2
        // used for rewarded ads.
        super.onDestroy()
        // 清理插屏广告
        AdManager.getInstance().clearInterstitial()
    }

    override fun onResume() {
        super.onResume()
        // Colors are applied on every resume, so a theme change made elsewhere shows on return. A
        // missing view or a bad color string is swallowed.
        try {
            // 根据日间模式标记改变背景与标题颜色
            val isDay = ThemeManager.Instance.get(this).isDayMode()
            val root = findViewById<LinearLayout>(R.id.R4)
            val title = findViewById<TextView>(R.id.ia)
            if (isDay) {
                val bgColor = PlayerSettings.getModuleBgColor(this)
                root?.setBackgroundColor(bgColor)
                val textColor = Color.parseColor(PlayerSettings.getTextBlack(this))
                title?.setTextColor(textColor)
                window.navigationBarColor = Color.WHITE
            } else {
                root?.setBackgroundColor(Color.parseColor("#ff121212"))
                title?.setTextColor(Color.parseColor("#90d5d5d5"))
                window.navigationBarColor = Color.BLACK
            }
        } catch (_: Exception) {
        }
    }

    // ========== 初始化子函数 ==========

    private fun setupWindow() {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.BLACK
        // Content now draws under the system bars, so it relies on the padding set by
        // setupInsetsListener.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    private fun setupInsetsListener() {
        val root = findViewById<View>(R.id.V8)
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top padding is replaced by the system-bar inset; the other sides keep their
            // layout padding.
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, view.paddingBottom)
            // The insets are returned rather than consumed, so child views still receive them.
            insets
        }
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.Y).setOnClickListener { finish() }
        // An empty listener makes the card clickable, so taps on it are consumed.
        findViewById<CardView>(R.id.Q).setOnClickListener {}

        // 动态生成广告按钮
        val buttonContainer = findViewById<LinearLayout>(R.id.N4)
        // Clearing first means a repeated call does not add the rows twice.
        buttonContainer.removeAllViews()

        val buttonList = mutableListOf<TextView>()
        val cardList = mutableListOf<CardView>()

        // 动态生成广告按钮
        val inflater = LayoutInflater.from(this)
        for (i in 0 until adButtonCount) {
            // Inflated with attachToRoot false, then added by hand once the row is filled in.
            val buttonView = inflater.inflate(R.layout.s0, buttonContainer, false)

            val buttonNumber = buttonView.findViewById<TextView>(R.id.Fa)
            val buttonText = buttonView.findViewById<TextView>(R.id.kc)
            val buttonCard = buttonView.findViewById<CardView>(R.id.b2)
            val button = buttonView.findViewById<TextView>(R.id.y9)

            try {
                val isDay = ThemeManager.Instance.get(this).isDayMode()
                if (isDay) {
                    buttonText.setTextColor(Color.parseColor(PlayerSettings.getTextBlack(this)))
                } else {
                    buttonText.setTextColor(Color.parseColor("#90d5d5d5"))
                }
            } catch (_: Exception) { }

            buttonNumber.text = (i + 1).toString()
            try {
                val jiliItems = PlayerSettings.getJiliItems(this)
                // The item's tishi text is used when the index exists and the text is not blank;
                // otherwise a numbered default is shown. Any text from the first @ onward is
                // dropped, so "Watch one@x" shows "Watch one".
                val tishi = if (i >= 0 && i < jiliItems.size) {
                    val s = jiliItems[i].tishi
                    if (s.isBlank()) null else s
                } else null
                val baseText = (tishi ?: "第${i + 1}个视频广告").substringBefore("@").trim()
                buttonText.text = baseText
            } catch (e: Exception) {
                buttonText.text = "第${i + 1}个视频广告"
            }

            buttonList.add(button)
            cardList.add(buttonCard)
            buttonContainer.addView(buttonView)

            button.setOnClickListener {
                val handler = Handler(mainLooper)
                // Each click makes a new main-thread poller that checks every 500 ms for up to
                // 5000 ms. No progress view or countdown is passed, so on timeout the only
                // feedback is the toast.
                handler.post(RewardAdPoller(this, null, System.currentTimeMillis(), RewardResultHandler(i, this), 5000L, null, handler, 500L))
            }
        }

        // The arrays must exist before refreshCompletedButtons indexes into them.
        adButtons = buttonList.toTypedArray()
        adButtonCards = cardList.toTypedArray()
        refreshCompletedButtons()
    }

    /**
     * 广告按钮点击成功回调
     */
    private fun onAdButtonCompleted(index: Int) {
        completeAdButton(index)
    }

    /**
     * 刷新已完成的广告按钮显示
     */
    private fun refreshCompletedButtons() {
        // Only completed buttons are changed; the others keep their inflated default look.
        for (i in 0 until adButtonCount) {
            if (adButtonStates[i]) {
                adButtons[i].text = "已完成"
                adButtons[i].isClickable = false
                adButtons[i].isFocusable = false
                adButtonCards[i].setCardBackgroundColor(
                    ContextCompat.getColor(this, android.R.color.darker_gray)
                )
            }
        }
    }

    // 用于轮询等待激励广告加载完成
    private class RewardAdPoller(
        private val activity: AdFreeActivity,
        private val progressDialogView: View?,
        private val startTime: Long,
        private val rewardedCallback: (Boolean) -> Unit,
        private val maxWait: Long,
        private val tvCountdown: TextView?,
        private val handler: Handler,
        private val postDelay: Long
    ) : Runnable {
        /**
         * Each run does one of three things: it shows the ad, gives up, or reposts itself after
         * postDelay.
         */
        override fun run() {
            // Stops when the activity is going away, so no ad is shown over a closed screen.
            if (activity.isFinishing || activity.isDestroyed) {
                progressDialogView?.let { it.visibility = View.GONE }
                return
            }
            val elapsed = System.currentTimeMillis() - startTime
            val adManager = AdManager2.instance
            // Readiness is checked before the timeout, so an ad that becomes ready on the last
            // tick is still shown.
            if (adManager.isRewardReady()) {
                progressDialogView?.let { it.visibility = View.GONE }
                adManager.showRewardAd(activity, rewardedCallback)
                return
            }
            if (elapsed >= maxWait) {
                progressDialogView?.let { it.visibility = View.GONE }
                Toast.makeText(activity, "激励视频广告未准备好，请稍后再试", Toast.LENGTH_SHORT).show()
                // Starts a fresh load so a later click may find an ad ready.
                adManager.loadRewardAd(activity)
                return
            }
            // Example: with maxWait 5000 and elapsed 1200, ceil(3.8) is 4, shown as "4s...".
            val remain = ceil((maxWait - elapsed) / 1000.0).toInt()
            tvCountdown?.text = "${remain}s..."
            handler.postDelayed(this, postDelay)
        }
    }

    // 处理激励广告结果
    private class RewardResultHandler(private val i: Int, private val activity: AdFreeActivity) : (Boolean) -> Unit {
        override fun invoke(rewardGranted: Boolean) {
            if (rewardGranted) {
                activity.startAdStatisticsUpload(1)

                val prefs = activity.adButtonPrefs
                val countStates = activity.adButtonStates
                // The button marked is the first unfinished one, not necessarily the clicked index
                // i; i is used only when all are already done. Example: states false,true,false
                // with a click on button 2 marks button 0.
                var nextIndex = -1
                for (idx in countStates.indices) {
                    if (!countStates[idx]) { nextIndex = idx; break }
                }
                val target = if (nextIndex == -1) i else nextIndex
                activity.completeAdButton(target)

                activity.lastRewardedTimestamp = System.currentTimeMillis()
                // The reward time is kept in memory and in ad_button_prefs.
                prefs.edit().putLong("last_rewarded_timestamp", activity.lastRewardedTimestamp).apply()

                // Resets watch-time tracking through VideoPlayerDetailActivity's helpers, ignoring
                // any errors.
                try { VideoPlayerDetailActivity.resetWatchTime(activity) } catch (_: Exception) {}
                try { VideoPlayerDetailActivity.markWatchStart(activity) } catch (_: Exception) {}
                activity.checkAllAdsCompleted()
            }
            // Reloads after every result, granted or not, so the next click has an ad loading.
            AdManager2.instance.loadRewardAd(activity)
        }
    }

}
