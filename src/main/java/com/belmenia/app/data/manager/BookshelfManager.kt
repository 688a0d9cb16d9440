/*
 * A process-wide singleton in which every read decodes the whole stored array and every write
 * rewrites it. Items are keyed by the video id as a string. Add and remove are synchronized, so
 * their read-modify-save steps cannot interleave with each other.
 */
package com.belmenia.app.data.manager

import android.content.Context
import app.detail.FavoriteApi
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.model.BookshelfItem
import com.belmenia.app.utils.ThemeManager
import com.google.gson.Gson

/**
 * 书架（收藏）管理器：收藏列表以 JSON 存在 SharedPreferences 中，最新收藏在前；
 * 登录用户的添加和删除同时通过 FavoriteApi 同步到服务器。
 */
class BookshelfManager private constructor(private val context: Context) {

    private val prefs = context.getSharedPreferences("bookshelf", Context.MODE_PRIVATE)
    private val gson = Gson()

    companion object {
        private const val KEY_ITEMS = "items"

        @Volatile
        private var instance: BookshelfManager? = null

        fun getInstance(context: Context): BookshelfManager {
            return instance ?: synchronized(this) {
                // Only the application context is kept, so the singleton holds no Activity.
                instance ?: BookshelfManager(context.applicationContext).also { instance = it }
            }
        }
    }

    @Synchronized
    fun getAllBookshelfItems(): List<BookshelfItem> {
        val json = prefs.getString(KEY_ITEMS, null) ?: return emptyList()
        return gson.fromJson(json, Array<BookshelfItem>::class.java).toList()
    }

    fun isInBookshelf(mangaId: String): Boolean = getAllBookshelfItems().any { it.mangaId == mangaId }

    /** 收藏视频（视频页调用） */
    @Synchronized
    fun addToBookshelf(item: MangaItem) {
        val entry = BookshelfItem(
            mangaId = item.manhuaid.toString(),
            mangaTitle = item.manhuaming ?: "",
            mangaCover = item.fengmiantu ?: "",
            addedTime = System.currentTimeMillis(),
            mangaUpdatedTime = item.updatedtime ?: "",
            mangaRegion = item.region ?: "",
            mangaStatus = item.serialDesc ?: "",
            mangaDescription = item.description ?: "",
            fenlei = item.fenlei ?: ""
        )
        // Prepending the entry and filtering out its id means adding a video again moves it to the
        // front with a new addedTime instead of duplicating it. For example, [A, B] plus B gives
        // [B, A].
        save(listOf(entry) + getAllBookshelfItems().filter { it.mangaId != entry.mangaId })
        // The local save always happens first. The server is called only when a user id is
        // present.
        ThemeManager.getInstance(context).getUserId()?.let { FavoriteApi.addFavorite(context, it, item.manhuaid) }
    }

    /** 取消收藏（视频页和书架编辑删除调用） */
    @Synchronized
    fun removeFromBookshelf(mangaId: String) {
        save(getAllBookshelfItems().filter { it.mangaId != mangaId })
        val uid = ThemeManager.getInstance(context).getUserId()
        // An id that is not numeric is still removed locally but is not sent to the server.
        val videoId = mangaId.toIntOrNull()
        if (uid != null && videoId != null) FavoriteApi.removeFavorite(context, uid, videoId)
    }

    private fun save(items: List<BookshelfItem>) {
        // apply writes to disk asynchronously, but the preferences in memory already hold the new
        // list, so the next read sees it.
        prefs.edit().putString(KEY_ITEMS, gson.toJson(items)).apply()
    }
}
