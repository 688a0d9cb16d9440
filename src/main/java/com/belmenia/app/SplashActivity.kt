/*
 * The start screen that waits for the server config. It registers a listener with
 * ConfigRepository, starts an async refresh and arms an 8-second timeout. When the config arrives
 * it opens the main screen, showing the splash ad first if enabled. When the timeout fires it
 * shows an error with a retry button. The listener stays registered after the error, so a late
 * config still opens the main screen.
 */
package com.belmenia.app

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.network.PlayerSettings
import app.store.ConfigRepository
import com.belmenia.app.data.model.AppConfigData
import com.belmenia.app.databinding.ActivitySplashBinding

/** 启动页：loads the server's config, with an error and a retry when it cannot, then opens the main screen. */
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept as one stored lambda, so removeListener gets the same object that addListener got.
     */
    private val configLoaded: (AppConfigData) -> Unit = { openMain() }
    private val timeout = Runnable { showError() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvAppName.text = getString(R.string.app_name)
        binding.tvVersion.text = "v" + packageManager.getPackageInfo(packageName, 0).versionName
        binding.btnRetry.setOnClickListener { loadConfig() }
        loadConfig()
    }

    /**
     * Removing before adding keeps repeated retries from registering the listener more than once;
     * rearming the timeout gives each retry a full eight seconds.
     */
    private fun loadConfig() {
        binding.tvStatus.text = "正在加载配置…"
        binding.progressBar.visibility = View.VISIBLE
        binding.tvError.visibility = View.GONE
        binding.btnRetry.visibility = View.GONE
        val repository = ConfigRepository.obtain(this)
        repository.removeListener(configLoaded)
        repository.addListener(configLoaded)
        repository.refreshAsync()
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, LOAD_TIMEOUT_MS)
    }

    /**
     * The only path to this error is the timeout; the refresh itself reports no failure here.
     */
    private fun showError() {
        binding.progressBar.visibility = View.GONE
        binding.tvStatus.text = ""
        binding.tvError.text = "配置加载失败，请检查网络后重试"
        binding.tvError.visibility = View.VISIBLE
        binding.btnRetry.visibility = View.VISIBLE
    }

    private fun openMain() {
        handler.removeCallbacks(timeout)
        ConfigRepository.obtain(this).removeListener(configLoaded)
        // Checked after the cleanup, so a config that comes in while the activity is closing only
        // unregisters and stops.
        if (isFinishing) return
        // The same lambda goes to the splash ad as its completion action, so the main screen opens
        // after the ad closes, or at once when the ad is off.
        val open = { startActivity(Intent(this, MainActivity::class.java)); finish() }
        // 开屏广告（配置开启时）关闭后进入主页
        if (PlayerSettings.getSplashAd(this) != 0) AdManager2.instance.showSplash(this, binding.root, open) else open()
    }

    /**
     * Unregistering matters because the repository outlives this activity and would otherwise keep
     * calling openMain on it.
     */
    override fun onDestroy() {
        handler.removeCallbacks(timeout)
        ConfigRepository.obtain(this).removeListener(configLoaded)
        super.onDestroy()
    }

    companion object {
        const val LOAD_TIMEOUT_MS = 8000L
    }
}
