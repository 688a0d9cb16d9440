/*
 * Shows a tabbed ranking screen with a header image and keeps its colours and tab pages in step
 * with the app's day/night mode. Tab titles come from ConfigRepository, or a built-in list, and
 * feed both RankingTabsAdapter and a TabLayoutMediator. Each onResume registers a broadcast
 * receiver and restyles the header, tabs and pager for the current mode. In day mode it also loads
 * the header image from a file cache or downloads it, and onPause removes the receiver. On a mode
 * change, or when the broadcast arrives, each attached RankingTabFragment page is told to resync,
 * the visible one first.
 */
package com.belmenia.app.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayoutMediator
import com.belmenia.app.R
import com.belmenia.app.databinding.FragmentRankingBinding
import app.network.PlayerSettings
import app.store.ConfigRepository
import app.ui.adapter.RankingTabsAdapter
import com.belmenia.app.utils.ThemeManager
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RankingFragment : Fragment() {

    private var _binding: FragmentRankingBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so the asynchronous paths check
     * _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Mode applied at the previous onResume; it stays null until the first resume, so the first
     * resume never counts as a change.
     */
    private var lastAppliedDayMode: Boolean? = null

    /**
     * Keeps the receiver from being registered twice, and from being unregistered when it was
     * never registered, which Android rejects with an exception.
     */
    private var isDayModeReceiverRegistered = false

    /**
     * Reacts only to the app's own day-mode action. The work runs in lifecycleScope, so it is
     * cancelled once the fragment is destroyed.
     */
    private val dayModeChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.belmenia.app.ACTION_DAY_MODE_CHANGED") {
                lifecycleScope.launch {
                    notifyAllRankingTabFragmentsDayMode()
                }
            }
        }
    }

    /**
     * Resolves to cacheDir/rank_bg/rank_bg.webp and creates the folder on demand. Every download
     * writes this one file, so a new image replaces the old one.
     */
    private fun getRankBgCacheFile(context: Context): File {
        val cacheDir = context.cacheDir ?: return File("")
        val rankCacheDir = File(cacheDir, "rank_bg")
        if (!rankCacheDir.exists()) rankCacheDir.mkdirs()
        return File(rankCacheDir, "rank_bg.webp")
    }

    /**
     * A stored time of 0 means nothing was ever saved. For example, a file saved 3,600,000 ms ago
     * is 3600 s old, so it is valid only while getCacheVersion returns more than 3600.
     */
    private fun isRankBgCacheValid(context: Context): Boolean {
        val prefs = context.getSharedPreferences("rank_bg_cache", Context.MODE_PRIVATE)
        val cacheTime = prefs.getLong("cache_time", 0L)
        if (cacheTime == 0L) return false
        val expiry = PlayerSettings.getCacheVersion(context)
        // cache age in seconds against the configured expiry
        return (System.currentTimeMillis() - cacheTime) / 1000 < expiry
    }

    /**
     * The image URL is the cover prefix followed by the rank background path. If either part is
     * empty, the static resource is used. A cached file is reused only while its timestamp is
     * fresh; otherwise the image is downloaded again.
     */
    private fun loadRankBg() {
        val context = context ?: return
        val coverUrl = PlayerSettings.getCoverImageUrl(context)
        val bgUrl = PlayerSettings.getRankBg(context)
        val bgImageUrl = if (coverUrl.isNotEmpty() && bgUrl.isNotEmpty()) {
            coverUrl + bgUrl
        } else ""

        if (bgImageUrl.isEmpty()) {
            binding.header.setBackgroundResource(R.mipmap.d)
            return
        }

        val cacheFile = getRankBgCacheFile(context)
        if (cacheFile.exists() && isRankBgCacheValid(context)) {
            loadBgFromFile(cacheFile)
            return
        }

        downloadRankBg(bgImageUrl, cacheFile, context)
    }

    /**
     * Runs on the IO dispatcher and streams the response body straight into the cache file. The
     * timestamp is written only after the copy completes.
     */
    private fun downloadRankBg(url: String, cacheFile: File, context: Context) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.doInput = true
                connection.connect()

                val inputStream = connection.inputStream
                inputStream.use { input ->
                    FileOutputStream(cacheFile).use { output ->
                        input.copyTo(output)
                    }
                }

                val prefs = context.getSharedPreferences("rank_bg_cache", Context.MODE_PRIVATE)
                prefs.edit().putLong("cache_time", System.currentTimeMillis()).apply()

                // Back on the main thread the view may have been destroyed during the download,
                // hence the _binding check.
                withContext(Dispatchers.Main) {
                    if (_binding != null) loadBgFromFile(cacheFile)
                }
            } catch (_: Exception) {
                // Any failure falls back to the static resource, including a bad URL, a timeout or
                // an IO error. An HTTP error status also lands here, because inputStream throws
                // for it.
                withContext(Dispatchers.Main) {
                    _binding?.header?.setBackgroundResource(R.mipmap.d)
                }
            }
        }
    }

    /**
     * decodeFile returns null for a missing or undecodable file; both that case and an exception
     * show the fallback resource.
     */
    private fun loadBgFromFile(file: File) {
        val ctx = context ?: return
        try {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            if (bitmap != null) {
                binding.header.background = BitmapDrawable(ctx.resources, bitmap)
            } else {
                binding.header.setBackgroundResource(R.mipmap.d)
            }
        } catch (_: Exception) {
            binding.header.setBackgroundResource(R.mipmap.d)
        }
    }

    /**
     * Filled in onViewCreated; its size bounds the page positions used by the mediator and by the
     * notify loop.
     */
    private var categories: List<String> = emptyList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRankingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An empty config list is replaced by eight built-in names, so the pager never has zero
        // pages.
        categories = ConfigRepository.obtain(requireContext()).getRanks().ifEmpty {
            listOf("热播榜", "飙升榜", "热搜榜", "新片榜", "电视剧", "电影", "综艺", "动漫")
        }

        val adapter = RankingTabsAdapter(this, categories)
        binding.viewPager.adapter = adapter
        // Pages beyond one step from the current page may have no fragment; the notify loop skips
        // lookups that find none.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isUserInputEnabled = true

        // Titles are looked up by position in the same list the adapter was built from, so the
        // indices always match.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(categories[position])
        }.attach()

    }

    override fun onResume() {
        super.onResume()
        val ctx = context ?: return
        
        // Registered on each resume and removed in onPause, so broadcasts arrive only while the
        // fragment is resumed.
        if (!isDayModeReceiverRegistered) {
            val filter = IntentFilter("com.belmenia.app.ACTION_DAY_MODE_CHANGED")
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From API 33 a runtime receiver needs an export flag; RECEIVER_NOT_EXPORTED
                    // limits delivery to the app's own broadcasts.
                    ctx.registerReceiver(dayModeChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                } else {
                    @Suppress("UnspecifiedRegisterReceiverFlag")
                    ctx.registerReceiver(dayModeChangedReceiver, filter)
                }
                isDayModeReceiverRegistered = true
            } catch (e: Exception) {
                e.message
            }
        }

        val isDay = ThemeManager.obtain(ctx).isDayMode
        // Example: paused in day mode (true) and resumed in night mode (false) gives true; on the
        // first resume lastAppliedDayMode is null, so it gives false.
        val modeChanged = lastAppliedDayMode != null && lastAppliedDayMode != isDay
        lastAppliedDayMode = isDay

        if (isDay) {
            // 日间模式
            loadRankBg()

            val moduleBgValue = PlayerSettings.getModuleBgValueColor(ctx)
            binding.tabLayout.setBackgroundColor(moduleBgValue)
            binding.tabLayout.tabRippleColor = android.content.res.ColorStateList.valueOf(moduleBgValue)

            val moduleBgColor = PlayerSettings.getModuleBgColor(ctx)
            binding.viewPager.setBackgroundColor(moduleBgColor)

            // TabLayout 颜色：选中用 text_black，非选中用 text_gray
            val selectedColor = try {
                // A colour string that parseColor rejects falls back to black here and to #BCBCBC
                // below.
                android.graphics.Color.parseColor(PlayerSettings.getTextBlack(ctx))
            } catch (_: Exception) { android.graphics.Color.BLACK }
            val unselectedColor = try {
                android.graphics.Color.parseColor(PlayerSettings.getTextGray(ctx))
            } catch (_: Exception) { android.graphics.Color.parseColor("#BCBCBC") }
            binding.tabLayout.setSelectedTabIndicatorColor(selectedColor)
            binding.tabLayout.setTabTextColors(
                unselectedColor,
                selectedColor
            )
        } else {
            // 夜间模式
            binding.header.setBackgroundResource(R.mipmap.c)
            binding.tabLayout.setBackgroundColor(android.graphics.Color.parseColor("#1B1B1B"))
            // The ripple colour has alpha 00, so the ripple is fully transparent in night mode.
            binding.tabLayout.tabRippleColor = android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#003E3E3E"))
            binding.viewPager.setBackgroundColor(android.graphics.Color.BLACK)
        // TabLayout 颜色
        val selectedColor = Color.parseColor("#A6A6A6")
        binding.tabLayout.setSelectedTabIndicatorColor(selectedColor)
        binding.tabLayout.setTabTextColors(
            Color.parseColor("#BCBCBC"), // 未选中
            selectedColor // 选中
        )
        }

        // Pages are pushed only when the mode differs from the previous resume; changes that
        // happen while resumed come through the receiver.
        if (modeChanged) {
            lifecycleScope.launch {
                notifyAllRankingTabFragmentsDayMode()
            }
        }
    }

    /**
     * The visible page is synced first, then the others with 100 ms between them. With 8 tabs and
     * page 2 showing, it syncs 2, then 0, 1 and 3 to 7, over about 700 ms. delay suspends, so
     * cancelling the scope stops the loop.
     */
    private suspend fun notifyAllRankingTabFragmentsDayMode() {
        try {
            val itemCount = categories.size
            // After onDestroyView the binding is gone, so position 0 is treated as the current
            // page.
            val currentItem = if (_binding != null) binding.viewPager.currentItem else 0

            // ViewPager2 tags its page fragments as "f" + position
            val currentFragment = childFragmentManager.findFragmentByTag("f$currentItem")
            // The lookup may find no fragment, or one of another type; such pages are skipped.
            if (currentFragment is RankingTabFragment && currentFragment.isAdded && !currentFragment.isDetached) {
                currentFragment.syncDayModeNow()
            }

            for (position in 0 until itemCount) {
                if (position == currentItem) continue
                delay(100L)
                val fragment = childFragmentManager.findFragmentByTag("f$position")
                if (fragment is RankingTabFragment && fragment.isAdded && !fragment.isDetached) {
                    fragment.syncDayModeNow()
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onPause() {
        super.onPause()
        if (isDayModeReceiverRegistered) {
            try {
                requireContext().unregisterReceiver(dayModeChangedReceiver)
            } catch (_: Exception) {
            }
            // The flag is reset even if unregistering throws, so the next onResume registers
            // again.
            isDayModeReceiverRegistered = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding is what the download callbacks and the notify loop check to detect
        // a destroyed view.
        _binding = null
    }
}
