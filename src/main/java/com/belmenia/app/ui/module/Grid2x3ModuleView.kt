/*
 * Renders a home-screen module as a bold title, a refresh control that may be hidden, and a
 * two-column grid of media cards, all built in code. createView builds the header and the
 * RecyclerView, stores them in fields, and then calls bindData, which reads the module's items and
 * showCount. When showCount is positive, the refresh control steps through fixed-size slices of
 * the list, and each press rebuilds the adapter with the next slice. Otherwise the whole list is
 * shown at once. showSkeleton swaps in a four-cell placeholder adapter and turns the title into a
 * grey block, and bindData undoes that title styling.
 */
package com.belmenia.app.ui.module

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.belmenia.app.R
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.ModuleData
import com.belmenia.app.utils.ThemeManager
import app.network.PlayerSettings
import app.store.ImageLoader

/**
 * Each instance keeps references to the views from its latest createView call, so bindData,
 * showSkeleton and updateTitle all act on that one view tree.
 */
class Grid2x3ModuleView(
    context: Context
) : BaseModuleView(context) {

    companion object {

        private const val TAG =

            "Grid2x3ModuleView"

    }

    private var titleView: TextView? = null

    private var recyclerView: RecyclerView? = null

    private var refreshButton: TextView? = null

    private var onItemClickListener: BaseModuleView.OnItemClickListener? = null

    /**
     * Items the grid adapter currently shows: a slice of fullDataList in batch mode, or the whole
     * list otherwise.
     */
    private var currentData: List<MangaItem> = emptyList()

    /**
     * Every item from the last bindData; each batch is cut from this list.
     */
    private var fullDataList: List<MangaItem> = emptyList()

    /**
     * Batch size taken from ModuleData.showCount; zero or less turns batching off and keeps the
     * refresh control hidden.
     */
    private var displayShowCount = 0

    /**
     * Number of refresh presses since the last bind; it only grows, and updateGridWithBatch maps
     * it onto a real batch with a modulo.
     */
    private var currentBatchIndex = 0

    private var gridAdapter: MangaGridAdapter? = null

    /**
     * Returns a fixed type key for this module class.
     */
    override fun getModuleType(): String {

        return "3行2列"

    }

    /**
     * Builds the view tree top-down: a vertical container holding the header row and then the
     * grid. titleView, refreshButton and recyclerView must be assigned before the closing bindData
     * call, because bindData works only through those fields and ignores its view argument.
     */
    override fun createView(
        moduleData: ModuleData,
        group: ViewGroup?
    ): View {

        val container = LinearLayout(context).apply {

            orientation = LinearLayout.VERTICAL

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {

                // Margins are dp values converted to pixels; at density 3, 9dp becomes 27px and
                // 6dp becomes 18px.
                bottomMargin = (6 * resources.displayMetrics.density).toInt()

                val margin = (9 * resources.displayMetrics.density).toInt()

                leftMargin = margin

                rightMargin = margin

            }

            setPadding(0, 0, 0, 0)

        }

        val headerRow = LinearLayout(context).apply {

            orientation = LinearLayout.HORIZONTAL

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {

                topMargin = (12 * resources.displayMetrics.density).toInt()

                bottomMargin = (9 * resources.displayMetrics.density).toInt()

                leftMargin = (0 * resources.displayMetrics.density).toInt()

            }

            gravity = Gravity.CENTER_VERTICAL

        }

        titleView = TextView(context).apply {

            text = moduleData.title

            textSize = 18f

            // In day mode the title colour comes from PlayerSettings. Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse, and any exception here falls
            // back to #d9d9d9.
            try {

                if (ThemeManager.getInstance(context).isDayMode) {

                    setTextColor(Color.parseColor(PlayerSettings.getTextModule(context)))

                } else {

                    setTextColor(Color.parseColor("#d9d9d9"))

                }

            } catch (e: Exception) {

                setTextColor(Color.parseColor("#d9d9d9"))

            }

            setTypeface(null, android.graphics.Typeface.BOLD)

            // Width 0 with weight 1 lets the title take all header space left over after the
            // refresh control, which pushes the control to the right end.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )

        }

        headerRow.addView(titleView)

        // Starts hidden; bindData makes it visible only when batching applies.
        refreshButton = TextView(context).apply {

            text = "换一批"

            textSize = 12f

            setTextColor(Color.parseColor("#666666"))

            gravity = Gravity.CENTER_VERTICAL

            // setCompoundDrawables uses the bounds set here, so the icon is drawn at 14dp whatever
            // its own size; if the drawable is missing, the text shows without an icon.
            ContextCompat.getDrawable(context, R.drawable.ic_refresh)?.let { drawable ->

                val sizePx = (14 * resources.displayMetrics.density).toInt()

                drawable.setBounds(0, 0, sizePx, sizePx)

                setCompoundDrawables(drawable, null, null, null)

            }

            compoundDrawablePadding = (4 * resources.displayMetrics.density).toInt()

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {

                rightMargin = (18 * resources.displayMetrics.density).toInt()

            }

            visibility = View.GONE

        }

        headerRow.addView(refreshButton)

        container.addView(headerRow)

        recyclerView = RecyclerView(context).apply {

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The span count of 2 here must match the spanCount given to the decoration below, or
            // the column offsets come out wrong.
            layoutManager = GridLayoutManager(context, 2)

            val spacing = (9 * resources.displayMetrics.density).toInt()

            // includeEdge false puts the spacing only between the two columns, not on the outer
            // edges; the container supplies the side margins.
            addItemDecoration(GridSpacingDecoration(2, spacing, false))

        }

        container.addView(recyclerView)

        bindData(container, moduleData)

        return container

    }

    /**
     * Resets the title styling that showSkeleton may have changed (background, fixed width, zero
     * weight) back to the header layout from createView. It then chooses between batch mode and
     * showing the full list.
     */
    override fun bindData(

        view: View,

        moduleData: ModuleData

    ) {

        titleView?.text = moduleData.title

        titleView?.background = null

        (titleView?.layoutParams as? LinearLayout.LayoutParams)?.apply {

            width = 0

            weight = 1f

            height = ViewGroup.LayoutParams.WRAP_CONTENT

        }

        fullDataList = moduleData.data

        displayShowCount = moduleData.showCount

        // A rebind always starts again from the first batch.
        currentBatchIndex = 0

        if (displayShowCount > 0 && fullDataList.isNotEmpty()) {

            refreshButton?.visibility = View.VISIBLE

            // The listener is replaced on every bind, so the button keeps a single listener and
            // each press advances exactly one batch.
            refreshButton?.setOnClickListener {

                currentBatchIndex++

                updateGridWithBatch()

            }

            updateGridWithBatch()

        } else {

            refreshButton?.visibility = View.GONE

            // With an empty list, setupGrid is skipped and the RecyclerView keeps whatever adapter
            // it already had.
            currentData = fullDataList

            if (currentData.isNotEmpty()) {

                setupGrid()

            }

        }

    }

    // Shows the current batch of displayShowCount items, wrapping around after the last one.
    private fun updateGridWithBatch() {

        if (fullDataList.isEmpty()) {

            return

        }

        // Example: 7 items with showCount 3 give ceil(7 / 3) = 3 batches.
        val totalBatches = kotlin.math.ceil(

            fullDataList.size.toDouble() / displayShowCount

        ).toInt()

        if (totalBatches == 0) {

            return

        }

        // Index 4 maps to 4 % 3 = 1, so startIndex 3 and endIndex 6 show items 3 to 5. Index 2
        // gives start 6 and end min(9, 7) = 7, a last batch of one item.
        val safeBatchIndex = currentBatchIndex % totalBatches

        val startIndex = safeBatchIndex * displayShowCount

        val endIndex = kotlin.math.min(

            startIndex + displayShowCount,

            fullDataList.size

        )

        // subList returns a view backed by fullDataList, so the adapter reads its items from that
        // list.
        currentData = fullDataList.subList(startIndex, endIndex)

        setupGrid()

    }

    /**
     * Builds a fresh adapter over currentData on each call instead of updating the old one, so the
     * RecyclerView rebinds every visible cell.
     */
    private fun setupGrid() {

        val adapter = MangaGridAdapter(currentData) { position, item ->

            VideoPlayerDetailActivity.start(context, item, item.orientation)

        }

        gridAdapter = adapter

        recyclerView?.adapter = adapter

    }

    override fun setOnItemClickListener(onItemClickListener: BaseModuleView.OnItemClickListener?) {

        this.onItemClickListener = onItemClickListener

    }

    /**
     * Turns the module into a loading placeholder. The title becomes an empty 80x20dp rounded
     * block, the refresh control is hidden, and the grid shows four placeholder cells, which make
     * two rows in the two-span grid. bindData reverses the title changes.
     */
    override fun showSkeleton() {

        val isDay = try {

            ThemeManager.getInstance(context).isDayMode

        } catch (_: Exception) {

            false

        }

        // Day mode gets light grey blocks and night mode dark grey ones. A theme lookup
        // failure counts as night.
        val blockColor = if (isDay) 0xFFE8E8E8.toInt() else 0xFF2A2A2A.toInt()

        // Colour that ends up on the placeholder cell's middle bar, through the argument order
        // below.
        val shimmerBase = if (isDay) 0xFFD8D8D8.toInt() else 0xFF333333.toInt()

        val density = context.resources.displayMetrics.density

        titleView?.text = ""

        titleView?.background = GradientDrawable().apply {

            setColor(blockColor)

            cornerRadius = 4f * density

        }

        // Assigning layoutParams back, rather than only editing them, makes the view request a new
        // layout at the fixed size.
        titleView?.layoutParams = (titleView?.layoutParams as? LinearLayout.LayoutParams)?.apply {

            width = (80 * density).toInt()

            weight = 0f

            height = (20 * density).toInt()

        }

        refreshButton?.visibility = View.GONE

        // Arguments are positional: blockColor goes to barColor (cover block and short line), and
        // shimmerBase goes to the adapter's blockColor (title bar).
        val placeholderAdapter = PlaceholderAdapter(4, blockColor, shimmerBase, density)

        recyclerView?.adapter = placeholderAdapter

    }

    /**
     * Adapter for a fixed number of cells with no data. Each cell is a 170dp cover block, an
     * 80x12dp title bar and a 50x10dp line, all rounded GradientDrawables sized with the density
     * that is passed in.
     */
    class PlaceholderAdapter(

        private val itemCount: Int,

        private val barColor: Int,

        private val blockColor: Int,

        private val density: Float

    ) : RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder>() {

        class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceholderViewHolder {

            val container = LinearLayout(parent.context).apply {

                orientation = LinearLayout.VERTICAL

                layoutParams = ViewGroup.LayoutParams(

                    ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.WRAP_CONTENT

                )

            }

            val coverView = View(parent.context).apply {

                layoutParams = LinearLayout.LayoutParams(

                    ViewGroup.LayoutParams.MATCH_PARENT,

                    (170 * density).toInt()

                )

                background = GradientDrawable().apply {

                    setColor(barColor)

                    cornerRadius = 6f * density

                }

            }

            container.addView(coverView)

            val titleSkel = View(parent.context).apply {

                layoutParams = LinearLayout.LayoutParams(

                    (80 * density).toInt(),

                    (12 * density).toInt()

                ).apply {

                    topMargin = (8 * density).toInt()

                }

                background = GradientDrawable().apply {

                    setColor(blockColor)

                    cornerRadius = 3f * density

                }

            }

            container.addView(titleSkel)

            val descSkel = View(parent.context).apply {

                layoutParams = LinearLayout.LayoutParams(

                    (50 * density).toInt(),

                    (10 * density).toInt()

                ).apply {

                    topMargin = (4 * density).toInt()

                }

                background = GradientDrawable().apply {

                    setColor(barColor)

                    cornerRadius = 3f * density

                }

            }

            container.addView(descSkel)

            return PlaceholderViewHolder(container)

        }

        override fun getItemCount(): Int = itemCount

        /**
         * Cells carry no data, so there is nothing to bind and every cell looks the same.
         */
        override fun onBindViewHolder(holder: PlaceholderViewHolder, position: Int) {

        }

    }

    /**
     * Changes only the text; the colour and any skeleton layout stay as they are.
     */
    override fun updateTitle(title: String) {

        titleView?.text = title

    }

    /**
     * Splits the spacing between columns so every cell gets the same total horizontal offset. With
     * spanCount 2, spacing 27px and includeEdge false, column 0 gets left 0 and right 27 - 27 / 2
     * = 14. Column 1 gets left 13 and right 0, which gives a 27px gap between them.
     */
    inner class GridSpacingDecoration(

        private val spanCount: Int,

        private val spacing: Int,

        private val includeEdge: Boolean

    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(

            outRect: android.graphics.Rect,

            view: View,

            parent: RecyclerView,

            state: RecyclerView.State

        ) {

            val position = parent.getChildAdapterPosition(view)

            val column = position % spanCount

            if (includeEdge) {

                // With includeEdge true, the same numbers give column 0 left 27 and right 13, and
                // column 1 left 14 and right 27, so the outer edges also get the full spacing.
                outRect.left = spacing - column * spacing / spanCount

                outRect.right = (column + 1) * spacing / spanCount

                // Vertical offsets stay 0 in both branches; the space between rows comes from each
                // card's own padding.
                outRect.top = 0

                outRect.bottom = 0

            } else {

                outRect.left = column * spacing / spanCount

                outRect.right = spacing - (column + 1) * spacing / spanCount

                outRect.top = 0

                outRect.bottom = 0

            }

        }

    }

    /**
     * Binds a fixed list of items to card views built in code. The list is not changed after
     * construction, so showing a new batch needs a new adapter, which setupGrid provides.
     */
    inner class MangaGridAdapter(

        private val items: List<MangaItem>,

        val onItemClick: (Int, MangaItem) -> Unit

    ) : RecyclerView.Adapter<MangaGridAdapter.MangaViewHolder>() {

        /**
         * Holds direct references to the card's child views, so bind can fill them without
         * searching the view tree.
         */
        inner class MangaViewHolder(

            itemView: View,

            val imageView: ShapeableImageView,

            val titleView: TextView,

            val subtitleView: TextView,

            val authorView: TextView,

            val scoreView: TextView

        ) : RecyclerView.ViewHolder(itemView) {

            /**
             * Fills the text fields, with fallbacks for null or empty values, and picks the corner
             * tag text by item.fenlei. For the first two category strings, a finished series
             * (isend == 1) shows the total-count text and an ongoing one shows serialDesc. The
             * third category gets no tag, and every other category uses serialDesc.
             */
            fun bind(item: MangaItem, onItemClick: (Int, MangaItem) -> Unit) {

                titleView.text = item.manhuaming ?: "未知标题"

                scoreView.text = "${item.score}分"

                subtitleView.text = item.shortBlurb?.takeIf { it.isNotEmpty() }

                    ?: "精彩内容正在热映..."

                if ("电视剧" == item.fenlei || "动漫" == item.fenlei) {

                    if (item.isend == 1) {

                        authorView.text = "全${item.total}集"

                    } else {

                        authorView.text = item.serialDesc ?: ""

                    }

                } else if ("电影" == item.fenlei) {

                    authorView.text = ""

                } else if ("综艺" == item.fenlei) {

                    authorView.text = item.serialDesc ?: ""

                } else {

                    authorView.text = item.serialDesc ?: ""

                }

                // The tag is hidden whenever its text ends up empty, for example for every item in
                // the third category or when serialDesc is null.
                if (android.text.TextUtils.isEmpty(authorView.text)) {

                    authorView.visibility = View.GONE

                } else {

                    authorView.visibility = View.VISIBLE

                }

                // Holders are recycled, so the placeholder step and the image load run on every
                // bind, not once per holder.
                SpinnerDrawable.showPlaceholder(imageView)

                val baseUrl = PlayerSettings.getCoverImageUrl(itemView.context)

                val xiaohengtu = item.xiaohengtu

                // Prefers the landscape thumbnail under the base URL, else the cover image.
                val coverUrl = if (xiaohengtu != null && xiaohengtu.isNotEmpty()) {

                    baseUrl + xiaohengtu

                } else {

                    item.fengmiantu ?: ""

                }

                ImageLoader.getInstance(itemView.context).load(coverUrl, imageView, null)

                // adapterPosition is read when the card is tapped, but item is the one captured
                // when the card was bound.
                itemView.setOnClickListener {

                    onItemClick(adapterPosition, item)

                }

            }

        }

        /**
         * Builds one card: a cover frame holding the image, a score badge at top-start and a tag
         * at bottom-end, followed by a title line and a subtitle of up to two lines.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MangaViewHolder {

            val container = LinearLayout(parent.context).apply {

                orientation = LinearLayout.VERTICAL

                layoutParams = ViewGroup.LayoutParams(

                    ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.WRAP_CONTENT

                )

                setPadding(0, 8, 0, 8)

            }

            val margin = (9 * context.resources.displayMetrics.density).toInt()

            val spacing = (6 * context.resources.displayMetrics.density).toInt()

            val screenWidth = parent.context.resources.displayMetrics.widthPixels

            // Example at 1080px width and density 3: margin 27 and spacing 18 give coverWidth =
            // (1080 - 81 - 36) / 2 = 481. coverHeight = 481 / 3 * 2 - 30 = 320 - 30 = 290, because
            // the integer division runs before the multiply.
            val coverWidth = (screenWidth - margin * 3 - spacing * 2) / 2

            val coverHeight = coverWidth / 3 * 2 - 30

            val coverContainer = android.widget.FrameLayout(parent.context).apply {

                layoutParams = LinearLayout.LayoutParams(

                    coverWidth,

                    coverHeight

                ).apply {

                    gravity = Gravity.CENTER_HORIZONTAL

                }

            }

            val imageView = ShapeableImageView(parent.context).apply {

                layoutParams = android.widget.FrameLayout.LayoutParams(

                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,

                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT

                )

                scaleType = ImageView.ScaleType.CENTER_CROP

                val densityValue = context.resources.displayMetrics.density

                // Half-transparent white that sits behind the image inside the cover frame.
                setBackgroundColor(0x80FFFFFF.toInt())

                shapeAppearanceModel = shapeAppearanceModel

                    .toBuilder()

                    .setAllCornerSizes(4f * densityValue)

                    .build()

            }

            coverContainer.addView(imageView)

            val scoreView = TextView(parent.context).apply {

                layoutParams = android.widget.FrameLayout.LayoutParams(

                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,

                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT

                ).apply {

                    gravity = Gravity.START or Gravity.TOP

                    // These margins and paddings are plain pixel counts that are not multiplied by
                    // density, unlike the dp-based cover sizes above.
                    setMargins(8 * 2 + 4, 10 * 2, 8, 10 * 2)

                }

                textSize = 10f

                maxLines = 1

                ellipsize = android.text.TextUtils.TruncateAt.END

                setTextColor(0xFFF0E239.toInt())

                setPadding(8 * 3, 3 * 1, 8 * 3, 3 * 1)

                background = android.graphics.drawable.GradientDrawable().apply {

                    setColor(0x80000000.toInt())

                    cornerRadius = 50f

                }

            }

            coverContainer.addView(scoreView)

            val tagView = TextView(parent.context).apply {

                layoutParams = android.widget.FrameLayout.LayoutParams(

                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,

                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT

                ).apply {

                    gravity = Gravity.END or Gravity.BOTTOM

                    setMargins(36, 0, 20, 24)

                }

                textSize = 10f

                maxLines = 1

                ellipsize = android.text.TextUtils.TruncateAt.END

                setTextColor(0xFFD9D9D9.toInt())

                setPadding(8 * 1, 4 * 1, 8 * 1, 4 * 1)

                setTypeface(null, android.graphics.Typeface.BOLD)

                background = android.graphics.drawable.GradientDrawable().apply {

                    setColor(0xCC121212.toInt())

                    cornerRadius = 8f

                }

            }

            coverContainer.addView(tagView)

            container.addView(coverContainer)

            val titleView = TextView(parent.context).apply {

                layoutParams = LinearLayout.LayoutParams(

                    ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.WRAP_CONTENT

                ).apply {

                    topMargin = (4 * 4)

                    bottomMargin = (0 * context.resources.displayMetrics.density).toInt()

                    leftMargin = (0 * context.resources.displayMetrics.density).toInt()

                }

                textSize = 14f

                maxLines = 1

                ellipsize = android.text.TextUtils.TruncateAt.END

                gravity = Gravity.START

                // Same day-mode colour lookup and #d9d9d9 fallback as the module title in
                // createView.
                try {

                    if (ThemeManager.getInstance(context).isDayMode) {

                        setTextColor(android.graphics.Color.parseColor(PlayerSettings.getTextModule(context)))

                    } else {

                        setTextColor(android.graphics.Color.parseColor("#d9d9d9"))

                    }

                } catch (e: Exception) {

                    setTextColor(android.graphics.Color.parseColor("#d9d9d9"))

                }

                setTypeface(null, android.graphics.Typeface.BOLD)

            }

            container.addView(titleView)

            val subtitleView = TextView(parent.context).apply {

                layoutParams = LinearLayout.LayoutParams(

                    ViewGroup.LayoutParams.MATCH_PARENT,

                    ViewGroup.LayoutParams.WRAP_CONTENT

                ).apply {

                    topMargin = (0 * context.resources.displayMetrics.density).toInt()

                    bottomMargin = (5 * context.resources.displayMetrics.density).toInt()

                    leftMargin = (0 * context.resources.displayMetrics.density).toInt()

                }

                textSize = 12f

                maxLines = 2

                ellipsize = android.text.TextUtils.TruncateAt.END

                gravity = Gravity.START

                // In day mode the subtitle uses the secondary text colour from PlayerSettings;
                // #666666 is both the night colour and the fallback when parsing fails.
                try {

                    if (ThemeManager.getInstance(context).isDayMode) {

                        setTextColor(android.graphics.Color.parseColor(PlayerSettings.getTextSubModule(context)))

                    } else {

                        setTextColor(android.graphics.Color.parseColor("#666666"))

                    }

                } catch (e: Exception) {

                    setTextColor(android.graphics.Color.parseColor("#666666"))

                }

                setTypeface(null, android.graphics.Typeface.NORMAL)

            }

            container.addView(subtitleView)

            // tagView fills the authorView slot, so the authorView text and visibility that bind
            // sets apply to the bottom-end tag on the cover.
            return MangaViewHolder(

                container,

                imageView,

                titleView,

                subtitleView,

                tagView,

                scoreView

            )

        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: MangaViewHolder, position: Int) {

            // Passes the adapter's click lambda to each bind so the holder can attach it to the
            // whole card.
            holder.bind(items[position], onItemClick)

        }

    }

}
