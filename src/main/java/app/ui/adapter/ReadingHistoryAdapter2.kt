/*
 * Binds ReadingHistory entries into rows that show a title, reading progress and a cover image.
 * The list is fixed at construction. The click handler is optional and is set later through
 * setOnItemClickListener. Rows bound before it is set still use it, because the holder reads the
 * field when tapped.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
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

/**
 * 阅读历史适配器
 */
class ReadingHistoryAdapter2(
    private val context: Context,
    private var historyList: List<ReadingHistory>
) : RecyclerView.Adapter<ReadingHistoryAdapter2.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called; taps before then do nothing.
     */
    private var onItemClick: ((ReadingHistory) -> Unit)? = null

    // 设置点击监听
    fun setOnItemClickListener(listener: (ReadingHistory) -> Unit) {
        onItemClick = listener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(historyList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.L0, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = historyList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverImageView: ImageView = itemView.findViewById(R.id.P1)
        private val titleTextView: TextView = itemView.findViewById(R.id.R1)
        private val chapterTextView: TextView = itemView.findViewById(R.id.Q1)

        @SuppressLint("SetTextI18n")
        fun bind(history: ReadingHistory) {
            // 设置漫画名称
            titleTextView.text = history.manhuaming

            // 设置章节信息
            val chapterText = if (history.currentChapterTitle.isNotEmpty()) {
                "读到: ${history.currentChapterTitle}"
            } else {
                "第${history.currentChapterIndex + 1}章"
            }
            // A stored chapter title wins. Otherwise the zero-based index is shown one-based, so
            // index 0 reads 第1章.
            chapterTextView.text = chapterText

            // 加载封面图片
            val baseUrl =PlayerSettings.getCoverImageUrl(context)
            val fengmiantu=history.fengmiantu?:""
            // The base URL is joined with a slash only when both parts are non-empty. Base B and
            // path c.jpg give B/c.jpg, while an empty base leaves c.jpg as it is.
            val fullCoverImageUrl = if (baseUrl.isNotEmpty() && fengmiantu.isNotEmpty()) "$baseUrl/${fengmiantu}" else fengmiantu
            ImageLoader.getLoader(context).load(fullCoverImageUrl, coverImageView, R.drawable.v0)

            // 设置点击事件
            itemView.setOnClickListener {
                onItemClick?.invoke(history)
            }
        }
    }
}
