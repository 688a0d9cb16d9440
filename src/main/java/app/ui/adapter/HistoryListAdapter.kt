/*
 * Binds reading-history entries into rows that show a title, an optional progress line and a cover
 * image, and passes the tapped entry to onItemClick. The title colour follows the theme switch
 * when each row is bound, so toggling the switch only takes effect when rows rebind.
 * updateHistories swaps in a new list and redraws every row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.belmenia.app.R
import com.belmenia.app.data.model.ReadingHistory
import com.belmenia.app.utils.ThemeManager

/**
 * 历史记录列表适配器
 * 显示历史记录列表
 */
class HistoryListAdapter(
    private var histories: List<ReadingHistory> = emptyList(),
    private val onItemClick: (ReadingHistory) -> Unit
) : RecyclerView.Adapter<HistoryListAdapter.HistoryListViewHolder>() {
    
    class HistoryListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.T3)
        val titleView: TextView = view.findViewById(R.id.kc)
        val chapterView: TextView = view.findViewById(R.id.ib)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.p1, parent, false)
        return HistoryListViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: HistoryListViewHolder, position: Int) {
        val history = histories[position]
        holder.titleView.text = history.manhuaming
        
        // 设置文字颜色（读取设置中的颜色）
        val context = holder.itemView.context
        val themeManager = ThemeManager.getInstance(context)
        if (themeManager.isCustomColorEnabled()) {
            // 开关开启：使用设置中的文字颜色，解析失败时为黑色
            val textBlack = PlayerSettings.getTextBlack(context)
            // parseColor throws on a string it can't parse, such as an empty setting, so the catch
            // falls back to black instead of failing the bind.
            holder.titleView.setTextColor(try {
                android.graphics.Color.parseColor(textBlack)
            } catch (e: Exception) {
                android.graphics.Color.BLACK
            })
        } else {
            // 开关关闭：使用默认颜色 #B6B6B6
            holder.titleView.setTextColor(android.graphics.Color.parseColor("#B6B6B6"))
        }
        
        val chapterTitle = history.currentChapterTitle ?: ""
        // 取 "--" 之后的部分，没有 "--" 时为空
        val cleanedTitle = chapterTitle.substringAfter("--", "")
        
        // For example, "2--12:05" yields "12:05" and shows "看至:12:05", while "2" or a null title
        // yields an empty string and hides the line.
        if (cleanedTitle.isNotEmpty()) {
            holder.chapterView.text = "看至:${cleanedTitle}"
            holder.chapterView.visibility = View.VISIBLE
        } else {
            holder.chapterView.visibility = View.GONE
        }
        
        // 加载封面图片（使用封面图）
        val cover = history.fengmiantu ?: ""
        // With no cover string the placeholder is set directly; otherwise the same placeholder is
        // passed to the loader along with the cover.
        if (cover.isNotEmpty()) {
            val imageLoader = ImageLoader.getInstance(holder.itemView.context)
            imageLoader.loadImage(cover, holder.coverImage, R.drawable.T)
        } else {
            holder.coverImage.setImageResource(R.drawable.T)
        }
        
        // The listener is set again on each bind, so a recycled row reports the entry it now
        // shows.
        holder.itemView.setOnClickListener {
            handleItemClick(history, holder.itemView)
        }
    }
    
    override fun getItemCount(): Int = histories.size
    
    fun updateHistories(newHistories: List<ReadingHistory>) {
        // Stores the given list itself rather than a copy.
        histories = newHistories
        notifyDataSetChanged()
    }
    
    private fun handleItemClick(history: ReadingHistory, view: View) {
        onItemClick(history)
    }
}
