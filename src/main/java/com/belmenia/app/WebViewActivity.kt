/*
 * Builds its whole layout in code: a vertical LinearLayout with a header row on top and a WebView
 * that takes all remaining height. The page is loaded last, after the views are attached, and only
 * when the launching Intent carries a URL.
 */
package com.belmenia.app

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** 网页页：a header with back and extra_title above the page at extra_url. */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 48 dp in pixels. At density 2.0 this is 96 px, so the back button is 96×96 with 24 px of
        // padding on each side.
        val size = (48 * resources.displayMetrics.density).toInt()
        val back = ImageView(this).apply {
            id = android.R.id.home
            setImageResource(R.drawable.c)
            setPadding(size / 4, size / 4, size / 4, size / 4)
            setOnClickListener { finish() }
        }
        val title = TextView(this).apply {
            id = android.R.id.title
            text = intent.getStringExtra("extra_title") ?: ""
            textSize = 18f
        }
        val header = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(back, LinearLayout.LayoutParams(size, size))
            // Zero width with weight 1 lets the title fill whatever width the back button leaves.
            addView(title, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        val webView = WebView(this).apply {
            // With a plain WebViewClient set, links open inside this WebView and are not handed to
            // another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(header, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(webView, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        })
        // With no extra_url, the WebView stays blank.
        intent.getStringExtra("extra_url")?.let { webView.loadUrl(it) }
    }
}
