/*
 * Loads pictures into ImageViews. http addresses are fetched through OkHttp and any other string
 * is read as a file path. Bitmaps are decoded on the IO dispatcher and shown on the main thread.
 * The view's tag holds the URL it last asked for, and a finished load only shows its bitmap if the
 * tag still matches. The singleton shares one client, one coroutine scope and one LRU cache among
 * all callers.
 */
package app.store

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import android.widget.ImageView
import com.belmenia.app.ui.module.SpinnerDrawable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 图片加载：http(s) addresses through OkHttp, anything else as a local file. Decoded bitmaps are
 * kept in a small memory cache. A view that was given another URL meanwhile keeps its own picture.
 */
class ImageLoader private constructor() {

    companion object {
        @Volatile
        private var instance: ImageLoader? = null

        fun getInstance(context: Context): ImageLoader = instance ?: synchronized(this) {
            instance ?: ImageLoader().also { instance = it }
        }

        fun getLoader(context: Context): ImageLoader = getInstance(context)
    }

    private val client = OkHttpClient()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The cache is sized in bytes and not in entries: 16 MiB holds about four 1024×1024 ARGB
     * bitmaps at 4 MiB each, and the least recently used one is dropped first.
     */
    private val cache = object : LruCache<String, Bitmap>(16 * 1024 * 1024) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount
    }

    fun load(url: String?, imageView: ImageView, placeholderResId: Int? = null) {
        imageView.tag = url
        // A cache hit shows the bitmap at once and skips both the placeholder and the fetch.
        // Without a placeholder, a miss leaves the view's previous picture in place until the
        // fetch ends.
        cache.get(url ?: "")?.let { show(imageView, it); return }
        if (placeholderResId != null) {
            (imageView.drawable as? SpinnerDrawable)?.stop()
            imageView.setImageResource(placeholderResId)
        }
        // The tag and the placeholder are already set at this point, so a null or empty URL still
        // clears the view's last request and shows the placeholder.
        if (url.isNullOrEmpty()) return
        scope.launch {
            val bitmap = withContext(Dispatchers.IO) { fetch(url) } ?: return@launch
            cache.put(url, bitmap)
            // If the view was bound to another URL in the meantime, only the cache keeps this
            // bitmap. The scope belongs to the singleton, so a fetch still runs to the end after
            // the view's screen has closed.
            if (imageView.tag == url) show(imageView, bitmap)
        }
    }

    fun loadImage(url: String?, imageView: ImageView, placeholderResId: Int?) = load(url, imageView, placeholderResId)

    private fun show(imageView: ImageView, bitmap: Bitmap) {
        // A spinner keeps animating until it is stopped.
        (imageView.drawable as? SpinnerDrawable)?.stop()
        imageView.setImageBitmap(bitmap)
    }

    private fun fetch(url: String): Bitmap? = try {
        // Requests run synchronously because the caller is already on Dispatchers.IO. A body is
        // decoded only on a success status, and any exception, including an undecodable body or a
        // missing file, yields null.
        if (url.startsWith("http")) {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val bytes = response.body?.bytes()
                if (response.isSuccessful && bytes != null) BitmapFactory.decodeByteArray(bytes, 0, bytes.size) else null
            }
        } else {
            BitmapFactory.decodeFile(File(url).path)
        }
    } catch (e: Exception) {
        null
    }
}
