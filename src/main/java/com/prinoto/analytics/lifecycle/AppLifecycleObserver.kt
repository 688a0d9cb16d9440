package com.prinoto.analytics.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.prinoto.analytics.Analytics

/** The app process coming to the foreground or going to the background, passed on to Analytics. */
class AppLifecycleObserver(private val analytics: Analytics) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        analytics.onAppForeground()
    }

    override fun onStop(owner: LifecycleOwner) {
        analytics.onAppBackground()
    }
}
