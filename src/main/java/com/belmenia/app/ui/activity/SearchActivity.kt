/*
 * SearchHistoryManager holds the stored history. queries is refilled from it on every resume and
 * handed to SearchHistoryAdapter, whose callbacks search on a tap and delete by position. A search
 * stores the query, updates the list and opens SearchResultActivity with it.
 */
package com.belmenia.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.SearchHistoryAdapter
import com.belmenia.app.R
import com.belmenia.app.utils.SearchHistoryManager

/**
 * 搜索页：输入框与搜索历史，搜索后打开 SearchResultActivity。
 */
class SearchActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    private lateinit var historyManager: SearchHistoryManager
    private lateinit var historyAdapter: SearchHistoryAdapter
    private lateinit var searchInput: EditText
    private val queries = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        historyManager = SearchHistoryManager(this)
        searchInput = findViewById(R.id.search_input)

        // The delete callback reads queries[position] before the adapter removes the row, so the
        // stored entry and the row are both chosen by the same position.
        historyAdapter = SearchHistoryAdapter(queries, ::search) { position ->
            historyManager.removeHistory(queries[position])
            historyAdapter.removeQuery(position)
        }
        findViewById<RecyclerView>(R.id.search_history_list).apply {
            layoutManager = LinearLayoutManager(this@SearchActivity)
            adapter = historyAdapter
        }

        // The button and any editor action both search the trimmed text. The editor listener
        // returns true, which consumes the action.
        findViewById<View>(R.id.search_go).setOnClickListener { search(searchInput.text.toString().trim()) }
        searchInput.setOnEditorActionListener { _, _, _ ->
            search(searchInput.text.toString().trim())
            true
        }
        findViewById<View>(R.id.search_history_clear).setOnClickListener {
            historyManager.clear()
            historyAdapter.clearQueries()
        }
    }

    override fun onResume() {
        super.onResume()
        // SearchResultActivity adds its own searches, so the list is reread on return.
        queries.clear()
        queries.addAll(historyManager.getHistory())
        historyAdapter.notifyDataSetChanged()
    }

    private fun search(query: String) {
        // Blank input does nothing: nothing is stored and no page opens.
        if (query.isEmpty()) return
        historyManager.addHistory(query)
        // The adapter is told at once. onResume then rereads the full stored list when the result
        // page closes.
        historyAdapter.addSearchQuery(query)
        SearchResultActivity.start(this, query)
    }
}
