package com.belmenia.app

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** 回到前台的开屏页：after 150 s or more in the background the splash ad shows once more, then the user is back where they were. */
class ResplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        AdManager2.instance.showSplash(this, container, { finish() })
    }
}
