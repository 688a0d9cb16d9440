/*
 * Acts as one shared object in front of ConfigRepository and two SharedPreferences files. The
 * config getters fetch the current AppConfigData, or the repository's advertisement, channel and
 * layout data, on every call. When a field is null they substitute a fixed default, and most
 * colour strings also fall back when empty; the Color variants then parse those strings into
 * colour ints, with R.color.fallback_bg as the fallback. Playback settings live in "player_prefs"
 * and are kept in nullable fields after the first read, and the setters update the field before
 * committing to disk. Per-episode intro and outro skips live in "video_skip_prefs" with a write
 * timestamp, expire after seven days and are also held in two in-memory maps.
 */
package app.network

import app.listener.ConfigListener
import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.store.ConfigRepository
import com.belmenia.app.R
import com.belmenia.app.data.model.AppConfigData
import com.belmenia.app.data.model.JiliItem

/**
 * 播放设置管理
 * 配置数据由 ConfigRepository 提供
 */
object PlayerSettings {

    /**
     * In-memory copies of the player_prefs values, where null means not yet read. Once filled, a
     * field changes only through its matching setter, so writes to that file made any other way
     * are not seen while this object lives.
     */
    private var normalPlaybackSpeed: Float? = null
    private var longPressSpeed: Float? = null
    private var customSpeed: Float? = null
    private var customLongPressSpeed: Float? = null
    private var skipIntroSecond: Int? = null
    private var skipOutroSecond: Int? = null

    // 每视频片头/片尾跳过秒数内存缓存，key: "intro_N" / "outro_N"
    private val introSkipCache = mutableMapOf<String, Int>()
    /**
     * Entries are added on a valid disk read or a set, and only clearExpiredSkipSettings removes
     * them. A hit in either map bypasses the seven-day age check in the getters below.
     */
    private val outroSkipCache = mutableMapOf<String, Int>()

    /**
     * Looks the repository up on every call rather than holding one, which is why every getter
     * here takes a Context.
     */
    fun getConfigManager(context: Context): ConfigRepository = ConfigRepository.get(context)

    /** Reloads the config (file or bundled copy now, the server's in the background). */
    fun refresh(context: Context) = getConfigManager(context).refresh()

    // ── 配置读取（全部委托给 ConfigRepository）─────────────────────────────

    /**
     * 获取 AppConfig
     */
    fun getAppConfig(context: Context): AppConfigData? = getConfigManager(context).getConfig()

    /**
     * Falls back to "#FFEDEDED" when the config, its color block or the field is missing, and also
     * when the field is an empty string, because isNullOrEmpty covers both cases.
     */
    fun getBgWhite(context: Context): String {
        val config = getAppConfig(context)
        val bgWhite = config?.color?.bgWhite
        return if (bgWhite.isNullOrEmpty()) "#FFEDEDED" else bgWhite
    }

    fun getBgWhiteColor(context: Context): Int {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
        // configured "#GG0000", and the catch then returns the resource colour. The hard-coded
        // default parses, so this branch is reached only through a bad configured value. Every
        // other Color getter below follows this same pattern.
        return try {
            Color.parseColor(getBgWhite(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getTextBlack(context: Context): String {
        val config = getAppConfig(context)
        val textBlack = config?.color?.textBlack
        return if (textBlack.isNullOrEmpty()) "#FF121212" else textBlack
    }

    fun getTextGray(context: Context): String {
        val config = getAppConfig(context)
        val textGray = config?.color?.textGray
        return if (textGray.isNullOrEmpty()) "#FF666666" else textGray
    }

    fun getTextModule(context: Context): String {
        val config = getAppConfig(context)
        val textModule = config?.color?.textModule
        return if (textModule.isNullOrEmpty()) "#FF121212" else textModule
    }

    fun getTextSubModule(context: Context): String {
        val config = getAppConfig(context)
        val textSubModule = config?.color?.textSubModule
        return if (textSubModule.isNullOrEmpty()) "#FF666666" else textSubModule
    }

    fun getTintBlack(context: Context): String {
        val config = getAppConfig(context)
        val tintBlack = config?.color?.tintBlack
        return if (tintBlack.isNullOrEmpty()) "#FF121212" else tintBlack
    }

    fun getHomeHeadColors(context: Context): List<String> {
        val config = getAppConfig(context)
        val homeHeadColor = config?.color?.homeHeadColor
        // homeHeadColor is a list, and both null and an empty list yield three "#ffffff" entries,
        // so the result is never empty.
        return if (homeHeadColor.isNullOrEmpty()) listOf("#ffffff", "#ffffff", "#ffffff") else homeHeadColor
    }

    fun getButtonBg(context: Context): String {
        val config = getAppConfig(context)
        val buttonBg = config?.color?.buttonBg
        return if (buttonBg.isNullOrEmpty()) "#FFffffff" else buttonBg
    }

    fun getButtonBgColor(context: Context): Int {
        return try {
            Color.parseColor(getButtonBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getModuleBg(context: Context): String {
        val config = getAppConfig(context)
        val moduleBg = config?.color?.moduleBg
        return if (moduleBg.isNullOrEmpty()) "#FFffffff" else moduleBg
    }

    /**
     * Returns exactly getModuleBg, including its "#FFffffff" default.
     */
    fun getModuleColor(context: Context): String = getModuleBg(context)

    fun getModuleBgColor(context: Context): Int {
        return try {
            Color.parseColor(getModuleBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getDefaultTheme(context: Context): Int {
        val config = getAppConfig(context)
        // The configured number is passed through as stored; 0 is returned only when the config,
        // its colour block or the field is absent.
        return config?.color?.morenzhuti ?: 0
    }

    fun getMineBg(context: Context): String {
        val config = getAppConfig(context)
        val mineBg = config?.color?.mineBg
        return if (mineBg.isNullOrEmpty()) "#FFEDEDED" else mineBg
    }

    fun getMineBgColor(context: Context): Int {
        return try {
            Color.parseColor(getMineBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    /**
     * Reads the same moduleBg field with the same default as getModuleBg, so the two always return
     * equal strings.
     */
    fun getModuleBgValue(context: Context): String {
        val config = getAppConfig(context)
        val moduleBg = config?.color?.moduleBg
        return if (moduleBg.isNullOrEmpty()) "#FFffffff" else moduleBg
    }

    fun getModuleBgValueColor(context: Context): Int {
        return try {
            Color.parseColor(getModuleBgValue(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getLoginRegisterBg(context: Context): String {
        val config = getAppConfig(context)
        val longinRegisterBg = config?.color?.longinRegisterBg
        return if (longinRegisterBg.isNullOrEmpty()) "#FFEDEDED" else longinRegisterBg
    }

    fun getLoginRegisterBgColor(context: Context): Int {
        return try {
            Color.parseColor(getLoginRegisterBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getDialogBg(context: Context): String {
        val config = getAppConfig(context)
        val dialogBg = config?.color?.dialogBg
        return if (dialogBg.isNullOrEmpty()) "#FFFFFFFF" else dialogBg
    }

    fun getDialogBgColor(context: Context): Int {
        return try {
            Color.parseColor(getDialogBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getVideoBg(context: Context): String {
        val config = getAppConfig(context)
        val videoBg = config?.color?.videoBg
        // This default has six hex digits, which Color.parseColor accepts and treats as fully
        // opaque.
        return if (videoBg.isNullOrEmpty()) "#fefefe" else videoBg
    }

    fun getVideoBgColor(context: Context): Int {
        return try {
            Color.parseColor(getVideoBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getFeedBackBg(context: Context): String {
        val config = getAppConfig(context)
        val feedBackBg = config?.color?.feedBackBg
        return if (feedBackBg.isNullOrEmpty()) "#FFEDEDED" else feedBackBg
    }

    fun getFeedBackBgColor(context: Context): Int {
        return try {
            Color.parseColor(getFeedBackBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getRequestVideoBg(context: Context): String {
        val config = getAppConfig(context)
        val requestVideoBg = config?.color?.requestVideoBg
        return if (requestVideoBg.isNullOrEmpty()) "#FFEDEDED" else requestVideoBg
    }

    fun getRequestVideoBgColor(context: Context): Int {
        return try {
            Color.parseColor(getRequestVideoBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    fun getSearchBg(context: Context): String {
        val config = getAppConfig(context)
        val searchBg = config?.color?.searchBg
        return if (searchBg.isNullOrEmpty()) "#FFEDEDED" else searchBg
    }

    fun getSearchBgColor(context: Context): Int {
        return try {
            Color.parseColor(getSearchBg(context))
        } catch (e: Exception) {
            ContextCompat.getColor(context, R.color.fallback_bg)
        }
    }

    /** Search hint and unselected search-tab text: the configured gray text colour. */
    fun getHintColor(context: Context): String = getTextGray(context)

    /**
     * Returns the same configured gray as getHintColor, so search tabs and hints change together.
     */
    fun getTabTextColor(context: Context): String = getTextGray(context)

    /** Search tabs: the config's channel list (its first entry, 推荐, is shown as 全部). */
    fun getRecentList(context: Context): List<String>? = getConfigManager(context).getChannels()

    fun getRankBg(context: Context): String {
        val config = getAppConfig(context)
        // Unlike the colour getters above, a missing rankbg yields "" with no colour default.
        // Passing that to Color.parseColor would throw, so callers must check for an empty result.
        return config?.color?.rankbg ?: ""
    }

    fun getBottomLabels(context: Context): List<String> {
        val config = getAppConfig(context)
        // Uses the elvis operator rather than isNullOrEmpty, so a configured empty list is
        // returned as is. Only a null gives the three default labels.
        return config?.color?.bottomLabel ?: listOf("首页", "榜单", "我的")
    }

    // ── API 配置 ───────────────────────────────────────────────────────────

    fun getOtherUrl(context: Context): String {
        // Returns "" when unset, a convention shared by the string getters in this section, so
        // callers test for emptiness rather than null.
        val config = getAppConfig(context)
        return config?.apiUrl?.otherUrl ?: ""
    }

    /**
     * Reads the same field with the same default as getOtherUrl.
     */
    fun getOtherUrlValue(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.otherUrl ?: ""
    }

    /** The API base (otherURL), under the name most callers use. */
    fun getOtherLink(context: Context): String = getOtherUrl(context)

    fun getTextUrl(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.textUrl ?: ""
    }

    fun getAppWebsite(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.appGuangwang ?: ""
    }

    fun getNotice(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.notice ?: ""
    }

    fun getUserAgreement(context: Context): String = getConfigManager(context).getLatestVersion()

    fun getUpdateUrl(context: Context): String = getConfigManager(context).getUpdateTip()

    fun getCoverImageUrl(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.coverImageUrl ?: ""
    }

    fun getBackupDomain(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.backupDomain ?: ""
    }

    fun getFeedbackUrl(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.feedbackURL ?: ""
    }

    fun getDownloadThreadCount(context: Context): Int {
        val config = getAppConfig(context)
        // When the field is absent the result is 1, not 0. A configured value, including 0, is
        // passed through unchanged; getDownloadCount below behaves the same way.
        return config?.apiUrl?.xiazaixiancheng ?: 1
    }

    fun getDownloadCount(context: Context): Int {
        val config = getAppConfig(context)
        return config?.apiUrl?.xiazaishuliang ?: 1
    }

    fun getOpenNotice(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.openNotice ?: ""
    }

    fun getOpenNoticeCount(context: Context): Int {
        val config = getAppConfig(context)
        return config?.apiUrl?.openNoticeCiShu ?: 0
    }

    fun getNoticeType(context: Context): Int {
        val config = getAppConfig(context)
        return config?.apiUrl?.noticeleixing ?: 0
    }

    fun getAdFreeVersion(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.adFreeVersion ?: ""
    }

    fun getAdFreeChannel(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.adFreeChannel ?: ""
    }

    fun getAiUrl(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.aiurl ?: ""
    }

    fun getAiTipList(context: Context): List<String> {
        val config = getAppConfig(context)
        // A null list gives a one-element default list, while a configured empty list is returned
        // unchanged.
        return config?.apiUrl?.aitishiyu ?: listOf("推荐一些武侠类电影")
    }

    fun getApkUrl(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.apkUrl ?: ""
    }

    fun getNoticeTitle(context: Context): String {
        val config = getAppConfig(context)
        // fuwenbennotice itself may be null, and title, content and footer each fall back to ""
        // independently.
        return config?.apiUrl?.fuwenbennotice?.title ?: ""
    }

    fun getNoticeContent(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.fuwenbennotice?.content ?: ""
    }

    fun getNoticeFooter(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.fuwenbennotice?.footer ?: ""
    }

    fun getCsjAdCode(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.csjad ?: ""
    }

    fun getAdPreloadCount(context: Context): Int {
        val config = getAppConfig(context)
        return config?.apiUrl?.adyujiazai ?: 0
    }

    fun getPlayPageAdTip(context: Context): String {
        val config = getAppConfig(context)
        return config?.apiUrl?.bofangyeguanggaotishi ?: ""
    }

    fun getCacheVersion(context: Context): Int = getConfigManager(context).getCacheSeconds()

    fun getConfigIntValue(context: Context): Int = getConfigManager(context).getIntValue()

    fun getSplashAd(context: Context): Int {
        // Advertisement settings come from ConfigRepository.getAdvertisement rather than from
        // getAppConfig. Every ad getter below defaults numbers to 0 and strings to "" when that
        // result or its field is null.
        val config = getConfigManager(context).getAdvertisement()
        return config?.splash ?: 0
    }

    fun getInterstitialAd(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.interstitial ?: 0
    }

    fun getNativeAd(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.native ?: 0
    }

    fun getRewardVideoAd(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.rewardVideo ?: 0
    }

    fun getRewardVideoCount(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.rewardVideoCount ?: 0
    }

    fun getDownloadMinInterval(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.xiazaizuixiaojiange ?: 0
    }

    fun getPromoAdInterval(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.tuiguangmiantian ?: 0
    }

    fun getPlayViewPeriods(context: Context): String {
        val config = getConfigManager(context).getAdvertisement()
        // playViewEveryTimePeriods is returned as raw text, with no parsing or validation here.
        return config?.playViewEveryTimePeriods ?: ""
    }

    fun getJiliItems(context: Context): List<JiliItem> {
        val config = getConfigManager(context).getAdvertisement()
        // takeIf turns an empty list into null, and the elvis then turns null into emptyList().
        // The result is therefore never null: it is the configured list when that has items,
        // otherwise an empty one.
        return config?.jili?.takeIf { it.isNotEmpty() } ?: emptyList()
    }

    fun getJiliDownloadCount(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.jilixiazaici ?: 0
    }

    fun getJiliMinInterval(context: Context): Int {
        val config = getConfigManager(context).getAdvertisement()
        return config?.jilizuixiaojiange ?: 0
    }

    fun getPromoDescription(context: Context): String {
        val config = getConfigManager(context).getAdvertisement()
        return config?.tuiguangmiaoshu ?: ""
    }

    /**
     * Returns the repository's untyped list, or null, unfiltered; getLayout below does the same.
     */
    fun getQudaoList(context: Context): List<*>? = getConfigManager(context).getQudaoList()

    fun getLayout(context: Context): List<*>? = getConfigManager(context).getLayout()

    // ── 播放设置（SharedPreferences 读写）────────────────────

    fun getSkipIntroSecond(context: Context): Int {
        // The first call reads skip_intro_second from player_prefs, using 0 when absent, and
        // stores it in the field. Later calls return the field without touching disk;
        // getSkipOutroSecond works the same way.
        if (skipIntroSecond != null) return skipIntroSecond!!
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        val value = prefs.getInt("skip_intro_second", 0)
        skipIntroSecond = value
        return value
    }

    fun getSkipOutroSecond(context: Context): Int {
        if (skipOutroSecond != null) return skipOutroSecond!!
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        val value = prefs.getInt("skip_outro_second", 0)
        skipOutroSecond = value
        return value
    }

    fun setSkipIntroSecond(context: Context, seconds: Int) {
        // The field is updated before the disk write, so the getter returns the new value at once.
        // commit() blocks until the file is written, and its boolean result is ignored.
        skipIntroSecond = seconds
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        prefs.edit().putInt("skip_intro_second", seconds).commit()
    }

    fun setSkipOutroSecond(context: Context, seconds: Int) {
        skipOutroSecond = seconds
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        prefs.edit().putInt("skip_outro_second", seconds).commit()
    }

    /**
     * 获取某集视频的片头跳过秒数
     * index <= 0: 回退全局值 getSkipIntroSecond
     * 有缓存且未过期（7天）: 返回该视频专属值
     * 缓存过期: 回退全局值，并清理过期缓存
     */
    fun getVideoIntroSkip(context: Context, index: Int): Int {
        // An index of 0 or below means no specific episode, so the global player_prefs value is
        // used and nothing is cached per episode.
        if (index <= 0) return getSkipIntroSecond(context)
        val key = "intro_$index"
        // A memory hit returns without checking age, so a value set or read in this process stays
        // in force past seven days until clearExpiredSkipSettings drops it.
        introSkipCache[key]?.let { return it }
        val prefs = context.applicationContext.getSharedPreferences("video_skip_prefs", Context.MODE_PRIVATE)
        val tsKey = "intro_ts_$index"
        // A timestamp of 0 means no per-episode value was ever written for this index.
        val timestamp = prefs.getLong(tsKey, 0L)
        // The window is 7*24*60*60*1000 = 604,800,000 ms, computed as a Long because of the
        // trailing 1000L. For example, value 15 written three days ago (259,200,000 ms) returns 15
        // and is cached. A value written eight days ago has both keys removed and the global value
        // is returned.
        return if (timestamp > 0L && System.currentTimeMillis() - timestamp <= 7 * 24 * 60 * 60 * 1000L) {
            // -1 marks a missing int under a live timestamp, and in that case the global value is
            // used. A stored 0 is a valid per-episode choice and is returned.
            val sec = prefs.getInt(key, -1)
            if (sec >= 0) { introSkipCache[key] = sec; return sec }
            getSkipIntroSecond(context)
        } else {
            // Expired entries are removed with apply(), which writes asynchronously, unlike the
            // commit() used by the setters.
            if (timestamp > 0L) {
                // 过期：清理
                prefs.edit().remove(key).remove(tsKey).apply()
            }
            getSkipIntroSecond(context)
        }
    }

    /**
     * 获取某集视频的片尾跳过秒数
     * index <= 0: 回退全局值 getSkipOutroSecond
     * 有缓存且未过期（7天）: 返回该视频专属值
     * 缓存过期: 回退全局值，并清理过期缓存
     */
    fun getVideoOutroSkip(context: Context, index: Int): Int {
        // Mirrors getVideoIntroSkip with outro_ keys and the global outro value. The same
        // seven-day window, memory-hit bypass and cleanup apply.
        if (index <= 0) return getSkipOutroSecond(context)
        val key = "outro_$index"
        outroSkipCache[key]?.let { return it }
        val prefs = context.applicationContext.getSharedPreferences("video_skip_prefs", Context.MODE_PRIVATE)
        val tsKey = "outro_ts_$index"
        val timestamp = prefs.getLong(tsKey, 0L)
        return if (timestamp > 0L && System.currentTimeMillis() - timestamp <= 7 * 24 * 60 * 60 * 1000L) {
            val sec = prefs.getInt(key, -1)
            if (sec >= 0) { outroSkipCache[key] = sec; return sec }
            getSkipOutroSecond(context)
        } else {
            if (timestamp > 0L) {
                // 过期：清理
                prefs.edit().remove(key).remove(tsKey).apply()
            }
            getSkipOutroSecond(context)
        }
    }

    /**
     * 设置某集视频的片头跳过秒数（同步写入）
     * index <= 0: 写全局
     * index > 0:   写该视频专属缓存，有效期7天
     */
    fun setVideoIntroSkip(context: Context, index: Int, seconds: Int) {
        // A non-positive index writes the global value instead, which changes the result for every
        // episode that has no entry of its own.
        if (index <= 0) { setSkipIntroSecond(context, seconds); return }
        val key = "intro_$index"
        // The memory entry is set before the disk write, so a following getVideoIntroSkip returns
        // it even if commit() fails.
        introSkipCache[key] = seconds
        val prefs = context.applicationContext.getSharedPreferences("video_skip_prefs", Context.MODE_PRIVATE)
        // The value and its timestamp go into one edit and are committed together. Each set
        // therefore restarts that episode's seven-day window.
        prefs.edit().putInt(key, seconds).putLong("intro_ts_$index", System.currentTimeMillis()).commit()
    }

    /**
     * 设置某集视频的片尾跳过秒数（同步写入）
     * index <= 0: 写全局
     * index > 0:   写该视频专属缓存，有效期7天
     */
    fun setVideoOutroSkip(context: Context, index: Int, seconds: Int) {
        // Outro counterpart of setVideoIntroSkip, with the same index rule and one combined
        // commit.
        if (index <= 0) { setSkipOutroSecond(context, seconds); return }
        val key = "outro_$index"
        outroSkipCache[key] = seconds
        val prefs = context.applicationContext.getSharedPreferences("video_skip_prefs", Context.MODE_PRIVATE)
        prefs.edit().putInt(key, seconds).putLong("outro_ts_$index", System.currentTimeMillis()).commit()
    }

    /** 清理过期的每视频跳过设置（超过7天） */
    fun clearExpiredSkipSettings(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences("video_skip_prefs", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val editor = prefs.edit()
        var hasChanges = false
        // Only timestamp keys are matched. The suffix after the prefix rebuilds the value key, so
        // intro_ts_12 leads to removing intro_12.
        prefs.all.forEach { (key, value) ->
            if (key.startsWith("intro_ts_") && value is Long) {
                // An entry expires only when it is strictly older than seven days, matching the
                // getters, which still accept an entry at exactly 604,800,000 ms.
                if (now - value > 7 * 24 * 60 * 60 * 1000L) {
                    val episode = key.removePrefix("intro_ts_")
                    editor.remove(key).remove("intro_$episode")
                    // This is the only place where entries leave the in-memory skip maps.
                    introSkipCache.remove("intro_$episode")
                    hasChanges = true
                }
            } else if (key.startsWith("outro_ts_") && value is Long) {
                if (now - value > 7 * 24 * 60 * 60 * 1000L) {
                    val episode = key.removePrefix("outro_ts_")
                    editor.remove(key).remove("outro_$episode")
                    outroSkipCache.remove("outro_$episode")
                    hasChanges = true
                }
            }
        }
        // Removals are queued on one editor during the scan and applied once at the end, and only
        // if something expired.
        if (hasChanges) editor.apply()
    }

    fun getCustomSpeed(context: Context): Float {
        if (customSpeed != null) return customSpeed!!
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        // Defaults to 0.5 when custom_speed has never been stored; custom_long_press_speed below
        // uses the same default.
        val value = prefs.getFloat("custom_speed", 0.5f)
        customSpeed = value
        return value
    }

    fun getCustomLongPressSpeed(context: Context): Float {
        if (customLongPressSpeed != null) return customLongPressSpeed!!
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        val value = prefs.getFloat("custom_long_press_speed", 0.5f)
        customLongPressSpeed = value
        return value
    }

    fun setCustomSpeed(context: Context, speed: Float) {
        // As with the other speed setters, the field changes first and commit() then writes
        // synchronously.
        customSpeed = speed
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        prefs.edit().putFloat("custom_speed", speed).commit()
    }

    fun setCustomLongPressSpeed(context: Context, speed: Float) {
        customLongPressSpeed = speed
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        prefs.edit().putFloat("custom_long_press_speed", speed).commit()
    }

    fun getLongPressSpeed(context: Context): Float {
        if (longPressSpeed != null) return longPressSpeed!!
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        // The long-press speed defaults to 2.0 and the normal speed below defaults to 1.0. Each is
        // read from disk once and then served from its field.
        val value = prefs.getFloat("long_press_speed", 2.0f)
        longPressSpeed = value
        return value
    }

    fun setLongPressSpeed(context: Context, speed: Float) {
        longPressSpeed = speed
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        prefs.edit().putFloat("long_press_speed", speed).commit()
    }

    fun getNormalPlaybackSpeed(context: Context): Float {
        if (normalPlaybackSpeed != null) return normalPlaybackSpeed!!
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        val value = prefs.getFloat("normal_playback_speed", 1.0f)
        normalPlaybackSpeed = value
        return value
    }

    fun setNormalPlaybackSpeed(context: Context, speed: Float) {
        normalPlaybackSpeed = speed
        val prefs = context.applicationContext.getSharedPreferences("player_prefs", Context.MODE_PRIVATE)
        prefs.edit().putFloat("normal_playback_speed", speed).commit()
    }

    // ── 监听器（委托给 ConfigRepository）────────────────────────────────

    fun registerListener(context: Context, listener: ConfigListener) {
        // Listener storage belongs to ConfigRepository; this object keeps no list of its own.
        getConfigManager(context).addListener(listener)
    }

    fun unregisterListener(context: Context, listener: ConfigListener) {
        getConfigManager(context).removeListener(listener)
    }

    // ── 清除配置 ───────────────────────────────────────────────────────────

    fun clearStoredConfig(context: Context) {
        // Only calls ConfigRepository.refreshAsync. The playback values held in the fields and
        // skip maps here are left as they are.
        getConfigManager(context).refreshAsync()
    }
}
