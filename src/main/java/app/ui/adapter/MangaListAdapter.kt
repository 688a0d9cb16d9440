/*
 * Shows a paged manga list with a trailing footer row that asks for the next page. The footer
 * exists only while hasMoreItems is set and mangaList is non-empty, so it sits at index
 * mangaList.size. Binding the footer calls onLoadMore and sets isLoading. That blocks further
 * calls until appendMangas, setLoading(false), clear or hideLoadMoreFooter resets it.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.google.android.material.imageview.ShapeableImageView
import com.belmenia.app.R
import com.belmenia.app.data.MangaItem

/**
 * 漫画列表适配器
 */
class MangaListAdapter(
    private val onItemClick: (MangaItem) -> Unit,
    private val onLoadMore: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    private val mangaList = mutableListOf<MangaItem>()
    /**
     * Keeps the footer from calling onLoadMore again when it is rebound while a request is still
     * pending.
     */
    private var isLoading = false
    /**
     * Cleared by hideLoadMoreFooter to drop the footer. Only clear sets it back, and the next
     * non-empty append brings the footer back too.
     */
    private var hasMoreItems = true
    
    companion object {
        private const val VIEW_TYPE_MANGA = 0
        private const val VIEW_TYPE_LOAD_MORE = 1
    }
    
    override fun getItemViewType(position: Int): Int {
        // Any position past the last item is the footer, which getItemCount allows only at index
        // mangaList.size.
        return if (position < mangaList.size) {
            VIEW_TYPE_MANGA
        } else {
            VIEW_TYPE_LOAD_MORE
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_MANGA -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.C0, parent, false)
                MangaViewHolder(view)
            }
            VIEW_TYPE_LOAD_MORE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.i1, parent, false)
                LoadMoreViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MangaViewHolder -> {
                holder.bind(mangaList[position])
            }
            is LoadMoreViewHolder -> {
                // Binding the footer as it comes into view is the load-more trigger. The
                // empty-list check matches getItemCount, which counts no footer for an empty list.
                if (!isLoading && hasMoreItems && mangaList.isNotEmpty()) {
                    isLoading = true
                    onLoadMore()
                }
            }
        }
    }
    
    override fun getItemCount(): Int {
        return mangaList.size + if (hasMoreItems && mangaList.isNotEmpty()) 1 else 0
    }
    
    /**
     * 添加更多漫画
     */
    fun appendMangas(newMangaList: List<MangaItem>) {
        val startPosition = mangaList.size
        // The footer is counted only once the list becomes non-empty, so the first non-empty page
        // also inserts it. Appending 20 items to an empty list inserts 21 rows at 0. A later 20 go
        // in at the old footer index and push the footer down.
        val footerAppears = startPosition == 0 && hasMoreItems && newMangaList.isNotEmpty()
        mangaList.addAll(newMangaList)
        notifyItemRangeInserted(startPosition, newMangaList.size + if (footerAppears) 1 else 0)
        // Reset after every append, including an empty one, so the footer can request again.
        isLoading = false
    }
    
    /**
     * 清空列表
     */
    fun clear() {
        // With 20 items and a footer, 21 rows are removed; with the footer hidden, 20 are removed.
        val oldSize = mangaList.size
        val hadLoadMore = hasMoreItems && mangaList.isNotEmpty() // 检查是否有Load More项
        mangaList.clear()
        hasMoreItems = true
        isLoading = false
        // 如果之前有Load More Item，需要移除它
        if (hadLoadMore) {
            notifyItemRangeRemoved(0, oldSize + 1) // 包括Load More Item
        } else {
            notifyItemRangeRemoved(0, oldSize)
        }
    }
    
    /**
     * 设置加载状态
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
    }
    
    /**
     * 隐藏加载更多底栏（当没有更多数据时调用）
     */
    fun hideLoadMoreFooter() {
        if (hasMoreItems) {
            val hadLoadMore = mangaList.isNotEmpty()
            hasMoreItems = false
            if (hadLoadMore) {
                notifyItemRemoved(mangaList.size) // 移除最后一个Load More Item
            }
        }
        isLoading = false
    }
    
    inner class MangaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverImage: ShapeableImageView = itemView.findViewById(R.id.j5)
        private val titleText: TextView = itemView.findViewById(R.id.p5)
        private val authorText: TextView = itemView.findViewById(R.id.g5)
        private val descriptionText: TextView = itemView.findViewById(R.id.k5)
        private val statusText: TextView = itemView.findViewById(R.id.o5)
        private val updateTimeText: TextView = itemView.findViewById(R.id.n5)
        
        fun bind(manga: MangaItem) {
            titleText.text = manga.manhuaming ?: ""
            authorText.text = manga.zuozhe ?: ""
            descriptionText.text = manga.description ?: ""
            statusText.text = manga.zhuangtai ?: ""
            updateTimeText.text = manga.updatedtime ?: ""
            
            // 加载封面图片
            val baseUrl = PlayerSettings.getCoverImageUrl(itemView.context)
            // A non-empty base is joined to the cover path with a slash. An empty base leaves the
            // path as given, and an empty path shows the placeholder drawable.
            val coverPath = manga.fengmiantu ?: ""
            val coverUrl = if (baseUrl.isNotEmpty() && coverPath.isNotEmpty()) {
                "$baseUrl/$coverPath"
            } else {
                coverPath
            }
            if (coverUrl.isNotEmpty()) {
                ImageLoader.getInstance(itemView.context).loadImage(
                    coverUrl,
                    coverImage,
                    R.drawable.G0
                )
            } else {
                coverImage.setImageResource(R.drawable.G0)
            }
            
            // The listener is set on every bind so a recycled row reports its current item.
            itemView.setOnClickListener {
                onItemClick(manga)
            }
        }
    }
    
    inner class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
