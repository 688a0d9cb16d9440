/*
 * Lists the videos of one category page by page. Each page is fetched through
 * NetworkUtils.fetchCached from a path under PlayerSettings.getTextUrl that has the category and
 * fixed filters. Gson parses the body into MangaItems, which are appended to MangaListAdapter. The
 * adapter's load-more callback asks for page + 1. page only moves forward when a page brings
 * items, and an empty, failed or unparsable page hides the load-more footer.
 */
package com.belmenia.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.ui.adapter.MangaListAdapter
import com.belmenia.app.data.MangaItem
import com.belmenia.app.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * 分类下的影片列表：按分类取筛选结果（全部/全部/全部/最新），滑到底部加载下一页，空页结束。
 */
class CategoryMangaActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_CATEGORY = "extra_category"

        fun start(context: Context, category: String) {
            context.startActivity(Intent(context, CategoryMangaActivity::class.java).putExtra(EXTRA_CATEGORY, category))
        }
    }

    private lateinit var adapter: MangaListAdapter
    private var category = ""
    /**
     * Holds the last page that returned items; it starts at 1 before the first load.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_manga)
        category = intent.getStringExtra(EXTRA_CATEGORY) ?: ""
        findViewById<TextView>(R.id.categoryMangaTitle).text = category
        findViewById<ImageView>(R.id.Y).setOnClickListener { finish() }
        adapter = MangaListAdapter(
            onItemClick = { VideoPlayerDetailActivity.start(this, it, it.orientation) },
            onLoadMore = { loadPage(page + 1) }
        )
        findViewById<RecyclerView>(R.id.categoryMangaList).apply {
            layoutManager = LinearLayoutManager(this@CategoryMangaActivity)
            adapter = this@CategoryMangaActivity.adapter
        }
        loadPage(1)
    }

    private fun loadPage(target: Int) {
        val enc = { s: String -> URLEncoder.encode(s, "UTF-8") }
        // Each path part is URL-encoded as UTF-8, so Chinese text becomes %XX escapes and spaces
        // become +. Page 2 of a category ends in /2.json.
        val url = "${PlayerSettings.getTextUrl(this)}/cache/zhaopian/${enc(category)}/${enc("全部")}/${enc("全部")}/${enc("全部")}/${enc("最新")}/$target.json"
        lifecycleScope.launch {
            val response = NetworkUtils.fetchCached(url)
            val items: List<MangaItem> = if (response.isSuccess) {
                try {
                    // orEmpty covers a body that Gson parses as null. A malformed body throws, and
                    // the catch turns that into an empty list.
                    Gson().fromJson<List<MangaItem>>(response.body, object : TypeToken<List<MangaItem>>() {}.type).orEmpty()
                } catch (e: Exception) {
                    emptyList()
                }
            } else emptyList()
            // A failed request and a real last page are handled alike: the footer is hidden and
            // page stays where it was.
            if (items.isEmpty()) {
                adapter.hideLoadMoreFooter()
            } else {
                page = target
                adapter.appendMangas(items)
            }
        }
    }
}
