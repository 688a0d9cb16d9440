/*
 * Keeps one process-wide instance, created on the first obtain call from the application context,
 * that holds a private preferences store named chapter_cache and a Gson instance.
 */
package app.store

import android.content.Context
import com.google.gson.Gson

class ChapterCache(context: Context) {

    companion object {
        @Volatile
        private var instance: ChapterCache? = null

        fun obtain(context: Context): ChapterCache {
            return instance ?: synchronized(this) {
                instance ?: ChapterCache(context.applicationContext).also { instance = it }
            }
        }
    }

    private val prefs = context.getSharedPreferences("chapter_cache", Context.MODE_PRIVATE)
    private val gson = Gson()
}
