/*
 * Builds the 一行两个大 home module: a vertical container holding a bold title above a two-column grid.
 * The grid shows every item of the module as a 16:9 cover with its name. createView makes the
 * views, keeps them in fields, and then binds the data. bindData, showSkeleton and updateTitle act
 * on those fields, so they only work after createView and only on the last view it created. Item
 * clicks open VideoPlayerDetailActivity directly.
 */
package com.belmenia.app.ui.module

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.ModuleData
import com.belmenia.app.utils.ThemeManager
import com.google.android.material.imageview.ShapeableImageView

// 一行两个大：标题 + 两列大图网格，显示模块的全部条目
class Grid2xallModuleView(context: Context) : BaseModuleView(context) {

    private var titleView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var onItemClickListener: OnItemClickListener? = null

    override fun getModuleType(): String = "一行两个大"

    override fun createView(moduleData: ModuleData, parent: ViewGroup?): View {
        // 9dp in pixels, e.g. 27 at density 3; used for the side and bottom margins and for the
        // title padding.
        val margin = (9 * context.resources.displayMetrics.density).toInt()
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { leftMargin = margin; rightMargin = margin; bottomMargin = margin }
        }
        titleView = TextView(context).apply {
            textSize = 18f
            setTypeface(null, android.graphics.Typeface.BOLD)
            setTextColor(titleColor())
            setPadding(0, margin, 0, margin)
        }
        recyclerView = RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, 2)
            // Disabled so the grid scrolls with the enclosing page instead of on its own.
            isNestedScrollingEnabled = false
        }
        container.addView(titleView)
        container.addView(recyclerView)
        // bindData ignores its view argument and works on the fields just set.
        bindData(container, moduleData)
        return container
    }

    override fun bindData(view: View, moduleData: ModuleData) {
        titleView?.text = moduleData.title
        titleView?.background = null
        // An empty module keeps whatever adapter was already there, e.g. none after showSkeleton.
        if (moduleData.data.isNotEmpty()) recyclerView?.adapter = BigAdapter(moduleData.data)
    }

    override fun showSkeleton() {
        // A translucent white tint stands in for the title while loading; bindData clears it.
        titleView?.setBackgroundColor(0x33FFFFFF)
        recyclerView?.adapter = null
    }

    override fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun updateTitle(title: String) {
        titleView?.text = title
    }

    /**
     * Day mode uses the configured module text colour; an unparsable value, like any failure here,
     * falls back to #d9d9d9, the same colour night mode uses.
     */
    private fun titleColor(): Int = try {
        if (ThemeManager.getInstance(context).isDayMode) Color.parseColor(PlayerSettings.getTextModule(context))
        else Color.parseColor("#d9d9d9")
    } catch (e: Exception) {
        Color.parseColor("#d9d9d9")
    }

    private inner class BigAdapter(private val items: List<MangaItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val density = parent.context.resources.displayMetrics.density
            // Half the screen minus 24dp, e.g. (1080 − 72) / 2 = 504 px at density 3; it only sets
            // the image height.
            val width = (parent.context.resources.displayMetrics.widthPixels - (24 * density).toInt()) / 2
            val cell = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding((3 * density).toInt(), 0, (3 * density).toInt(), (6 * density).toInt())
            }
            cell.addView(ShapeableImageView(parent.context).apply {
                // Height is width × 9 / 16, e.g. 504 → 283 px, which gives a 16:9 cover while the
                // width fills the cell.
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16)
                scaleType = ImageView.ScaleType.CENTER_CROP
                shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCornerSizes(density * 4f).build()
            })
            cell.addView(TextView(parent.context).apply {
                textSize = 14f
                maxLines = 1
                setTextColor(titleColor())
            })
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Children are read by position, 0 the image and 1 the title, in the order
            // onCreateViewHolder adds them.
            val cell = holder.itemView as LinearLayout
            val imageView = cell.getChildAt(0) as ImageView
            (cell.getChildAt(1) as TextView).text = item.manhuaming ?: ""
            // The placeholder is set before loading so a recycled cell never keeps the previous
            // cover.
            SpinnerDrawable.showPlaceholder(imageView)
            // A non-empty xiaohengtu is a path appended to the configured cover base; otherwise
            // fengmiantu is used as is, or an empty string when it is null.
            val url = if (!item.xiaohengtu.isNullOrEmpty()) PlayerSettings.getCoverImageUrl(context) + item.xiaohengtu else item.fengmiantu ?: ""
            ImageLoader.getInstance(context).load(url, imageView, null)
            cell.setOnClickListener { VideoPlayerDetailActivity.start(context, item, item.orientation) }
        }
    }
}
