/*
 * Shows a list of MangaItem rows in a RecyclerView, each with a cover, a title, a score badge and
 * a description that depends on the category. updateMangaList replaces the whole list and redraws
 * every row. onBindViewHolder hands each item to ViewHolder.bind, which styles the views from the
 * current theme settings and loads the cover through ImageLoader. Taps go back to the caller
 * through the onItemClick function given at construction.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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
import com.belmenia.app.utils.ThemeManager

/**
 * 漫画列表适配器（支持多种分类数据格式）
 */
class MangaListAdapter2(
    private val onItemClick: (MangaItem) -> Unit
) : RecyclerView.Adapter<MangaListAdapter2.ViewHolder>() {

    /**
     * Starts empty, so getItemCount reports 0 until updateMangaList is called.
     */
    private var mangaList: List<MangaItem> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.r1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mangaList[position])
    }

    override fun getItemCount(): Int = mangaList.size

    @SuppressLint("SetTextI18n")
    fun updateMangaList(newMangaList: List<MangaItem>) {
        this.mangaList = newMangaList
        // Every row is rebound because no diff between the old and new list is computed.
        notifyDataSetChanged()
    }

    // 使用内部类以便访问外部 onItemClick
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder and reused on every bind, so each bind must set
         * every property it changes, visibility included, or a recycled row keeps the previous
         * item's state.
         */
        private val coverImageView: ShapeableImageView = itemView.findViewById(R.id.a2)
        private val titleTextView: TextView = itemView.findViewById(R.id.X8)
        private val descriptionTextView: TextView = itemView.findViewById(R.id.i)
        private val scoreTextView: TextView = itemView.findViewById(R.id.K7)

        fun bind(manga: MangaItem) {
            // 设置漫画名称
            titleTextView.text = manga.manhuaming

            //判断主题
            try {
                // Any exception from reading the settings or parsing a color string is swallowed.
                // The title then keeps whatever color it had before, which for a recycled row may
                // be the color from its last bind.
                val context=itemView.context
                val settings = ThemeManager.Instance.getSettings(context)
                val isDayMode = settings.isDayMode()

                if (isDayMode) {
                    // 日间模式
                    titleTextView.setTextColor(android.graphics.Color.parseColor(PlayerSettings.getTextBlack(context)))
                } else {
                    // 夜间模式
                    titleTextView.setTextColor(android.graphics.Color.parseColor("#90d9d9d9"))
                }
            } catch (e: Exception) {
                // 保持默认颜色
            }

            // 处理评分角标显示
            val scoreText="${manga.score}分"
            if (!scoreText.isBlank()) {
                scoreTextView.visibility = View.VISIBLE
                scoreTextView.text = scoreText


                // 设置为圆角角标样式
                val backgroundDrawable = GradientDrawable().apply {
                    setColor(0x80000000.toInt()) // 透明度
                    // With a display density of 2.0 this gives a radius of 100 pixels.
                    cornerRadius = 50 * itemView.context.resources.displayMetrics.density // 50dp转像素的圆角
                }
                scoreTextView.background = backgroundDrawable
            } else {
                scoreTextView.visibility = View.GONE
            }

            // 设置漫画描述或章节信息
            // 根据分类类型设置不同的描述文本
            val descriptionText = when (manga.fenlei) {
                "电视剧", "动漫", "少儿" -> {
                    // Series-type categories show the episode total once finished, so isend 1 with
                    // total 24 gives 全24集. Otherwise they show the serial text, or an empty string
                    // when it is null, which hides the badge below.
                    if (manga.isend == 1) "全${manga.total}集" else manga.serialDesc ?: ""
                }
                "电影" -> ""
                "综艺" -> manga.newchapter ?: ""
                else -> manga.serialDesc ?: ""
            }
            descriptionTextView.text = descriptionText
            // Blank text hides the description view entirely instead of showing an empty dark
            // badge.
            if(!descriptionTextView.text.isBlank()){
                descriptionTextView.visibility = View.VISIBLE

                val backgroundDrawable = GradientDrawable().apply {
                    setColor(0x80000000.toInt()) // 透明度
                    cornerRadius = 4 * itemView.context.resources.displayMetrics.density // 4dp转像素的圆角
                }
                descriptionTextView.background = backgroundDrawable
            }
            else
                descriptionTextView.visibility = View.GONE

            // 加载封面图片
            coverImageView.shapeAppearanceModel = coverImageView.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(4 * itemView.context.resources.displayMetrics.density) // 4dp圆角
                .build()
            // A null cover becomes an empty string before it is handed to ImageLoader.
            val fengmiantu = manga.fengmiantu?:""

            val context=itemView.context
            ImageLoader.getLoader(context).load(fengmiantu, coverImageView, R.drawable.v0)

            // 设置点击事件
            itemView.setOnClickListener {
                // The listener captures the item of this bind, and every bind replaces it, so a
                // recycled row reports the item it currently shows.
                onItemClick(manga)
            }
        }
    }
}
