package com.belmenia.app

import android.app.Application
import app.store.ConfigRepository

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Until the config is loaded every URL getter returns "".
        ConfigRepository.obtain(this).refresh()
    }
}
