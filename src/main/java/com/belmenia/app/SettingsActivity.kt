/*
 * Builds a settings screen that binds switches to preferences held in ThemeManager, shows and
 * clears on-disk cache sizes, and opens policy pages in WebViewActivity. onCreate fills both
 * lateinit fields before initViews wires the listeners, because every listener and initial state
 * reads through them. The day-mode switch drives applyTheme, which recolors the window bars, item
 * backgrounds and every text and image view, and then sends a broadcast. Cache sizes are measured
 * on background threads and posted back with runOnUiThread; each clear runs on its own thread and
 * then triggers a fresh measurement.
 */
package com.belmenia.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.network.PlayerSettings
import app.ui.LoadingDialog
import com.belmenia.app.databinding.ActivitySettingsBinding
import com.belmenia.app.utils.ApkDownloadManager
import com.belmenia.app.utils.ThemeManager
import java.io.File

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Source and sink for every switch state on this screen.
     */
    private lateinit var userManager: ThemeManager

    private var downloadManager: ApkDownloadManager? = null

    private var dialog: LoadingDialog? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initViews, which reads the stored preferences through this object.
        userManager = ThemeManager.Instance.get(this)

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadManager?.release()
        dialog?.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored mode on every return to the screen, in case it changed while this
        // activity was in the background.
        val isDayPlay = userManager.isDayPlay()
        // Assigning a different value fires the switch listener, which reapplies the theme, saves
        // the value and broadcasts; the guard avoids that when nothing changed.
        if (binding.colorDayPlay.isChecked != isDayPlay) {
            binding.colorDayPlay.isChecked = isDayPlay
        }
        // Runs even when the mode is unchanged, so the colors are rebuilt from PlayerSettings each
        // time the screen resumes.
        applyTheme(isDayPlay)
    }

    private fun initViews() {
        binding.backButton.setOnClickListener { finish() }

        binding.tvVersion.text = "当前版本：2.4.0"

        // Each refresh shows a spinner in place of the size text until the background measurement
        // posts its result.
        refreshCacheSize()
        binding.menuClearCache.setOnClickListener { startClearCache() }
        refreshOnlineCacheSize()
        binding.menuClearCacheOline.setOnClickListener { startClearOnlineCache() }

        binding.menuCheckUpdate.setOnClickListener {
            Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show()
        }

        binding.menuPrivacyPolicy.setOnClickListener { openPrivacyPolicy() }
        binding.menuUserAgreement.setOnClickListener { openUserAgreement() }

        // The state is set before the listener is attached, so this initial assignment does not
        // write back to ThemeManager.
        binding.switchMobileAutoPlay.isChecked = userManager.isMobileAutoPlay()
        binding.switchMobileAutoPlay.setOnCheckedChangeListener { _, isChecked ->
            userManager.setMobileAutoPlay(isChecked)
        }

        binding.switchAutoPlayNext.isChecked = userManager.isAutoPlayNext()
        binding.switchAutoPlayNext.setOnCheckedChangeListener { _, isChecked ->
            userManager.setAutoPlayNext(isChecked)
        }

        binding.colorWifiPlay.isChecked = userManager.isWifiPlay()
        binding.colorWifiPlay.setOnCheckedChangeListener { _, isChecked ->
            userManager.setWifiPlay(isChecked)
        }

        // 主题
        binding.colorDayPlay.isChecked = userManager.isDayPlay()
        // Applied before the listener is attached, so the first render neither saves the value nor
        // sends a broadcast.
        applyTheme(binding.colorDayPlay.isChecked)
        binding.colorDayPlay.setOnCheckedChangeListener { _, isChecked ->
            applyTheme(isChecked)
            userManager.setDayPlay(isChecked)
            // The theme is applied and saved first, so any receiver of this action that reads
            // ThemeManager sees the new value.
            val intent = Intent("com.belmenia.app.ACTION_DAY_MODE_CHANGED")
            sendBroadcast(intent)
        }

    }

    /**
     * Day mode takes its colors from PlayerSettings as hex strings; night mode uses fixed colors
     * defined below.
     */
    private fun applyTheme(isDayMode: Boolean) {

        // 1. 更新文字提示
        binding.tvThemeModeText.text = if (isDayMode) {
            "切换主题为夜间模式"
        } else {
            "切换主题为日间模式"
        }

        // ==========================================
        // 2. 来自 PlayerSettings 的主题颜色
        // ==========================================
        val b = PlayerSettings
        val themeBgColor = b.getBgWhiteColor(this)
        val textWhiteHex = b.getTextBlack(this)
        val tintWhiteHex = b.getTintBlack(this)

        // 颜色解析
        val themeTextWhiteColor = android.graphics.Color.parseColor(textWhiteHex)
        val themeTintWhiteColor = android.graphics.Color.parseColor(tintWhiteHex)

        // ==========================================
        // 3. 核心颜色配置区：
        // ==========================================
        // -------- 日间模式专用 --------
        val dayBgColor = themeBgColor
        val dayTextMainColor = themeTextWhiteColor
        val dayTintMainColor = themeTintWhiteColor

        // -------- 夜间模式专用 --------
        val nightBgColor = android.graphics.Color.parseColor("#121212")       // <--- 改你的背景色这
        val nightTextMainColor = android.graphics.Color.parseColor("#B6B6B6") // <--- 改你的文字色这
        val nightTintMainColor = android.graphics.Color.parseColor("#B6B6B6") // <--- 改你的图标/开关色这

        // 标题栏背景
        val nightBarBgColor = android.graphics.Color.parseColor("#ff121212")

        // ==========================================
        // 4. 动态应用变量
        // ==========================================
        val bgColor = if (isDayMode) dayBgColor else nightBgColor
        // In day mode the title bar matches the page background.
        val barBgColor = if (isDayMode) bgColor else nightBarBgColor
        val textMainColor = if (isDayMode) dayTextMainColor else nightTextMainColor
        val tintMainColor = if (isDayMode) dayTintMainColor else nightTintMainColor

        // ==========================================
        // 5. 状态栏与导航栏沉浸式处理
        // ==========================================
        binding.root.setBackgroundColor(bgColor)
        binding.titleBar.setBackgroundColor(barBgColor)

        // 标题栏与返回按键外观：★ 你可以在这里单独修改返回键和文字的颜色 ★
        binding.backButton.setColorFilter(tintMainColor) // 返回键图标颜色
        binding.titleText.setTextColor(textMainColor)    // 标题文字颜色

        // Backgrounds are set separately, because the recursive tint below changes only text
        // colors and color filters.
        setItemBackgrounds(isDayMode)

        // 开关控件高级染色
        val thumbTint = ContextCompat.getColorStateList(this, R.color.switch_thumb_tint)
        val trackTint = ContextCompat.getColorStateList(this, R.color.switch_track_tint)

        val applySwitchColors = { switchView: Switch ->
            switchView.thumbTintList = thumbTint
            switchView.trackTintList = trackTint
        }

        applySwitchColors(binding.switchMobileAutoPlay)
        applySwitchColors(binding.switchAutoPlayNext)
        applySwitchColors(binding.colorWifiPlay)
        applySwitchColors(binding.colorDayPlay)

        // Switch extends TextView, so this walk also recolors the switch labels; the title bar
        // sits outside scrollContainer and is colored above.
        applyTintRecursively(textMainColor, tintMainColor, binding.scrollContainer)

        if (isDayMode) {
            window.statusBarColor = bgColor
            window.navigationBarColor = bgColor
            // A light status bar means dark icons, which suits the day background; night mode
            // clears both flags so the icons are light.
            val controller = WindowInsetsControllerCompat(window, binding.root)
            controller.isAppearanceLightStatusBars = true
            controller.isAppearanceLightNavigationBars = true
        } else {
            window.statusBarColor = bgColor
            window.navigationBarColor = bgColor
            val controller = WindowInsetsControllerCompat(window, binding.root)
            controller.isAppearanceLightStatusBars = false
            controller.isAppearanceLightNavigationBars = false
        }
    }

    private fun setItemBackgrounds(isDayMode: Boolean) {
        val bgRes = if (isDayMode) R.drawable.bg_settings_item_day else R.drawable.bg_settings_item_night
        // The container is given the same item drawable as each row.
        binding.scrollContainer.setBackgroundResource(bgRes)
        binding.menuMobileAutoPlay.setBackgroundResource(bgRes)
        binding.unwifiDown.setBackgroundResource(bgRes)
        binding.colorDay.setBackgroundResource(bgRes)
        binding.menuAutoPlayNext.setBackgroundResource(bgRes)
        binding.menuClearCache.setBackgroundResource(bgRes)
        binding.menuClearCacheOline.setBackgroundResource(bgRes)
        binding.menuCheckUpdate.setBackgroundResource(bgRes)
        binding.menuPrivacyPolicy.setBackgroundResource(bgRes)
        binding.menuUserAgreement.setBackgroundResource(bgRes)
    }

    /**
     * Depth-first over the view tree, e.g. container → row → TextView: the row only recurses, and
     * the TextView gets colorInt. A TextView is never an ImageView, so each view gets at most one
     * of the two changes.
     */
    private fun applyTintRecursively(colorInt: Int, tintColor: Int, view: View) {
        if (view is TextView) {
            view.setTextColor(colorInt)
        } else if (view is ImageView) {
            view.setColorFilter(tintColor)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyTintRecursively(colorInt, tintColor, view.getChildAt(i))
            }
        }
    }

    // ─── 缓存 ───

    private fun refreshCacheSize() {
        binding.pbCacheSize.visibility = View.VISIBLE
        binding.tvRubbish.visibility = View.GONE
        Thread {
            // The 500 ms sleep comes after measuring, so the spinner stays up for at least half a
            // second even when the directories are empty.
            val size = getCacheSize(); Thread.sleep(500)
            // Views may only be touched on the main thread, so the result is posted back here.
            runOnUiThread { binding.tvRubbish.text = formatSize(size); binding.pbCacheSize.visibility = View.GONE; binding.tvRubbish.visibility = View.VISIBLE }
        }.start()
    }

    private fun refreshOnlineCacheSize() {
        binding.pbCacheSizeOline.visibility = View.VISIBLE
        binding.tvRubbishOline.visibility = View.GONE
        Thread {
            val size = getVideoCacheSize(); Thread.sleep(500)
            runOnUiThread { binding.tvRubbishOline.text = formatSize(size); binding.pbCacheSizeOline.visibility = View.GONE; binding.tvRubbishOline.visibility = View.VISIBLE }
        }.start()
    }

    private fun getVideoCacheSize(): Long {
        val dir = getVideoCacheDir()
        if (!dir.exists()) return 0L
        // walk visits nested directories too; only regular files are counted. A missing directory
        // gives 0.
        return dir.walk().filter { it.isFile }.map { it.length() }.sum()
    }

    /**
     * exo_video_cache lies under cacheDir, so this total also includes the online video cache.
     */
    private fun getCacheSize(): Long {
        return getCacheDirs().sumOf { dir ->
            if (!dir.exists()) 0L else dir.walk().filter { it.isFile }.map { it.length() }.sum()
        }
    }

    /**
     * Examples: 1023 → "1023B", 1536 → "1.5KB", 3 × 1024³ → "3.00GB". String.format uses the
     * default locale, so the decimal separator may be a comma.
     */
    private fun formatSize(bytes: Long): String {
        val kb = 1024.0; val mb = kb * 1024; val gb = mb * 1024
        return when {
            bytes < kb -> "${bytes}B"
            bytes < mb -> String.format("%.1f", bytes / kb) + "KB"
            bytes < gb -> String.format("%.1f", bytes / mb) + "MB"
            else -> String.format("%.2f", bytes / gb) + "GB"
        }
    }

    /**
     * listOfNotNull drops externalCacheDir when it is null, for example when external storage is
     * unavailable. The last entry is the cache dir on a second external volume, or null when only
     * one exists.
     */
    private fun getCacheDirs(): List<File> = listOfNotNull(
        cacheDir,
        externalCacheDir,
        File(filesDir, "recommend_cache"),
        codeCacheDir,
        externalCacheDirs?.drop(1)?.firstOrNull()
    )

    private fun getVideoCacheDir(): File {
        // This directory sits inside cacheDir, so clearing the general cache removes it as well.
        return File(cacheDir, "exo_video_cache")
    }

    private fun openPrivacyPolicy() {
        try {
            // The try covers both reading the base link and starting the activity. The fallback
            // opens a fixed URL under the same title, and that second start is outside the try.
            val baseUrl = PlayerSettings.getOtherLink(this)
            // 用内置 WebView 打开
            val intent = Intent(this, WebViewActivity::class.java).apply {
                putExtra("extra_url", "$baseUrl/api/yinsi.html")
                putExtra("extra_title", "隐私政策")
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "打开隐私政策失败: ${e.message}", Toast.LENGTH_SHORT).show()
            val intent = Intent(this, WebViewActivity::class.java).apply {
                putExtra("extra_url", "https://www.baidu.com")
                putExtra("extra_title", "隐私政策")
            }
            startActivity(intent)
        }
    }

    private fun openUserAgreement() {
        try {
            val baseUrl = PlayerSettings.getOtherLink(this)
            // 用内置 WebView 打开
            val intent = Intent(this, WebViewActivity::class.java).apply {
                // Same flow as the privacy policy, with a different page path and title.
                putExtra("extra_url", "$baseUrl/api/yonghu.html")
                putExtra("extra_title", "用户协议")
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "打开用户协议失败: ${e.message}", Toast.LENGTH_SHORT).show()
            val intent = Intent(this, WebViewActivity::class.java).apply {
                putExtra("extra_url", "https://www.baidu.com")
                putExtra("extra_title", "用户协议")
            }
            startActivity(intent)
        }
    }

    private fun startClearCache() {
        Thread {
            var allSuccess = true
            // forEach does not stop at a failure, so every directory is still attempted after one
            // fails.
            getCacheDirs().forEach { if (!deleteRecursively(it)) allSuccess = false }
            runOnUiThread {
                // Re-measuring shows the spinner again and replaces the old size once the count is
                // done.
                refreshCacheSize()
                if (allSuccess) {
                    Toast.makeText(this, "清理完毕", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "部分缓存清理失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    private fun startClearOnlineCache() {
        Thread {
            // Returns false if any entry inside the directory could not be removed.
            val deleted = deleteRecursively(getVideoCacheDir())
            runOnUiThread {
                refreshOnlineCacheSize()
                if (deleted) {
                    Toast.makeText(this, "在线播放缓存已清理", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "部分缓存清理失败，请稍后重试", Toast.LENGTH_SHORT).show()
                }
            }
        }.start()
    }

    /**
     * Removes the contents but keeps dir itself. A missing directory, or a null listFiles result,
     * counts as success.
     */
    private fun deleteRecursively(dir: File): Boolean {
        if (!dir.exists()) return true
        var success = true
        dir.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                // The nested result is ignored, but a subdirectory that still holds files fails
                // the delete below, so the failure is still recorded.
                deleteRecursively(file)
                if (!file.delete()) success = false
            } else {
                if (!file.delete()) success = false
            }
        }
        return success
    }

}
