package com.belmenia.app

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import app.store.ConfigRepository
import app.store.DeviceIdCache
import com.bytedance.sdk.openadsdk.TTAdSdk

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Until the config is loaded every URL getter returns "".
        ConfigRepository.obtain(this).refresh()
        // Library manifests are not merged, so WorkManager's own initializer never runs.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, Configuration.Builder().build())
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
    }
}
