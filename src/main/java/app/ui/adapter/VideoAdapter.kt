/*
 * Shows a list of MangaItem entries in a RecyclerView, as either a card layout or an alternate
 * list layout, chosen once through useAltLayout, with an optional trailing footer row. The footer
 * is not stored in items; it exists only as the hasFooter flag, which adds one to the count and
 * one position after the data. Theme colors are read once through loadThemeColors into cached
 * fields, which both holders read during bind via ensureTheme. The append methods send
 * fine-grained change notices so the footer slot can turn into the first new row, while
 * replaceItems drops the footer and refreshes everything.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.ImageLoader
import com.belmenia.app.R
import com.belmenia.app.data.MangaItem
import com.belmenia.app.databinding.ItemVideoBinding
import com.belmenia.app.databinding.ItemVideosBinding
import com.belmenia.app.ui.module.SpinnerDrawable
import com.belmenia.app.utils.ThemeManager

/**
 * 视频适配器
 */
class VideoAdapter(
    initialList: List<MangaItem>,
    private val useAltLayout: Boolean = false,
    private val onItemClick: (MangaItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions below items.size get the card or alternate type depending on useAltLayout, and the
     * one position after them gets the footer type.
     */
    companion object {
        private const val VIEW_TYPE_VIDEO = 0
        private const val VIEW_TYPE_VIDEOS = 1
        private const val VIEW_TYPE_FOOTER = 2
    }

    /**
     * Holds data rows only, so any position at or past items.size is the footer.
     */
    private val items = ArrayList<MangaItem>()
    private var hasFooter = false

    // 缓存主题颜色
    private var dayMode = false
    /**
     * Fallback colors, used until loadThemeColors runs and kept when parsing a configured color
     * throws.
     */
    private var primaryTextColor = Color.BLACK
    private var secondaryTextColor = Color.GRAY
    /**
     * Set even when loading fails, so ensureTheme tries at most once unless loadThemeColors is
     * called directly.
     */
    private var themeLoaded = false

    // 预解析颜色常量
    private val lightTextColor = Color.parseColor("#d9d9d9")
    /**
     * Fixed colors that ignore the theme settings: light is used for tag text in day mode and gray
     * for text in night mode.
     */
    private val grayTextColor = Color.parseColor("#A6A6A6")

    init {
        // Stable ids make RecyclerView rely on getItemId, so each item needs an id that stays the
        // same across changes.
        setHasStableIds(true)
        items.addAll(initialList)
    }

    override fun getItemCount(): Int = items.size + (if (hasFooter) 1 else 0)

    /**
     * Uses manhuaid when it is non-zero, so manhuaid 42 gives id 42; otherwise it uses the hash of
     * name, then manhuaming. The footer position returns -1.
     */
    override fun getItemId(position: Int): Long {
        return items.getOrNull(position)?.let { item ->
            (item.manhuaid.takeIf { it != 0 } ?: (item.name ?: item.manhuaming ?: "").hashCode()).toLong()
        } ?: -1L
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            if (useAltLayout) VIEW_TYPE_VIDEOS else VIEW_TYPE_VIDEO
        } else {
            VIEW_TYPE_FOOTER
        }
    }

    /**
     * The footer goes in at items.size, which becomes the new last index.
     */
    fun showFooter() {
        if (!hasFooter) {
            hasFooter = true
            notifyItemInserted(items.size)
        }
    }

    fun removeFooter() {
        if (hasFooter) {
            hasFooter = false
            // hasFooter is cleared first, so itemCount now equals items.size, which is the index
            // the footer held.
            notifyItemRemoved(itemCount)
        }
    }

    fun isFooterPosition(position: Int): Boolean = hasFooter && position == itemCount - 1

    fun replaceItems(newVideoList: List<MangaItem>) {
        items.clear()
        items.addAll(newVideoList)
        // Clears the footer flag without a separate removal notice, because the full refresh below
        // covers it.
        if (hasFooter) hasFooter = false
        notifyDataSetChanged()
    }

    fun appendItems(newItems: List<MangaItem>) {
        // An empty batch sends no notice and leaves the footer as it is.
        if (newItems.isEmpty()) return
        val startPos = items.size
        items.addAll(newItems)
        // Inserting at the old size puts the new rows ahead of any footer, which moves down with
        // them.
        notifyItemRangeInserted(startPos, newItems.size)
    }

    /**
     * Adds a page and drops the footer in one step; an empty page only removes the footer.
     */
    fun appendItemsWithFooter(newItems: List<MangaItem>) {
        if (newItems.isEmpty()) {
            removeFooter()
            return
        }

        val hadFooter = hasFooter
        val insertPos = items.size
        items.addAll(newItems)

        hasFooter = false

        // The footer slot is reused for the first new row. Example: with 10 items and a footer,
        // appending 3 marks position 10 changed and inserts 11 to 12, so the count goes from 11 to
        // 13.
        if (hadFooter) {
            notifyItemChanged(insertPos)
            if (newItems.size > 1) {
                notifyItemRangeInserted(insertPos + 1, newItems.size - 1)
            }
        } else {
            notifyItemRangeInserted(insertPos, newItems.size)
        }
    }

    fun ensureTheme(context: Context) {
        // Skips reloading after the first attempt, whether it worked or not.
        if (themeLoaded) return
        loadThemeColors(context)
    }

    private inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        /**
         * Reloads every time the adapter is attached, so it picks up theme changes made between
         * attachments.
         */
        loadThemeColors(recyclerView.context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer has no data and needs no binding.
        if (position >= items.size) return
        val item = items[position]
        when (holder) {
            is CardViewHolder -> {
                holder.bind(item)
            }

            is VideoViewHolder -> {
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_VIDEO -> {
                val binding = ItemVideoBinding.inflate(inflater, parent, false)
                CardViewHolder(binding)
            }

            VIEW_TYPE_VIDEOS -> {
                val binding = ItemVideosBinding.inflate(inflater, parent, false)
                VideoViewHolder(binding)
            }

            else -> {
                // Any type other than the two data types gets the plain footer view.
                val view = inflater.inflate(R.layout.h1, parent, false)
                FooterViewHolder(view)
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is VideoViewHolder -> {
                // Resets a recycled cover to its placeholder and clears the tag, so the reused
                // view doesn't show the previous item's image. Any error is ignored.
                try {
                    SpinnerDrawable.showPlaceholder(holder.binding.videoCover)
                    holder.binding.videoCover.tag = null
                } catch (_: Throwable) {
                }
            }

            is CardViewHolder -> {
                try {
                    SpinnerDrawable.showPlaceholder(holder.binding.videoCover)
                    holder.binding.videoCover.tag = null
                } catch (_: Throwable) {
                }
            }
        }
    }

    /**
     * Reads day or night mode and the two text colors from the settings. A color string that fails
     * to parse falls back to black or gray; any other failure keeps the previous values.
     */
    fun loadThemeColors(context: Context) {
        try {
            dayMode = ThemeManager.Instance.getInstance(context).isDayMode()
            primaryTextColor = try {
                Color.parseColor(PlayerSettings.getTextBlack(context))
            } catch (_: Exception) {
                Color.BLACK
            }
            secondaryTextColor = try {
                Color.parseColor(PlayerSettings.getTextGray(context))
            } catch (_: Exception) {
                Color.GRAY
            }
        } catch (_: Throwable) {
        } finally {
            // Runs even on failure, which stops ensureTheme from retrying.
            themeLoaded = true
        }
    }

    /**
     * Card layout: title, tags, year and actor line, introduction, state badge, score and cover.
     */
    private inner class CardViewHolder(val binding: ItemVideoBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(videoItem: MangaItem) {
            // 设置标题
            binding.videoTitle.text = videoItem.manhuaming ?: videoItem.name ?: ""

            // 设置主题颜色
            val context = binding.root.context
            // Holders can bind before onAttachedToRecyclerView has run, so the colors are loaded
            // here if they are missing.
            ensureTheme(context)
            try {
                if (dayMode) {
                    binding.videoTitle.setTextColor(primaryTextColor)
                    binding.videoAuthor.setTextColor(primaryTextColor)
                    binding.videoStatus.setTextColor(secondaryTextColor)
                } else {
                    binding.videoTitle.setTextColor(grayTextColor)
                    binding.videoAuthor.setTextColor(grayTextColor)
                    // In night mode the introduction uses the color resource o instead of the
                    // cached gray.
                    binding.videoStatus.setTextColor(context.getColor(R.color.o))
                }
            } catch (_: Exception) {
            }

            // 设置分类标签
            val fenlei = videoItem.fenlei?.takeIf { it.isNotBlank() }.orEmpty()
            if (fenlei.isNotEmpty()) {
                binding.tvTagType.text = fenlei
                binding.tvTagType.visibility = View.VISIBLE
            } else {
                binding.tvTagType.visibility = View.GONE
            }

            // 设置class标签
            val classRaw = videoItem.classz?.takeIf { it.isNotBlank() }.orEmpty()
            // Splits the class string on commas, trims the parts, drops empty ones and keeps at
            // most three. For example, "a, b,,c,d" gives a, b and c.
            val tags = classRaw.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .take(3)

            // Each small tag view is shown only when a tag exists for it, so unused views are
            // hidden rather than keeping old text.
            if (tags.isNotEmpty()) {
                binding.tvTagSmall1.text = tags[0]
                binding.tvTagSmall1.visibility = View.VISIBLE
            } else {
                binding.tvTagSmall1.visibility = View.GONE
            }

            if (tags.size >= 2) {
                binding.tvTagSmall2.text = tags[1]
                binding.tvTagSmall2.visibility = View.VISIBLE
            } else {
                binding.tvTagSmall2.visibility = View.GONE
            }

            if (tags.size >= 3) {
                binding.tvTagSmall3.text = tags[2]
                binding.tvTagSmall3.visibility = View.VISIBLE
            } else {
                binding.tvTagSmall3.visibility = View.GONE
            }

            // 设置标签样式
            try {
                // The day and night branches set the background and text color of all four tag
                // views together.
                if (dayMode) {
                    binding.tvTagType.setBackgroundResource(R.drawable.G)
                    binding.tvTagType.setTextColor(lightTextColor)
                    binding.tvTagSmall1.setBackgroundResource(R.drawable.G)
                    binding.tvTagSmall2.setBackgroundResource(R.drawable.G)
                    binding.tvTagSmall3.setBackgroundResource(R.drawable.G)
                    binding.tvTagSmall1.setTextColor(lightTextColor)
                    binding.tvTagSmall2.setTextColor(lightTextColor)
                    binding.tvTagSmall3.setTextColor(lightTextColor)
                } else {
                    binding.tvTagType.setBackgroundResource(R.drawable.K)
                    binding.tvTagType.setTextColor(grayTextColor)
                    binding.tvTagSmall1.setBackgroundResource(R.drawable.K)
                    binding.tvTagSmall2.setBackgroundResource(R.drawable.K)
                    binding.tvTagSmall3.setBackgroundResource(R.drawable.K)
                    binding.tvTagSmall1.setTextColor(grayTextColor)
                    binding.tvTagSmall2.setTextColor(grayTextColor)
                    binding.tvTagSmall3.setTextColor(grayTextColor)
                }
            } catch (_: Exception) {
            }

            // 地区标签暂不显示
            val region = videoItem.region
            if (region != null && region.isNotBlank()) {
            }

            // 设置年份和主演
            val year = videoItem.year?.takeIf { it.isNotBlank() }.orEmpty()
            val actor = videoItem.actor?.takeIf { it.isNotBlank() }.orEmpty()
            // Joins only the non-blank parts. A year of 2019 with no actor shows "2019"; with
            // both, they are joined by " · ".
            val infoParts = ArrayList<String>().apply {
                if (year.isNotEmpty()) add(year)
                if (actor.isNotEmpty()) add(actor)
            }
            binding.videoAuthor.text = infoParts.joinToString(" · ")

            // 设置简介
            val introduction = videoItem.description?.takeIf { it.isNotBlank() }.orEmpty()
            // A blank description shows the "暂无简介" text instead.
            binding.videoStatus.text = introduction.ifEmpty { "暂无简介" }

            // 隐藏原有的新章节显示
            binding.videoNewChapter.visibility = View.GONE

            // 设置封面
            val fengmiantu = videoItem.fengmiantu?.takeIf { it.isNotBlank() }.orEmpty()

            // 电视剧, 动漫 and 少儿 show "全N集" when isend is 1, so a total of 40 shows "全40集"; otherwise
            // they show serialDesc. 电影 shows nothing, and every other category shows newchapter.
            if ("电视剧".equals(videoItem.fenlei) ||"动漫".equals(videoItem.fenlei) || "少儿".equals(videoItem.fenlei)) {
                // 电视剧、动漫和少儿显示集数或更新描述
                if(videoItem.isend == 1){
                    binding.tvState.text =  "全${videoItem.total}集"
                }else{
                    binding.tvState.text =  videoItem.serialDesc ?: ""
                }
            } else if("电影".equals(videoItem.fenlei)){
                // 电影不显示
                binding.tvState.text = ""
            }else if("综艺".equals(videoItem.fenlei)){
                binding.tvState.text = videoItem.newchapter ?: ""
            } else {
                binding.tvState.text = videoItem.newchapter
            }

            // The badge is hidden whenever the chosen text is empty, including the 电影 case.
            if (TextUtils.isEmpty(binding.tvState.text)){
                binding.tvState.setVisibility(View.GONE)
            }else{
                binding.tvState.setVisibility(View.VISIBLE)
            }

            // The score text goes into both tvRank and tvRankShadow, so the two views always show
            // the same text.
            binding.tvRank.text = videoItem.score ?: ""
            binding.tvRankShadow.text = videoItem.score ?: ""

            // The loading drawable is set before the image request, so a recycled view never
            // briefly shows an old cover.
            SpinnerDrawable.showLoading(binding.videoCover)
            if (fengmiantu.isNotEmpty()) {
                ImageLoader.getInstance(binding.root.context)
                    .loadImage(fengmiantu,  binding.videoCover,null)
            }

            // 设置点击事件
            binding.root.setOnClickListener { onItemClick(videoItem) }
        }
    }

    /**
     * Alternate layout: title, combined year, category and region line, prefixed introduction and
     * status, state badge, score and cover.
     */
    private inner class VideoViewHolder(val binding: ItemVideosBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(videoItem: MangaItem) {
            // 设置标题
            binding.videoTitle.text = videoItem.manhuaming ?: videoItem.name ?: ""

            // 设置主题颜色
            val context = binding.root.context
            ensureTheme(context)
            // Day mode uses the secondary color for the title; night mode uses the color resource
            // p.
            if (dayMode) {
                binding.videoTitle.setTextColor(secondaryTextColor)
            } else {
                binding.videoTitle.setTextColor(context.getColor(R.color.p))
            }

            // 设置作者信息
            val year = videoItem.year?.takeIf { it.isNotBlank() }.orEmpty()
            val fenlei = videoItem.fenlei?.takeIf { it.isNotBlank() }.orEmpty()
            val fengmiantu = videoItem.fengmiantu?.takeIf { it.isNotBlank() }.orEmpty()
            val region = videoItem.region?.takeIf { it.isNotBlank() }.orEmpty()
            // Joins the non-blank year, category and region with two spaces, so "2020" and "电影"
            // with no region give "2020  电影".
            binding.videoAuthor.text = listOf(year,  fenlei, region).filter { it.isNotEmpty() }.joinToString("  ").ifEmpty { "" }

            // 设置简介
            val introduction = videoItem.description?.takeIf { it.isNotBlank() }.orEmpty()
            // The "简介：" prefix is always shown, with the fallback "暂无简介。" when the description is
            // blank.
            binding.videoStatus.text = if (introduction.isNotEmpty()) "简介：$introduction" else "简介：暂无简介。"

            // 设置最新章节
            val newChapterText = videoItem.newchapter?.takeIf { it.isNotBlank() }.orEmpty()
            // The "状态：" label stays even when there is no newchapter text.
            binding.videoNewChapter.text = if (newChapterText.isNotEmpty()) "状态：$newChapterText" else "状态："

            // Same state badge rules as the card holder, chosen by exact category text.
            if ("电视剧".equals(videoItem.fenlei) ||"动漫".equals(videoItem.fenlei) || "少儿".equals(videoItem.fenlei)) {
                // 电视剧、动漫和少儿显示集数或更新描述
                if(videoItem.isend == 1){
                    binding.tvState.text =  "全${videoItem.total}集"
                }else{
                    binding.tvState.text =  videoItem.serialDesc ?: ""
                }
            } else if("电影".equals(videoItem.fenlei)){
                // 电影不显示
                binding.tvState.text = ""
            }else if("综艺".equals(videoItem.fenlei)){
                binding.tvState.text = videoItem.newchapter ?: ""
            } else {
                binding.tvState.text = videoItem.newchapter
            }

            if (TextUtils.isEmpty(binding.tvState.text)){
                binding.tvState.setVisibility(View.GONE)
            }else{
                binding.tvState.setVisibility(View.VISIBLE)
            }


            // As in the card holder, the score goes into both rank views.
            binding.tvRank.text = videoItem.score ?: ""
            binding.tvRankShadow.text = videoItem.score ?: ""
            // 设置封面
            SpinnerDrawable.showLoading(binding.videoCover)
            // The image is requested only when a non-blank cover URL exists.
            if (fengmiantu.isNotEmpty()) {
                ImageLoader.getInstance(binding.root.context)
                    .loadImage(fengmiantu, binding.videoCover, null)
            }

            // 设置点击事件
            binding.root.setOnClickListener { onItemClick(videoItem) }
        }
    }
}
