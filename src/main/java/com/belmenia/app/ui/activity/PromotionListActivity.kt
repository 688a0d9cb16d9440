/*
 * Fetches recommendation records for this device from a server and shows them in a list, or shows
 * an empty view instead. onCreate binds the views and the adapter, then starts the load. The load
 * runs on the IO dispatcher: it exits early to the empty view when there is no cached device id or
 * no base URL, otherwise it posts the id as JSON, decrypts and parses the reply's data array into
 * Items, and switches to the main thread to show either the list or the empty view.
 */
package com.belmenia.app.ui.activity

import app.ui.adapter.DeviceRecordAdapter
import app.ui.adapter.DeviceRecordAdapter.Item
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.belmenia.app.R
import com.belmenia.app.utils.NetworkUtils
import app.store.DeviceIdCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.AesGcmDecryptor
import app.network.PlayerSettings

class PromotionListActivity : AppCompatActivity() {

    /**
     * These lateinit fields are set in onCreate before loadRecommendList starts, so showEmpty and
     * showList can use them from any result branch.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: DeviceRecordAdapter
    private lateinit var emptyView: android.view.View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.s)
        findViewById<android.view.View>(R.id.Y).setOnClickListener { finish() }

        recyclerView = findViewById(R.id.N6)
        emptyView = findViewById(R.id.E2)
        adapter = DeviceRecordAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // This call must come after the views and adapter are assigned, because every branch of
        // the load ends by touching them.
        loadRecommendList()
    }

    private fun loadRecommendList() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, and every view
        // change hops back to Main through withContext.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val deviceCode = DeviceIdCache.getInstance().getCachedId()
                if (deviceCode == null) {
                    withContext(Dispatchers.Main) {
                        showEmpty()
                    }
                    return@launch
                }
                // An empty base URL is handled the same way as a missing device id.
                val otherUrl = PlayerSettings.getOtherUrl(this@PromotionListActivity)
                if (otherUrl.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        showEmpty()
                    }
                    return@launch
                }
                val apiUrl = "$otherUrl/vc/api/user/get-recommend-list"
                // The request body holds a single property, for example {"deviceCode":"abc"}.
                val jsonBody = JsonObject().apply {
                    addProperty("deviceCode", deviceCode)
                }
                val headers = mapOf("Content-Type" to "application/json")
                val response = NetworkUtils.request(apiUrl, jsonBody.toString(), headers)

                if (response.isOk()) {
                    // Falls back to the raw body when decryption yields nothing
                    val decrypted = AesGcmDecryptor.decrypt(response.body)
                    val jsonStr = decrypted ?: response.body
                    val root = Gson().fromJson(jsonStr, JsonObject::class.java)
                    // A reply without "data" gives null, which leaves records empty and leads to
                    // the empty view.
                    val dataArray = root.getAsJsonArray("data")
                    val records = mutableListOf<Item>()
                    dataArray?.forEach { element ->
                        val obj = element.asJsonObject
                        records.add(
                            Item(
                                deviceCode = obj.get("deviceCode")?.asString ?: "",
                                recommendAt = obj.get("recommendAt")?.asString ?: ""
                            )
                        )
                    }
                    withContext(Dispatchers.Main) {
                        // A successful reply with zero records looks the same to the user as a
                        // failed request.
                        if (records.isNotEmpty()) {
                            adapter.setRecords(records)
                            showList()
                        } else {
                            showEmpty()
                        }
                    }
                } else {
                    response.code
                    response.message
                    withContext(Dispatchers.Main) {
                        showEmpty()
                    }
                }
            } catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    showEmpty()
                }
            }
        }
    }

    /**
     * showEmpty and showList always leave exactly one of the two views visible, and both must run
     * on the main thread.
     */
    private fun showEmpty() {
        recyclerView.visibility = android.view.View.GONE
        emptyView.visibility = android.view.View.VISIBLE
    }

    private fun showList() {
        recyclerView.visibility = android.view.View.VISIBLE
        emptyView.visibility = android.view.View.GONE
    }
}
