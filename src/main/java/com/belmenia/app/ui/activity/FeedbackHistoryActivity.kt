/*
 * Shows the current user's feedback submissions as a list and opens a chat screen for a tapped
 * entry. onCreate wires the RecyclerView and adapter, registers a listener with FeedbackNotifier
 * and starts a coroutine that fetches the list from a URL built from PlayerSettings. The coroutine
 * parses the response into FeedbackItem objects, hands them to FeedbackNotifier and then the
 * adapter, and switches between the list and an empty view. onResume repaints backgrounds, system
 * bars and tints for the light or dark theme each time the screen returns, and onDestroy removes
 * the listener added in onCreate.
 */
package com.belmenia.app.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import downloads.FeedbackItem
import downloads.FeedbackHistoryAdapter
import app.network.PlayerSettings
import com.belmenia.app.R
import com.belmenia.app.utils.FeedbackNotifier
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.launch
import org.json.JSONObject

class FeedbackHistoryActivity : AppCompatActivity() {

    /**
     * Supplies both the light or dark theme choice and the user id used in the request.
     */
    private lateinit var userManager: ThemeManager
    private lateinit var recyclerView: RecyclerView
    /**
     * Shown instead of recyclerView whenever setEmptyState(true) runs.
     */
    private lateinit var emptyView: View
    private lateinit var adapter: FeedbackHistoryAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.I)
        userManager = ThemeManager(this)
        recyclerView = findViewById(R.id.t1)
        emptyView = findViewById(R.id.g1)

        // A tap on a row goes straight to openFeedbackChat with that row's item.
        adapter = FeedbackHistoryAdapter { item: FeedbackItem -> openFeedbackChat(item) }
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        findViewById<View>(R.id.Y).setOnClickListener { finish() }
        // dataChangeListener is already set here because property initializers run at
        // construction, before onCreate; it stays registered until onDestroy.
        FeedbackNotifier.registerListener(dataChangeListener)
        loadFeedbacks()
    }

    /**
     * Theming runs on every resume rather than once in onCreate, so a theme switched on another
     * screen shows when the user comes back. Any exception inside the try ends theming at that
     * point.
     */
    override fun onResume() {
        super.onResume()
        // 应用主题
        try {
            val isLight = userManager.isLightTheme()
            val rootLayout = findViewById<LinearLayout>(R.id.Z6)
            val topBar = findViewById<RelativeLayout>(R.id.V8)
            val backBtn = findViewById<ImageView>(R.id.Y)
            val titleText = findViewById<TextView>(R.id.kc)
            val emptyImg = findViewById<LinearLayout>(R.id.W1)
            val emptyText = findViewById<TextView>(R.id.pa)
            val chevron = findViewById<ImageView>(R.id.a4)
            if (isLight) {
                val lightColor = PlayerSettings.getFeedBackBgColor(this)
                rootLayout.setBackgroundColor(lightColor)
                topBar.setBackgroundColor(lightColor)
                window.statusBarColor = lightColor
                window.navigationBarColor = lightColor
                // On API 30 and later, setSystemBarsAppearance takes the value first and the mask
                // second; passing both flags in each sets them, so the bar icons turn dark against
                // the light bars.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                        // Older releases get the same two bits ORed into the current visibility
                        // flags, and any other bits are kept.
                        0x00002000 or 0x00000010
                }
                // parseColor throws on a malformed string, so a bad tint value from PlayerSettings
                // stops the rest of this branch.
                val black = android.graphics.Color.parseColor(PlayerSettings.getTintBlack(this))
                val textBlack = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(this))
                backBtn.imageTintList = android.content.res.ColorStateList.valueOf(black)
                titleText.setTextColor(textBlack)
                emptyText.setTextColor(android.graphics.Color.parseColor("#999999"))
                chevron.imageTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#CCCCCC"))
                emptyImg.setBackgroundResource(R.drawable.P)
            } else {
                val darkColor = android.graphics.Color.parseColor("#121212")
                rootLayout.setBackgroundColor(darkColor)
                topBar.setBackgroundColor(darkColor)
                window.statusBarColor = darkColor
                window.navigationBarColor = darkColor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // A value of 0 with the same mask clears both appearance flags, so the bar
                    // icons turn light against the #121212 bars.
                    window.insetsController?.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    // ANDing with inv() of the two bits clears them, undoing the OR from the light
                    // branch and keeping every other bit.
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                        (0x00002000 or 0x00000010).inv()
                }
                val white = android.graphics.Color.parseColor("#d9d9d9")
                val textGray = android.graphics.Color.parseColor("#999999")
                backBtn.imageTintList = android.content.res.ColorStateList.valueOf(white)
                titleText.setTextColor(white)
                emptyText.setTextColor(textGray)
                chevron.imageTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#CCCCCC"))
                emptyImg.setBackgroundResource(R.drawable.S)
            }
        } catch (_: Exception) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registerListener call in onCreate, so the notifier stops calling into this
        // activity's adapter once the activity is destroyed.
        FeedbackNotifier.unregisterListener(dataChangeListener)
    }

    private val dataChangeListener = object : FeedbackNotifier.IdsListener {
        // The ids argument is not read; any change makes the adapter rebind all of its rows.
        override fun onIdsChanged(ids: MutableSet<Int>) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun loadFeedbacks() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a late response
        // never reaches its views.
        lifecycleScope.launch {
            try {
                val baseUrl = PlayerSettings.getFeedbackUrl(this@FeedbackHistoryActivity)
                val uid = userManager.getUserId()
                // A null or blank id skips the network call and shows the empty view.
                if (uid.isNullOrBlank()) {
                    setEmptyState(true)
                    return@launch
                }

                // For uid 42 the request path ends in /vc/api/app-feedbacks?uid=42.
                val url = "$baseUrl/vc/api/app-feedbacks?uid=$uid"
                val result = NetworkUtils.fetch(url)

                if (result.isSuccess) {
                    val json = result.body
                    val obj = JSONObject(json)
                    // The code expects {"data":{"list":[...]}}; if data or list is absent, dataArr
                    // is null and items stays empty.
                    val dataArr = obj.optJSONObject("data")?.optJSONArray("list") ?: null

                    val items = mutableListOf<FeedbackItem>()
                    dataArr?.let { arr ->
                        for (i in 0 until arr.length()) {
                            // Entries that are not objects are skipped; missing fields become 0
                            // through optInt and an empty string through optString.
                            val obj = arr.optJSONObject(i) ?: continue
                            items.add(
                                FeedbackItem(
                                    obj.optInt("id"),
                                    obj.optInt("errorType"),
                                    obj.optString("errorTypeStr"),
                                    obj.optInt("status"),
                                    obj.optString("content"),
                                    obj.optString("createdAt")
                                )
                            )
                        }
                    }

                    // The notifier gets the list before the adapter does, even when the list is
                    // empty.
                    FeedbackNotifier.update(this@FeedbackHistoryActivity, items)
                    adapter.submitList(items)
                    setEmptyState(items.isEmpty())
                    obj.toString()
                } else {
                    // A failed fetch and any thrown exception, bad JSON included, end in the same
                    // empty view with no error message.
                    setEmptyState(true)
                }
            } catch (e: Exception) {
                setEmptyState(true)
            }
        }
    }

    /**
     * Only five fields are sent as extras, and errorTypeStr is not among them; these key strings
     * must match the ones FeedbackChatActivity reads.
     */
    private fun openFeedbackChat(item: FeedbackItem) {
        val intent = Intent(this, FeedbackChatActivity::class.java).apply {
            putExtra("extra_feedback_id", item.id)
            putExtra("extra_feedback_type", item.errorType)
            putExtra("extra_feedback_status", item.status)
            putExtra("extra_feedback_content", item.content)
            putExtra("extra_feedback_time", item.createdAt)
        }
        startActivity(intent)
    }

    /**
     * Exactly one of the list and the empty view is VISIBLE, and the other is GONE.
     */
    private fun setEmptyState(empty: Boolean) {
        if (empty) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }
}
