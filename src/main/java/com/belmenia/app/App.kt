package com.belmenia.app

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import app.network.PlayerSettings
import app.store.ConfigRepository
import app.keepalive.KeepAliveScheduler
import app.store.DeviceIdCache
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.prinoto.analytics.Analytics

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // The manifest's startup provider attaches ProcessLifecycleOwner; where no one created it, create it here.
        if (!AppInitializer.getInstance(this).isEagerlyInitialized(ProcessLifecycleInitializer::class.java)) {
            InitializationProvider().attachInfo(this, packageManager.getProviderInfo(ComponentName(this, InitializationProvider::class.java), 0))
        }
        // Until the config is loaded every URL getter returns "".
        ConfigRepository.obtain(this).refresh()
        // Library manifests are not merged, so WorkManager's own initializer never runs.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().build())
        saveHiddenVideos()
        ConfigRepository.obtain(this).addListener { saveHiddenVideos() }
        if (getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getBoolean("privacy_policy_agreed", false)) {
            onPrivacyAgreed()
        }
    }

    /** What may run only after the user agreed to the privacy policy. */
    fun onPrivacyAgreed() {
        DeviceIdCache.getInstance().init(this)
        // 广告 SDK：AnyThink（AdManager）与穿山甲（AdManager2），以及全屏广告的前后台观察者
        AdManager.getInstance().init(this)
        AdManager2.instance.onBeforeInit(this)
        TTAdSdk.init(this, AdManager2.instance.buildAdConfig(this))
        TTAdSdk.start(AdManager2.SdkInitCallback(AdManager2.instance))
        AppLifecycleObserver2.register(this)
        AppLifecycleObserver2.setForegroundCallback {
            if (PlayerSettings.getSplashAd(this) != 0) startActivity(Intent(this, ResplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // 统计：服务器地址与 app key 是设置（系统属性 belmenia.analytics.url / belmenia.analytics.key）
        Analytics.init(this, System.getProperty("belmenia.analytics.url") ?: "https://analytics.example/api/events",
            appKey = System.getProperty("belmenia.analytics.key") ?: "")
        Analytics.trackFirstStartEvent("firstStart")
        KeepAliveScheduler.scheduleKeepAlive(this)
    }

    /** 隐藏影片：config app.yincangvidlist, hidden for app.yincangvidmiaoshu days from now (read by the lists). */
    private fun saveHiddenVideos() {
        val api = ConfigRepository.obtain(this).getConfig()?.apiUrl ?: return
        getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putString("yincangvidlist", api.yincangvidlist)
            .putLong("yincangvid_deadline_ts", System.currentTimeMillis() + (api.yincangvidtianshu.toLongOrNull() ?: 0L) * 86_400_000L)
            .apply()
    }
}
