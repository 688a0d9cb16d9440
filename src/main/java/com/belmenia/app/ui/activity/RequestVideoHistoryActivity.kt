/*
 * Loads the user's film requests once, on create, from the other link's qiupian list endpoint with
 * the user id. It hands them to RequestAdapter and shows view pa when none come back.
 */
package com.belmenia.app.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.downloads.RequestAdapter
import app.downloads.RequestItem
import app.network.PlayerSettings
import com.belmenia.app.R
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.launch
import org.json.JSONObject

/** 求片记录：the user's requests as the server lists them. */
class RequestVideoHistoryActivity : AppCompatActivity() {

    private val adapter = RequestAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_video_history)
        // RequestAdapter colours the rows for the page: by night a dark one, as 我要求片 has.
        findViewById<View>(android.R.id.content).setBackgroundColor(
            if (ThemeManager.getInstance(this).isDayMode()) PlayerSettings.getRequestVideoBgColor(this) else Color.parseColor("#121212"))
        findViewById<View>(R.id.Y).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.t1)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        loadRequests()
    }

    private fun loadRequests() {
        // With no user id, no request is made and the empty view is shown at once.
        val uid = ThemeManager.getInstance(this).getUserId() ?: return showEmpty(true)
        lifecycleScope.launch {
            val items = mutableListOf<RequestItem>()
            try {
                val response = NetworkUtils.get("${PlayerSettings.getOtherLink(this@RequestVideoHistoryActivity)}/vc/api/qiupian/list?uid=$uid")
                // An unsuccessful response gives a null array, so the loop runs zero times and the
                // empty view appears.
                val arr = if (response.isSuccess) JSONObject(response.body).optJSONObject("data")?.optJSONArray("list") else null
                for (i in 0 until (arr?.length() ?: 0)) {
                    // The !! holds because the range is empty when arr is null. Entries that are
                    // not objects are skipped.
                    val obj = arr!!.optJSONObject(i) ?: continue
                    items.add(RequestItem(obj.optInt("id"), obj.optString("name"), obj.optString("type"), obj.optInt("status"), obj.optString("createdAt")))
                }
            } catch (e: Exception) {
                // Errors such as a non-JSON body are only logged. The adapter still gets the items
                // collected so far, usually none.
                e.printStackTrace()
            }
            adapter.setItems(items)
            showEmpty(items.isEmpty())
        }
    }

    private fun showEmpty(empty: Boolean) {
        findViewById<View>(R.id.pa).visibility = if (empty) View.VISIBLE else View.GONE
    }
}
