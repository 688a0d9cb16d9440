package com.belmenia.app.utils

import okhttp3.Call

/** The app-update download; SettingsActivity holds one and releases it when it closes. */
class ApkDownloadManager(private val call: Call) {
    /** Stops the download if it is still running. */
    fun release() = call.cancel()
}
