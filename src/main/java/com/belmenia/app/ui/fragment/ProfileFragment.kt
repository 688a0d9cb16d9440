/*
 * Drives a profile screen: a header showing login state and avatar, a horizontal preview of at
 * most ten watch-history entries, menu rows that open other screens, and account and
 * change-password dialogs. onCreateView inflates the binding, and onViewCreated wires the theme
 * colours, click listeners, the status-bar overlay and the feedback listener. onResume then
 * refreshes the user info, history, theme, avatar and unread dot, so every binding access must
 * fall between onCreateView and onDestroyView. Day or night styling is reapplied only when the
 * mode read from the theme manager differs from the last applied one. Scrolling the root view
 * fades in a status-bar overlay. History loading skips the adapter update when the list is
 * unchanged, unless a forced refresh is pending.
 */
package com.belmenia.app.ui.fragment

import app.ui.adapter.HistoryListAdapter
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmenia.app.AdFreeActivity
import com.belmenia.app.FeedbackActivity
import com.belmenia.app.R
import com.belmenia.app.SettingsActivity
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.WebViewActivity
import com.belmenia.app.data.manager.HistoryManager
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.databinding.FragmentProfileBinding
import com.belmenia.app.ui.activity.BookshelfActivity
import com.belmenia.app.ui.activity.HistoryActivity
import com.belmenia.app.ui.activity.LoginActivity
import com.belmenia.app.ui.activity.OfflineCacheActivity
import com.belmenia.app.ui.activity.PromotionListActivity
import com.belmenia.app.ui.activity.RequestVideoActivity
import com.belmenia.app.ui.activity.ShareActivity
import com.belmenia.app.ui.activity.userSetting
import com.belmenia.app.utils.FeedbackNotifier
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.network.PlayerSettings

/**
 * Several pieces of state are kept across resumes so repeated work can be skipped: the last
 * applied theme mode, the last shown history list and a force-refresh flag. onDestroyView resets
 * the mode and sets the force flag, so a recreated view gets both applied again.
 */
class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Non-null accessor over _binding; the !! throws if it is read before onCreateView or after
     * onDestroyView, which is why many callers wrap their work in try/catch.
     */
    private val binding get() = _binding!!

    /**
     * Assigned first in onViewCreated; setupUI listeners, theme checks and the overlay colour all
     * read it, so none of them may run before that assignment.
     */
    private lateinit var userManager: ThemeManager
    /**
     * Created in setupUI; applyThemeIfChanged checks isInitialized before notifying it, because
     * the theme check can run on paths where setupUI has not built it.
     */
    private lateinit var historyAdapter: HistoryListAdapter

    /**
     * Day-mode colours resolved once by preloadThemeColors; they default to black when a
     * configured colour is missing or fails to parse.
     */
    private var cachedDayTintColor: Int = Color.BLACK
    private var cachedDayTextColor: Int = Color.BLACK

    /**
     * Ignores the id set it receives and re-queries FeedbackNotifier.hasUnread through
     * refreshFeedbackDot, so the dot always reflects the notifier's current state. It is
     * registered in onViewCreated and unregistered in onDestroyView.
     */
    private val unreadListener = object : FeedbackNotifier.IdsListener {
        override fun onIdsChanged(ids: MutableSet<Int>) {
            refreshFeedbackDot()
        }
    }
    /**
     * Last list handed to the adapter; loadHistoryData compares each new result with it to skip
     * redundant adapter updates.
     */
    private var cachedHistories: List<ReadingHistory> = emptyList()
    /**
     * Null means no theme has been applied to the current view yet, so the next
     * applyThemeIfChanged always runs in full.
     */
    private var lastAppliedDayMode: Boolean? = null
    /**
     * Set only when the layout contains the overlay view; while it is null,
     * updateStatusBarOverlayColor returns at once.
     */
    private var statusBarOverlay: View? = null
    /**
     * Scroll distance in pixels at which the overlay reaches full opacity. It stays 0 when no
     * overlay exists, and applyThemeIfChanged then uses progress 0 rather than dividing by it.
     */
    private var scrollThresholdPx = 0

    /**
     * Makes the next loadHistoryData push its list even if it equals cachedHistories. It is set
     * after opening a history item and after the view is destroyed, and it is cleared once a load
     * goes through.
     */
    private var forceRefreshNextLoad = false

    /**
     * Icons are tinted in the history and menu rows only, while text colour also covers the top
     * user area; each row is walked recursively by the update helpers.
     */
    private fun applyDayThemeColors(tintColor: Int, textColor: Int) {
        for (view in arrayOf<View>(
            binding.history,
            binding.menuAdFree,
            binding.menuFavorite,
            binding.menuDownload,
            binding.menuFeedback,
            binding.menuWantVideo,
            binding.menuSettings
        )) {
            updateIconTints(view, tintColor)
        }
        for (view in arrayOf<View>(
            binding.topUserArea,
            binding.history,
            binding.menuAdFree,
            binding.menuFavorite,
            binding.menuDownload,
            binding.menuFeedback,
            binding.menuWantVideo,
            binding.menuSettings
        )) {
            updateTextColors(view, textColor)
        }
    }

    /**
     * The gradient runs horizontally across the measured text width, and CLAMP repeats the end
     * colours past it. Because the width is measured only at call time, later text changes keep
     * the old gradient span.
     */
    private fun applyGradientToTextView(textView: TextView) {
        try {
            val textWidth = textView.paint.measureText(textView.text.toString())
            textView.paint.setShader(
                LinearGradient(
                    0f,
                    0f,
                    textWidth,
                    0f,
                    intArrayOf(
                        "#2196F3".toColorInt(),
                        "#4CAF50".toColorInt()
                    ),
                    null,
                    Shader.TileMode.CLAMP
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same view sets as the day variant; applyThemeIfChanged passes one grey for both icons and
     * text.
     */
    private fun applyNightThemeColors(iconTintColor: Int, textColor: Int) {
        for (view in arrayOf<View>(
            binding.history,
            binding.menuAdFree,
            binding.menuFavorite,
            binding.menuDownload,
            binding.menuFeedback,
            binding.menuWantVideo,
            binding.menuSettings
        )) {
            updateIconTints(view, iconTintColor)
        }
        for (view in arrayOf<View>(
            binding.topUserArea,
            binding.history,
            binding.menuAdFree,
            binding.menuFavorite,
            binding.menuDownload,
            binding.menuFeedback,
            binding.menuWantVideo,
            binding.menuSettings
        )) {
            updateTextColors(view, textColor)
        }
    }

    /**
     * A negative stored index means no avatar was chosen, and the layout default is kept. Indices
     * 0..19 map to drawables named gr1..gr20, so index 3 loads gr4, while an out-of-range index
     * such as 25 falls back to gr1. getIdentifier returns 0 when no such drawable exists, and the
     * image is then left unchanged.
     */
    private fun applySavedAvatar() {
        try {
            val idx = userManager.avatarIndex()
            if (idx < 0) return
            val safeIdx = if (idx in 0..19) idx else 0
            val resId = resources.getIdentifier(
                "gr" + (safeIdx + 1),
                "drawable",
                requireContext().packageName
            )
            if (resId != 0) {
                binding.avatar.setImageResource(resId)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Returns early when the current mode matches the last applied one, so calling it on every
     * resume is cheap. The mode is recorded before styling, so an exception part-way through still
     * counts that mode as applied until onDestroyView resets it.
     */
    private fun applyThemeIfChanged() {
        try {
            val isDay = userManager.isDayMode()
            if (lastAppliedDayMode == isDay) return
            lastAppliedDayMode = isDay

            if (isDay) {
                binding.topUserArea.setBackgroundResource(R.mipmap.f)
                // Day mode takes its page background from PlayerSettings, while night mode uses a
                // fixed dark colour.
                val mineBg = PlayerSettings.getMineBgColor(
                    requireContext()
                )
                binding.rootScroll.setBackgroundColor(mineBg)
                applyDayThemeColors(cachedDayTintColor, cachedDayTextColor)
                binding.btnComplete.setCardBackgroundColor("#ffffffff".toColorInt())
                binding.profileFunctionListContainer.setBackgroundResource(R.drawable.P)
                binding.loginButton.setImageTintList(ColorStateList.valueOf(cachedDayTintColor))
            } else {
                binding.topUserArea.setBackgroundResource(R.mipmap.g)
                binding.rootScroll.setBackgroundColor("#121212".toColorInt())
                val nightTextColor = "#B6B6B6".toColorInt()
                applyNightThemeColors(nightTextColor, nightTextColor)
                binding.btnComplete.setCardBackgroundColor("#202020".toColorInt())
                binding.profileFunctionListContainer.setBackgroundResource(R.drawable.S)
                binding.loginButton.setImageTintList(ColorStateList.valueOf(nightTextColor))
            }

            // Adapter rows pick their colours when they bind, so existing rows are rebound to
            // follow the new mode; this is skipped when there is nothing shown.
            if (::historyAdapter.isInitialized && cachedHistories.isNotEmpty()) {
                historyAdapter.notifyDataSetChanged()
            }

            // Recomputes the overlay from the current scroll so it matches the new mode without
            // waiting for a scroll. For example, scrollY 40 with a 160-pixel threshold gives
            // progress 0.25 and overlay alpha 63.
            val scrollY = binding.rootScroll.getScrollY()
            updateStatusBarOverlayColor(
                if (scrollThresholdPx > 0) (scrollY.toFloat() / scrollThresholdPx).coerceIn(
                    0f,
                    1f
                ) else 0f
            )
        } catch (ignored: Exception) {
        }
    }

    private suspend fun fetchOnlineHistories(): List<ReadingHistory>? {
        try {
            val context = this.context ?: return null

            val token = ThemeManager.Instance.getInstance(context).token()
            // The stored token is read as a numeric uid; a null or non-numeric token gives 0.
            val uid = if (token == null) 0 else token.toIntOrNull() ?: 0

            // Every uid ends here, so the online request below is never made
            if (uid <= 0) return null
            if (uid > 0) return null

            var baseUrl = PlayerSettings.getTextUrl(context)
            if (baseUrl == null || baseUrl.isBlank()) return null

            if (baseUrl.endsWith("/")) baseUrl = baseUrl.dropLast(1)

            val folder = uid / 1000

            val encodedType = URLEncoder.encode("全部", "UTF-8")
            val url =
                baseUrl + ("/cache/watch_history/" + folder) + "/" + uid + "/" + encodedType + "/" + 1 + ".json"

            return requestAndParseHistoryList(url)
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Uses the platform's status_bar_height dimension when it exists. Otherwise it falls back to
     * 24 dp, which is 72 pixels at density 3.
     */
    private val statusBarHeight: Int
        get() {
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) {
                return resources.getDimensionPixelSize(resId)
            }
            return (24 * resources.displayMetrics.density).toInt()
        }

    /**
     * Runs on the fragment's lifecycleScope. A null or empty online result falls back to the local
     * HistoryManager, and either source is cut to its first ten entries.
     */
    private fun loadHistoryData() {
        this.lifecycleScope.launch {
            try {
                val updatedHistories = fetchOnlineHistories()

                var displayHistories: List<ReadingHistory>

                if (!updatedHistories.isNullOrEmpty()) {
                    displayHistories = updatedHistories.take(10)
                } else {
                    val historyManager = HistoryManager.getInstance(requireContext())
                    displayHistories = historyManager.getAllHistories().take(10)
                }

                // Equal lists with no pending force mean the adapter already shows this data, so
                // the update is skipped.
                if (!forceRefreshNextLoad && displayHistories == cachedHistories) {
                    return@launch
                }
                forceRefreshNextLoad = false
                cachedHistories = displayHistories

                // An empty result hides the preview row entirely instead of showing an empty list.
                if (displayHistories.isNotEmpty()) {
                    binding.rvHistoryPreview.visibility = View.VISIBLE

                    historyAdapter.updateHistories(displayHistories)
                } else {
                    binding.rvHistoryPreview.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The chapter title may carry a playback position after "--", as built by
     * requestAndParseHistoryList. For example, "Ep3--12:05" resumes at 725000 ms. A title without
     * "--" yields an empty string and so progress 0.
     */
    private fun onHistoryItemClick(history: ReadingHistory) {
        try {
            val mangaItem = history.toMangaItem()
            val chapterIndex = history.currentChapterIndex
            val progress = parseTimeToMs(
                history.currentChapterTitle?.substringAfter(
                    "--",
                    ""
                ) ?: ""
            )

            // Set before leaving so that on return the history preview is pushed to the adapter
            // again, even if the list compares equal.
            forceRefreshNextLoad = true

            VideoPlayerDetailActivity.start5(
                requireContext(),
                mangaItem,
                chapterIndex,
                false,
                progress,
                mangaItem.orientation
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A non-empty base link from PlayerSettings gets the policy path appended; a null or empty one
     * uses the fixed default host. If building or starting the intent throws, a toast shows the
     * error and a fixed fallback page is opened instead.
     */
    private fun openPrivacyPolicy() {
        try {
            val baseUrl = PlayerSettings.getOtherLink(
                requireContext()
            )
            val url =
                if (baseUrl != null && !baseUrl.isEmpty()) baseUrl + "/api/yinsi.html" else "https://api.service.example/api/yinsi.html"

            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_title", "隐私政策")
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "打开隐私政策失败: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_url", "https://www.baidu.com")
            intent.putExtra("extra_title", "隐私政策")
            startActivity(intent)
        }
    }

    /**
     * Same flow as openPrivacyPolicy, using the user-agreement path and title.
     */
    private fun openUserAgreement() {
        try {
            val baseUrl = PlayerSettings.getOtherLink(
                requireContext()
            )
            val url =
                if (baseUrl != null && !baseUrl.isEmpty()) baseUrl + "/api/yonghu.html" else "https://api.service.example/api/yonghu.html"

            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_url", url)
            intent.putExtra("extra_title", "用户协议")
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "打开用户协议失败: " + e.message,
                Toast.LENGTH_SHORT
            ).show()
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("extra_url", "https://www.baidu.com")
            intent.putExtra("extra_title", "用户协议")
            startActivity(intent)
        }
    }

    /**
     * Accepts "m:s" or "h:m:s". For example, "01:30" gives (60 + 30) × 1000 = 90000, and "1:02:03"
     * gives (3600 + 120 + 3) × 1000 = 3723000. A blank string, any other number of parts, or a
     * non-numeric part returns 0.
     */
    private fun parseTimeToMs(timeStr: String): Long {
        if (timeStr.isBlank()) return 0

        val parts = timeStr.trim().split(":")
        try {
            if (parts.size == 2) {
                val min = parts[0].toInt()
                val sec = parts[1].toInt()
                return (min * 60L + sec) * 1000
            } else if (parts.size == 3) {
                val hour = parts[0].toInt()
                val min = parts[1].toInt()
                val sec = parts[2].toInt()
                // hour * 3600L makes the whole sum Long before the multiplication by 1000.
                return (hour * 3600L + min * 60 + sec) * 1000
            }
        } catch (ignored: Exception) {
        }
        return 0
    }

    /**
     * A missing, blank or unparseable value returns the current time, so such entries sort as just
     * updated.
     */
    private fun parseUpdatedAtToMs(updatedAt: String?): Long {
        if (updatedAt == null || updatedAt.isBlank()) return System.currentTimeMillis()

        try {
            // The first attempt takes ISO offsets written with a colon, such as +08:00, as well as
            // a literal Z.
            val fmtWithXXX = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
            val date = fmtWithXXX.parse(updatedAt)
            return if (date != null) date.getTime() else System.currentTimeMillis()
        } catch (e: Throwable) {
        }

        try {
            // The fallback removes the colon from a trailing offset, turning +08:00 into +0800, so
            // that the RFC 822 Z pattern can parse it.
            val noColonOffset = Regex("([+-]\\d{2}):(\\d{2})$").replace(updatedAt, "$1$2")
            val fmtZ = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            val date = fmtZ.parse(noColonOffset)
            return if (date != null) date.getTime() else System.currentTimeMillis()
        } catch (e: Throwable) {
        }

        return System.currentTimeMillis()
    }

    /**
     * Each colour string is parsed on its own. A failed parse keeps black for that colour only,
     * and the outer catch covers failures while reading the settings themselves.
     */
    private fun preloadThemeColors() {
        try {
            var tintColorStr = PlayerSettings.getTintBlack(
                requireContext()
            )
            cachedDayTintColor = Color.BLACK
            try {
                cachedDayTintColor = tintColorStr.toColorInt()
            } catch (ignored: Exception) {
            }

            var textColorStr = PlayerSettings.getTextBlack(
                requireContext()
            )
            cachedDayTextColor = Color.BLACK

            try {
                cachedDayTextColor = textColorStr.toColorInt()
            } catch (ignored: Exception) {
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * The dot is looked up by id each time, so a layout without it is tolerated. A binding access
     * after the view is destroyed throws and is swallowed.
     */
    private fun refreshFeedbackDot() {
        try {
            val dot = binding.root.findViewById<View>(R.id.d3)
            dot?.visibility =
                if (FeedbackNotifier.hasUnread()) View.VISIBLE else View.GONE
        } catch (ignored: Exception) {
        }
    }

    /**
     * The GET runs on the IO dispatcher. A failed or blank response, a code other than 0, or any
     * parse error gives null. A missing data object or list gives an empty list, and
     * loadHistoryData handles both null and empty by using local history.
     */
    private suspend fun requestAndParseHistoryList(url: String): List<ReadingHistory>? {
        try {
            val response = withContext(Dispatchers.IO) {
                NetworkUtils.get(url)
            }

            if (!response.isSuccess || response.body.isBlank()) return null

            val root = JSONObject(response.body)
            if (root.optInt("code", -1) != 0) return null

            val dataObj = root.optJSONObject("data")
            if (dataObj == null) return emptyList()

            val list = dataObj.optJSONArray("list")
            if (list == null) return emptyList()

            val result: MutableList<ReadingHistory> =
                ArrayList<ReadingHistory>(list.length())

            for (i in 0..<list.length()) {
                val item = list.optJSONObject(i)
                // Non-object entries in the array are skipped rather than failing the whole list.
                if (item == null) continue

                val vid = item.optInt("videoId", 0)
                val vname = item.optString("videoName", "")
                val cover = item.optString("fengmiantu", "")
                val category = item.optString("typeName", "")
                val desc = item.optString("serialDesc", "")
                var chTitle = item.optString("jiMing", "")
                val chIndex = item.optInt("jiIndex", 0)
                val curTime = item.optString("currentTime", "")
                val updated = item.optString("updatedAt", "")
                val orientation = item.optInt("orientation", 0)
                val ts = parseUpdatedAtToMs(updated)

                // The playback time is appended after "--" so that onHistoryItemClick can split it
                // back out with substringAfter.
                if (curTime.length > 0) chTitle += "--" + curTime

                // Fields the response does not supply are filled with empty strings or zeros. The
                // raw updatedAt string is kept alongside its parsed timestamp.
                result.add(
                    ReadingHistory(
                        vid,
                        vname,
                        "",
                        cover,
                        desc,
                        "",
                        category,
                        chIndex,
                        chTitle,
                        ts,
                        0,
                        0,
                        updated,
                        orientation
                    )
                )
            }

            return result
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * Sizes the overlay to the status bar height and sets the fade threshold to 80 dp (160 px at
     * density 2). Scrolling maps scrollY / threshold, clamped to 0..1, onto the overlay alpha.
     * With no overlay in the layout, none of this is set up.
     */
    private fun setupStatusBarOverlay() {
        try {
            val overlay = binding.root.findViewById<View>(R.id.p8)
            if (overlay != null) {
                statusBarOverlay = overlay

                // The local copy reads the statusBarHeight property once, which performs the
                // resource lookup.
                val statusBarHeight = statusBarHeight
                val params = overlay.getLayoutParams()
                params.height = statusBarHeight
                overlay.setLayoutParams(params)
                scrollThresholdPx = (80 * resources.displayMetrics.density).toInt()
                updateStatusBarOverlayColor(0f)

                binding.rootScroll.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                    updateStatusBarOverlayColor((scrollY.toFloat() / scrollThresholdPx).coerceIn(0f, 1f))
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Must run after userManager is assigned, because the listeners read it. It also builds
     * historyAdapter, which loadHistoryData in onResume relies on.
     */
    private fun setupUI() {
        // Each preview item click goes to onHistoryItemClick, which resumes playback at the stored
        // chapter and position.
        historyAdapter = HistoryListAdapter { history: ReadingHistory -> this.onHistoryItemClick(history) }

        binding.rvHistoryPreview.setLayoutManager(
            LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        binding.rvHistoryPreview.setAdapter(historyAdapter)
        applyGradientToTextView(binding.tvAdPrivilege)
        applyGradientToTextView(binding.tvPromoteReward)
        binding.cardAdFree.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    ShareActivity::class.java
                )
            )
        }

        // A logged-in user gets the account dialog, and anyone else goes to the login screen.
        binding.loginButton.setOnClickListener { v: View? ->
            if (userManager.isLoggedIn()) {
                showAccountDialog()
            } else {
                startActivity(
                    Intent(
                        requireContext(),
                        LoginActivity::class.java
                    )
                )
            }
        }

        // Shared by the avatar and the user-info block. Logged-out users see a toast and are sent
        // to login instead of the profile editor.
        val editProfileClick =
            View.OnClickListener { v: View? ->
                if (userManager.isLoggedIn()) {
                    startActivity(
                        Intent(
                            requireContext(),
                            userSetting::class.java
                        )
                    )
                } else {
                    Toast.makeText(
                        requireContext(),
                        "请登录后再编辑个人资料~",
                        Toast.LENGTH_SHORT
                    ).show()
                    startActivity(
                        Intent(
                            requireContext(),
                            LoginActivity::class.java
                        )
                    )
                }
            }
        binding.avatar.setOnClickListener(editProfileClick)
        binding.userInfo.setOnClickListener(editProfileClick)

        binding.menuHistory.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    HistoryActivity::class.java
                )
            )
        }
        binding.history.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    HistoryActivity::class.java
                )
            )
        }
        // This row and the feedback and request rows are gated on a non-blank token rather than on
        // isLoggedIn; a missing token shows a toast and then opens login.
        binding.menuFavorite.setOnClickListener { v: View? ->
            val token = userManager.token()
            if (token != null && !token.isBlank()) {
                startActivity(
                    Intent(
                        requireContext(),
                        BookshelfActivity::class.java
                    )
                )
            } else {
                Toast.makeText(
                    requireContext(),
                    "请登录后再使用完整的收藏功能~",
                    Toast.LENGTH_SHORT
                ).show()
                startActivity(
                    Intent(
                        requireContext(),
                        LoginActivity::class.java
                    )
                )
            }
        }
        binding.sharePromotionButton.setOnClickListener { v: View? ->
            startActivity(Intent(requireContext(), PromotionListActivity::class.java))
        }

        binding.menuFeedback.setOnClickListener { v: View? ->
            val token = userManager.token()
            if (token != null && !token.isBlank()) {
                startActivity(
                    Intent(
                        requireContext(),
                        FeedbackActivity::class.java
                    )
                )
            } else {
                Toast.makeText(
                    requireContext(),
                    "请登录后再使用完整的意见反馈功能~",
                    Toast.LENGTH_SHORT
                ).show()
                startActivity(
                    Intent(
                        requireContext(),
                        LoginActivity::class.java
                    )
                )
            }
        }

        binding.menuSettings.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    SettingsActivity::class.java
                )
            )
        }
        binding.menuAdFree.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    AdFreeActivity::class.java
                )
            )
        }
        binding.menuYinsi.setOnClickListener { v: View? -> openPrivacyPolicy() }
        binding.menuYonghu.setOnClickListener { v: View? -> openUserAgreement() }
        binding.menuWantVideo.setOnClickListener { v: View? ->
            val token = userManager.token()
            if (token != null && !token.isBlank()) {
                startActivity(
                    Intent(
                        requireContext(),
                        RequestVideoActivity::class.java
                    )
                )
            } else {
                Toast.makeText(
                    requireContext(),
                    "请登录后再使用完整的求片功能~",
                    Toast.LENGTH_SHORT
                ).show()
                startActivity(
                    Intent(
                        requireContext(),
                        LoginActivity::class.java
                    )
                )
            }
        }

        binding.menuDownload.setOnClickListener { v: View? ->
            startActivity(
                Intent(
                    requireContext(),
                    OfflineCacheActivity::class.java
                )
            )
        }
    }

    /**
     * Colours are chosen from the current mode each time the dialog opens. Optional views are
     * null-checked, so a layout missing any of them still shows.
     */
    private fun showAccountDialog() {
        val isDay = userManager.isDayMode()
        val nickname = userManager.nickname() ?: "用户"
        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.G, null)
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)

        val container = contentView.findViewById<LinearLayout>(R.id.n2)
        container.setBackgroundResource(if (isDay) R.drawable.c else R.drawable.d)

        val textColor =
            (if (isDay) "#1A1A1A" else "#EEEEEE").toColorInt()
        val subtextColor =
            (if (isDay) "#222222" else "#DDDDDD").toColorInt()
        val dividerColor =
            (if (isDay) "#E0E0E0" else "#3A3A3A").toColorInt()
        val iconColor =
            (if (isDay) "#888888" else "#AAAAAA").toColorInt()

        val tvTitle = contentView.findViewById<TextView>(R.id.na)
        if (tvTitle != null) {
            tvTitle.setText("账号: " + nickname)
            tvTitle.setTextColor(textColor)
        }

        val tvVersion = contentView.findViewById<TextView>(R.id.Z9)
        if (tvVersion != null) tvVersion.setTextColor(subtextColor)

        val logoutIcon = contentView.findViewById<ImageView>(R.id.x3)
        if (logoutIcon != null) logoutIcon.imageTintList = ColorStateList.valueOf(iconColor)
        val divider1 = contentView.findViewById<View>(R.id.q2)
        if (divider1 != null) divider1.setBackgroundColor(dividerColor)
        val divider2 = contentView.findViewById<View>(R.id.p2)
        if (divider2 != null) divider2.setBackgroundColor(dividerColor)

        val changePasswordItem = contentView.findViewById<View>(R.id.s7)
        // The account dialog is dismissed before the password dialog opens, so the two never
        // stack.
        if (changePasswordItem != null) changePasswordItem.setOnClickListener { v: View? ->
            dialog.dismiss()
            showChangePasswordDialog()
        }
        val logoutItem = contentView.findViewById<View>(R.id.u7)
        // After logout the header text is refreshed at once, so it switches to the logged-out
        // texts without waiting for a resume.
        if (logoutItem != null) logoutItem.setOnClickListener { v: View? ->
            dialog.dismiss()
            userManager.logout()
            updateUserInfo()
        }

        val window = dialog.getWindow()
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val dm = resources.displayMetrics
            // The dialog is 82% of the screen width, for example 885 px on a 1080 px screen, and
            // its height wraps the content.
            val w = (dm.widthPixels * 0.82).toInt()
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Not-focusable is set before show so the appearing window does not take focus, which
            // would bring back the hidden system bars. It is cleared after show so the dialog can
            // receive input.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }

        dialog.show()
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    /**
     * Unlike the account dialog, the views found here are used without null checks, so the layout
     * must contain every one of these ids.
     */
    private fun showChangePasswordDialog() {
        val isDay = userManager.isDayMode()
        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.K, null)
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(true)

        val container = contentView.findViewById<LinearLayout>(R.id.n2)
        val tvTitle = contentView.findViewById<TextView>(R.id.na)
        val iconClose = contentView.findViewById<ImageView>(R.id.c0)
        val etOld = contentView.findViewById<EditText>(R.id.S2)
        val etNew = contentView.findViewById<EditText>(R.id.Q2)
        val etConfirm = contentView.findViewById<EditText>(R.id.N2)
        val btnSubmit = contentView.findViewById<TextView>(R.id.f0)

        if (isDay) {
            container.setBackgroundResource(R.drawable.c)
            tvTitle.setTextColor("#1A1A1A".toColorInt())
            iconClose.imageTintList = ColorStateList.valueOf("#888888".toColorInt())
            for (et in listOf<EditText>(etOld, etNew, etConfirm)) {
                et.setBackgroundResource(R.drawable.H)
                et.setTextColor("#222222".toColorInt())
                et.setHintTextColor("#9C9C9C".toColorInt())
            }
        } else {
            container.setBackgroundResource(R.drawable.d)
            tvTitle.setTextColor("#EEEEEE".toColorInt())
            iconClose.imageTintList = ColorStateList.valueOf("#BBBBBB".toColorInt())
            val inputTextColor = "#D9D9D9".toColorInt()
            for (et in listOf<EditText>(etOld, etNew, etConfirm)) {
                et.setBackgroundResource(com.belmenia.app.R.drawable.I)
                et.setTextColor(inputTextColor)
                et.setHintTextColor("#7A7A7A".toColorInt())
            }
        }

        btnSubmit.setBackgroundResource(R.drawable.J)
        btnSubmit.setTextColor(Color.BLACK)
        iconClose.setOnClickListener { v: View? -> dialog.dismiss() }
        // Checks run in order, and the first failure shows its toast and stops: an empty new
        // password, an empty confirmation, a mismatch (for example "abc" against "abd"), a new
        // password equal to the old one, a non-numeric token, and a blank base link. The request
        // is sent only after all of them pass.
        btnSubmit.setOnClickListener { v: View? ->
            val oldPwd = if (etOld.getText() != null) etOld.getText().toString().trim() else ""
            val newPwd = if (etNew.getText() != null) etNew.getText().toString().trim() else ""
            val confirmPwd = if (etConfirm.getText() != null) etConfirm.getText().toString()
                .trim() else ""

            if (newPwd.isEmpty()) {
                Toast.makeText(requireContext(), "请输入新密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (confirmPwd.isEmpty()) {
                Toast.makeText(requireContext(), "请确认新密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (newPwd != confirmPwd) {
                Toast.makeText(requireContext(), "两次输入的新密码不一致", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (newPwd == oldPwd) {
                Toast.makeText(
                    requireContext(),
                    "新密码不能与旧密码相同",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            val uidStr = userManager.token()
            val uidLong = if (uidStr != null) uidStr.toLongOrNull() else null
            if (uidLong == null) {
                Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val base = PlayerSettings.getOtherLink(
                requireContext()
            )
            if (base == null || base.isBlank()) {
                Toast.makeText(
                    requireContext(),
                    "网络配置异常，请稍后重试",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            // The label is saved and the button disabled so repeat taps cannot send duplicate
            // requests; each failure path restores both.
            val oldText = btnSubmit.getText()
            btnSubmit.setEnabled(false)
            btnSubmit.setText("提交中...")

            // Runs on the view lifecycle's scope, so the request is cancelled if the view is
            // destroyed.
            this.viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val url = "$base/vc/api/user/update-password"

                    val payload = JSONObject()
                    payload.put("uid", uidLong)
                    payload.put("oldPassword", oldPwd)
                    payload.put("newPassword", newPwd)
                    val bodyJson = payload.toString()

                    val headers = mapOf("Content-Type" to "application/json")

                    val response = withContext(Dispatchers.IO) {
                        NetworkUtils.post(url, bodyJson, headers)
                    }

                    var ok = false
                    var msg: String? = null

                    // Success requires both an HTTP success and a body whose code is 0. The server
                    // message is read from "msg", or else from "message", and a body that does not
                    // parse leaves ok false.
                    if (response.isSuccess && !response.body.isBlank()) {
                        try {
                            val json = JSONObject(response.body)
                            ok = json.optInt("code", -1) == 0
                            msg = if (json.has("msg")) json.optString("msg") else json.optString("message")
                        } catch (ignore: Exception) {
                        }
                    }

                    // On success the dialog closes; on failure it stays open with the inputs kept
                    // so the user can retry.
                    if (ok) {
                        Toast.makeText(
                            requireContext(),
                            "修改密码成功",
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } else {
                        if (msg == null || msg.isBlank()) msg =
                            "修改失败，请稍后重试"
                        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                        btnSubmit.setEnabled(true)
                        btnSubmit.setText(oldText)
                    }
                } catch (e: Exception) {
                    e.message
                    Toast.makeText(
                        requireContext(),
                        "网络异常: " + e.message,
                        Toast.LENGTH_SHORT
                    ).show()
                    btnSubmit.setEnabled(true)
                    btnSubmit.setText(oldText)
                }
            }
        }

        // Same window setup as the account dialog: 82% of the screen width, centred, dimmed
        // behind, and shown without focus so the system bars stay hidden.
        val window = dialog.getWindow()
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val dm = resources.displayMetrics
            val w = (dm.widthPixels * 0.82).toInt()
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.5f)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            )
        }
        dialog.show()
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    /**
     * Recurses through view groups. Every ImageView gets both a tint list and a colour filter, and
     * views that are neither an ImageView nor a group are left unchanged.
     */
    private fun updateIconTints(view: View, color: Int) {
        if (view is ImageView) {
            try {
                view.setImageTintList(ColorStateList.valueOf(color))
                view.setColorFilter(color)
            } catch (ignored: Exception) {
            }
        } else if (view is ViewGroup) {
            for (i in 0..<view.getChildCount()) {
                updateIconTints(view.getChildAt(i), color)
            }
        }
    }

    /**
     * Setting APPEARANCE_LIGHT_STATUS_BARS, or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR before API 30,
     * makes the status bar icons dark for a light background, and clearing it makes them light.
     * The pre-30 path changes only that bit and keeps the other flags.
     */
    private fun updateStatusBarIconColor(useLightIcons: Boolean) {
        try {
            val activity: Activity? = getActivity()
            if (activity == null) return

            val window = activity.getWindow()
            if (window == null) return

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val controller = window.getInsetsController()
                if (controller != null) {
                    if (useLightIcons) {
                        controller.setSystemBarsAppearance(
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    } else {
                        controller.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        )
                    }
                }
            } else {
                val decorView = window.getDecorView()
                val flags = decorView.getSystemUiVisibility()
                decorView.setSystemUiVisibility(
                    if (useLightIcons) (flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) else (flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
                )
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Only the RGB of the base colour is used, and the alpha comes from progress. For example,
     * progress 0.5 gives alpha 127, and the base colour's own alpha is dropped. The icon colour is
     * updated on every call, so it always follows the current mode.
     */
    private fun updateStatusBarOverlayColor(progress: Float) {
        if (statusBarOverlay == null) return

        val alpha = (255 * progress).toInt()
        val isDay = userManager.isDayMode()

        val baseColor = (if (isDay) "#a0fffffd" else "#121212").toColorInt()

        val r = Color.red(baseColor)
        val g = Color.green(baseColor)
        val b = Color.blue(baseColor)
        statusBarOverlay!!.setBackgroundColor(Color.argb(alpha, r, g, b))

        updateStatusBarIconColor(isDay)
    }

    /**
     * TextView subclasses such as buttons and edit fields match too, so every text in the subtree
     * gets the colour.
     */
    private fun updateTextColors(view: View, color: Int) {
        if (view is TextView) {
            try {
                view.setTextColor(color)
            } catch (ignored: Exception) {
            }
        } else if (view is ViewGroup) {
            for (i in 0..<view.getChildCount()) {
                updateTextColors(view.getChildAt(i), color)
            }
        }
    }

    /**
     * When logged in, syncProfile is called before displayName is read. A blank display name shows
     * a prompt to set a nickname, and the nickname fills the ID line. When logged out, both lines
     * show guest placeholders.
     */
    private fun updateUserInfo() {
        if (userManager.isLoggedIn()) {
            val nickname = userManager.nickname() ?: "用户"
            userManager.syncProfile()
            val profile = userManager.displayName() ?: ""
            if (profile.length > 0) {
                binding.userGreeting.setText(profile)
            } else {
                binding.userGreeting.setText("请设置你的昵称")
            }
            binding.userId.setText("ID:" + nickname)
        } else {
            binding.userGreeting.setText("游客")
            binding.userId.setText("登录后享受更多...")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    /**
     * The listener is unregistered before the binding is cleared, so a late callback cannot reach
     * a destroyed view. The mode and force flags are reset so that a recreated view gets its theme
     * and history applied again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        FeedbackNotifier.unregister(unreadListener)
        lastAppliedDayMode = null
        forceRefreshNextLoad = true
        _binding = null
    }

    /**
     * A fragment that is shown or hidden within a transaction gets no onResume, so history and the
     * unread dot are refreshed here. The isResumed check skips the case where onResume will do it
     * anyway.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isResumed()) {
            loadHistoryData()
            refreshFeedbackDot()
        }
    }

    /**
     * The theme is checked after the history load is launched, and the overlay colour is
     * recalculated inside that check. FeedbackNotifier.refresh runs before the dot is read, and
     * the listener covers any changes that arrive later.
     */
    override fun onResume() {
        super.onResume()
        updateUserInfo()
        loadHistoryData()
        applyThemeIfChanged()
        applySavedAvatar()
        FeedbackNotifier.refresh(requireContext())
        refreshFeedbackDot()
    }

    /**
     * Order matters here. userManager must exist before setupUI and the overlay setup, which both
     * read it. The day colours are preloaded so that the first applyThemeIfChanged in onResume
     * uses them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userManager = ThemeManager.Instance.getInstance(requireContext())

        preloadThemeColors()
        setupUI()
        setupStatusBarOverlay()
        FeedbackNotifier.register(unreadListener)
        refreshFeedbackDot()
    }
}
