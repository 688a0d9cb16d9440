/*
 * Keeps the search history as a JSON array string under queries, reading and rewriting the whole
 * list on each change.
 */
package com.belmenia.app.utils

import android.content.Context
import org.json.JSONArray

/**
 * 搜索历史：最新在前，去重，最多20条，保存在 search_history 中，重启后仍在。
 */
class SearchHistoryManager(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences("search_history", Context.MODE_PRIVATE)

    fun getHistory(): MutableList<String> {
        val array = JSONArray(prefs.getString("queries", "[]"))
        return MutableList(array.length()) { array.getString(it) }
    }

    fun addHistory(query: String) {
        val list = getHistory()
        // Removing the query first moves a repeat to the front instead of duplicating it, e.g.
        // [a,b,c] plus b gives [b,a,c]; take(20) then drops the oldest.
        list.remove(query)
        list.add(0, query)
        save(list.take(20))
    }

    fun removeHistory(query: String) = save(getHistory().filter { it != query })

    fun clear() = save(emptyList())

    private fun save(list: List<String>) {
        prefs.edit().putString("queries", JSONArray(list).toString()).apply()
    }
}
