/*
 * Builds a titled module containing a three-column grid of cover cards, with an optional "换一批"
 * button that steps through fixed-size slices of the module's item list. createView builds the
 * title row, the button and the RecyclerView, then calls bindData. bindData stores the full list
 * and the batch size, and either shows the first slice through updateGridWithBatch or shows the
 * whole list. Both paths end in setupGrid, which puts a fresh GridAdapter over currentData.
 * showSkeleton swaps in a six-cell placeholder adapter and turns the title into a grey bar, and
 * the next bindData undoes both. Tapping a card opens VideoPlayerDetailActivity.
 */
package com.belmenia.app.ui.module

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import app.store.ImageLoader
import app.network.PlayerSettings

/**
 * The view fields are set only in createView, so bindData, showSkeleton and updateTitle reach them
 * through safe calls and do nothing to them if createView has not run yet.
 */
class GridModuleView(context: Context) : BaseModuleView(context) {
    
    companion object {
        private const val TAG = "GridModuleView"
    }
    
    /**
     * The module heading; showSkeleton resizes it to a fixed bar and bindData restores its
     * weighted width.
     */
    private var titleView: TextView? = null
    
    /**
     * Shown only while batching is active, meaning showCount is positive and the list is
     * non-empty.
     */
    private var refreshButton: TextView? = null
    
    private var recyclerView: RecyclerView? = null
    
    /**
     * Replaced by a new instance on every setupGrid call rather than updated in place.
     */
    private var gridAdapter: GridAdapter? = null
    
    private var onItemClickListener: BaseModuleView.OnItemClickListener? = null
    
    /**
     * The items the grid currently shows: either fullDataList itself or one slice of it.
     */
    private var currentData: List<MangaItem> = emptyList()
    
    private var fullDataList: List<MangaItem> = emptyList()
    
    /**
     * Counts taps since the last bindData; it is never reduced, and updateGridWithBatch wraps it
     * with a modulo.
     */
    private var currentBatchIndex: Int = 0
    
    /**
     * Batch size taken from moduleData.showCount; a value of 0 or less turns batching off and
     * shows every item.
     */
    private var displayShowCount: Int = 0
    
    override fun createView(moduleData: ModuleData, parent: ViewGroup?): View {
        // All sizes below are dp times density; at density 3, for example, the 9dp side margins
        // become 27px.
        val density = context.resources.displayMetrics.density
        
        // 创建容器布局
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomMargin = (density * 4).toInt()
                leftMargin = (density * 9).toInt()
                rightMargin = (density * 9).toInt()
            }
            setPadding(0, 0, 0, 0)
        }
        
        // 创建标题行布局
        val titleRow = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = (10 * density).toInt()
                bottomMargin = (density * 9).toInt()
                leftMargin = 0
            }
            gravity = Gravity.CENTER_VERTICAL
        }
        
        // 创建标题TextView
        titleView = TextView(context).apply {
            text = moduleData.title
            textSize = 18f
            // Day mode takes its colour string from PlayerSettings. Any exception, whether from
            // ThemeManager or from Color.parseColor rejecting that string, falls back to white.
            try {
                val themeManager = ThemeManager.getInstance(context)
                if (themeManager.isDayMode) {
                    setTextColor(Color.parseColor(PlayerSettings.getTextModule(context)))
                } else {
                    setTextColor(context.getColor(android.R.color.white))
                }
            } catch (e: Exception) {
                // 如果 ThemeManager 初始化失败，使用默认白色
                setTextColor(context.getColor(android.R.color.white))
            }
            setTypeface(null, Typeface.BOLD)
            // Zero width with weight 1 makes the title fill the leftover width of the row and
            // pushes the refresh button to the right end.
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
        }
        titleRow.addView(titleView)
        
        // 创建换一批按钮（复合按钮：图标+文字）
        refreshButton = TextView(context).apply {
            text = "换一批"
            textSize = 12f
            setTextColor(Color.parseColor("#666666")) // 固定为灰色
            gravity = Gravity.CENTER_VERTICAL
            
            // 刷新图标（Icon）
            val drawable = ContextCompat.getDrawable(context, R.drawable.O0)
            // setCompoundDrawables draws with the drawable's own bounds, so without this 14dp
            // square the icon would not appear at its intended size.
            drawable?.setBounds(
                0,
                0,
                (context.resources.displayMetrics.density * 14).toInt(),
                (14 * context.resources.displayMetrics.density).toInt()
            )
            setCompoundDrawables(drawable, null, null, null)
            compoundDrawablePadding = (4 * context.resources.displayMetrics.density).toInt() // 图标与文字间距
            
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = (18 * context.resources.displayMetrics.density).toInt() // 右边距18dp
            }
            // bindData makes it visible only when batching applies.
            visibility = View.GONE // 默认隐藏，有数据时显示
        }
        titleRow.addView(refreshButton)
        
        container.addView(titleRow)
        
        // 创建RecyclerView
        recyclerView = RecyclerView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            
            // 创建 GridLayoutManager，第二个参数指定 SpanCount
            val layoutManager = GridLayoutManager(context, 3)
            // The span count of 3 here must match the 3 passed to GridSpacingDecoration, which
            // derives each item's column from position % spanCount.
            this.layoutManager = layoutManager
            
            // 添加统一的网格水平间距（9dp）
            val spacing = (9 * context.resources.displayMetrics.density).toInt()
            // includeEdge is false, so the outer grid edges get no spacing; see the worked offsets
            // in GridSpacingDecoration.
            addItemDecoration(GridSpacingDecoration(3, spacing, false))
        }
        container.addView(recyclerView)
        
        // 绑定数据并初始化网格
        bindData(container, moduleData)
        return container
    }
    
    /**
     * Safe to call again on the same view: it overwrites the title, replaces the stored list and
     * resets the batch to the first slice.
     */
    override fun bindData(view: View, moduleData: ModuleData) {
        // 设置标题（在这里更新，支持 bindData 独立调用）
        titleView?.text = moduleData.title
        // Reverses showSkeleton, which gave the title a grey background and a fixed 80x20dp size
        // with weight 0.
        titleView?.background = null // 清除骨架屏背景
        (titleView?.layoutParams as? android.widget.LinearLayout.LayoutParams)?.apply {
            width = 0 // 恢复自适应宽度
            weight = 1f // 恢复权重
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        
        // 保存完整数据列表
        fullDataList = moduleData.data
        displayShowCount = moduleData.showCount
        // Every rebind starts again at the first slice, whatever batch was showing before.
        currentBatchIndex = 0
        
        // 处理换一批逻辑
        if (displayShowCount > 0 && fullDataList.isNotEmpty()) {
            // 显示换一批按钮
            refreshButton?.visibility = View.VISIBLE
            // Assigning a new listener replaces any earlier one, so repeated binds do not stack
            // increments per tap.
            refreshButton?.setOnClickListener {
                currentBatchIndex++
                updateGridWithBatch()
            }
            // 初始显示第一批
            updateGridWithBatch()
        } else {
            // 隐藏换一批按钮
            refreshButton?.visibility = View.GONE
            // 显示全部数据
            currentData = fullDataList
            // With an empty list and no batching, setupGrid is skipped and the RecyclerView keeps
            // whichever adapter it already had.
            if (currentData.isNotEmpty()) {
                setupGrid()
            }
        }
    }
    
    override fun getModuleType(): String {
        // Fixed type key for this module kind.
        return "1行3列半"
    }
    
    /**
     * Gives the title a grey bar, hides the refresh button and shows six grey placeholder cells.
     * The real adapter comes back only when bindData runs and reaches setupGrid.
     */
    override fun showSkeleton() {
        var colorPrimary: Int
        var colorSecondary: Int
        
        try {
            val themeManager = ThemeManager.getInstance(context)
            if (themeManager.isDayMode) {
                // Light greys by day, dark greys by night. The catch uses the night pair.
                colorPrimary = 0xFFE8E8E8.toInt()
                colorSecondary = 0xFFD8D8D8.toInt()
            } else {
                colorPrimary = 0xFF2A2A2A.toInt()
                colorSecondary = 0xFF333333.toInt()
            }
        } catch (e: Exception) {
            // 如果 ThemeManager 初始化失败，使用默认深色
            colorPrimary = 0xFF2A2A2A.toInt()
            colorSecondary = 0xFF333333.toInt()
        }
        
        val density = context.resources.displayMetrics.density
        
        // 标题显示为骨架屏（宽80dp，高20dp）
        titleView?.text = ""
        titleView?.background = GradientDrawable().apply {
            setColor(colorPrimary)
            cornerRadius = 4 * density
        }
        (titleView?.layoutParams as? android.widget.LinearLayout.LayoutParams)?.apply {
            width = (80 * density).toInt()
            weight = 0f
            height = (20 * density).toInt()
        }
        // Assigning the params back, even as the same object, makes the view request a new layout,
        // so the in-place size change takes effect.
        titleView?.layoutParams = titleView?.layoutParams as? android.widget.LinearLayout.LayoutParams
        
        // 换一批按钮隐藏
        refreshButton?.visibility = View.GONE
        
        // Six cells fill two complete rows at the grid's span count of 3.
        val itemCount = 6
        // Holds no data; each cell captures the chosen colours and density at creation, so
        // onBindViewHolder has nothing to do.
        val adapter = object : RecyclerView.Adapter<SkeletonViewHolder>() {
            override fun getItemCount() = itemCount
            
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkeletonViewHolder {
                val container = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                
                // 图片骨架屏（高130dp）
                val imageView = View(parent.context).apply {
                    // The cover placeholder is 130dp tall and matches the parent's width. The two
                    // bars below it use fixed widths of 70dp and 45dp.
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (130 * density).toInt()
                    )
                    background = GradientDrawable().apply {
                        setColor(colorPrimary)
                        cornerRadius = 6 * density
                    }
                }
                container.addView(imageView)
                
                // 作者骨架屏（宽70dp，高12dp）
                val authorView = View(parent.context).apply {
                    val params = LinearLayout.LayoutParams(
                        (70 * density).toInt(),
                        (12 * density).toInt()
                    )
                    params.topMargin = (6 * density).toInt()
                    layoutParams = params
                    background = GradientDrawable().apply {
                        setColor(colorSecondary)
                        cornerRadius = 3 * density
                    }
                }
                container.addView(authorView)
                
                // 副标题骨架屏（宽45dp，高10dp）
                val subtitleView = View(parent.context).apply {
                    val params = LinearLayout.LayoutParams(
                        (45 * density).toInt(),
                        (10 * density).toInt()
                    )
                    params.topMargin = (4 * density).toInt()
                    layoutParams = params
                    background = GradientDrawable().apply {
                        setColor(colorPrimary)
                        cornerRadius = 3 * density
                    }
                }
                container.addView(subtitleView)
                
                return SkeletonViewHolder(container)
            }
            
            override fun onBindViewHolder(holder: SkeletonViewHolder, position: Int) {
                // 骨架屏不需要绑定数据
            }
        }
        
        // Replaces any real grid adapter currently attached.
        recyclerView?.adapter = adapter
    }
    
    override fun setOnItemClickListener(onItemClickListener: BaseModuleView.OnItemClickListener?) {
        // Stored only; grid taps go through the lambda built in setupGrid instead.
        this.onItemClickListener = onItemClickListener
    }

    override fun updateTitle(title: String) {
        // Changes only the text, so it does not clear a skeleton background left by showSkeleton.
        titleView?.text = title
    }
    
    private fun setupGrid() {
        // The position argument is ignored; the tap passes the tapped item and its orientation
        // flag to VideoPlayerDetailActivity.start.
        val onItemClick: (Int, MangaItem) -> Unit = { position, manga ->
            // 使用 VideoPlayerDetailActivity
            VideoPlayerDetailActivity.start(
                context,
                manga,
                manga.orientation // 横竖屏标志
            )
        }
        
        // The adapter keeps a reference to currentData as it is now, so a later slice needs
        // another call here to appear.
        gridAdapter = GridAdapter(
            mangaList = currentData,
            onItemClick = onItemClick
        )
        recyclerView?.adapter = gridAdapter
    }
    
    /**
     * 更新网格数据（分批显示）
     */
    private fun updateGridWithBatch() {
        // Reached only through bindData's batching branch and the button, both of which require a
        // positive displayShowCount.
        if (fullDataList.isEmpty()) return
        
        // 计算总批次数
        val totalBatches = Math.ceil(fullDataList.size.toDouble() / displayShowCount).toInt()
        if (totalBatches == 0) return
        
        // 计算当前批次的起始和结束位置
        val startIndex = (currentBatchIndex % totalBatches) * displayShowCount
        // Clamping to size keeps the last, shorter batch within the list's bounds.
        val endIndex = Math.min(startIndex + displayShowCount, fullDataList.size)
        
        // 获取当前批次的数据
        currentData = fullDataList.subList(startIndex, endIndex)
        
        // 重新设置网格
        setupGrid()
    }
    
        /**
         * 3列网格适配器
         */
    inner class GridAdapter(
        private val mangaList: List<MangaItem>,
        private val onItemClick: (Int, MangaItem) -> Unit
    ) : RecyclerView.Adapter<GridAdapter.MangaViewHolder>() {
            
            /**
             * Each cell is a vertical LinearLayout containing a fixed-size FrameLayout and a
             * single-line title below it. The FrameLayout holds the cover, a score badge at the
             * top-left and a status tag at the bottom-right.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MangaViewHolder {
                val view = LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // 设置内部 padding（不设置左右边距）
                    setPadding(0, 8, 0, 8)
                }
                
                // The cell width comes from the full screen width, not from the RecyclerView's
                // measured width.
                val density = context.resources.displayMetrics.density
                // 屏幕宽度减去 4 个 9dp 边距和 2 个 6dp 间距后三等分
                val itemWidth = (parent.context.resources.displayMetrics.widthPixels 
                    - (9 * density).toInt() * 4 - (6 * density).toInt() * 2) / 3
                // Integer division comes first: at 1080px wide and density 3, the width is (1080 -
                // 27*4 - 18*2) / 3 = 312, and the height is 312 / 3 * 4 = 416.
                val itemHeight = itemWidth / 3 * 4
                
                val mangaContainer = FrameLayout(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        itemWidth, // 固定宽度
                        itemHeight // 固定高度
                    ).apply {
                        // Centres the fixed-width frame inside its span cell.
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
                
                 // 宽高比3:4
                 val imageView = ShapeableImageView(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Center-crop fills the 3:4 frame, and the translucent background stays
                    // visible until a cover is drawn.
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setBackgroundColor(0x80FFFFFF.toInt())
                    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(context.resources.displayMetrics.density * 4f)
                        .build()
                }
                mangaContainer.addView(imageView)
                
                // 评分TextView（左上角）
                val scoreView = TextView(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.TOP or Gravity.START
                        // Sizes in dp (the former 20/20/8/20 px on a 3x screen), so the badge keeps
                        // its proportion to the cell on every screen density.
                        setMargins((7 * density).toInt(), (7 * density).toInt(), (3 * density).toInt(), (7 * density).toInt()) // 左侧7dp, 顶部7dp, 右侧3dp, 底部7dp
                    }
                    textSize = 10f
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    // Text and background colours are fixed and do not follow the day or night
                    // theme, unlike the title below.
                    setTextColor(0xFFF0E239.toInt())
                    setPadding((8 * density).toInt(), density.toInt(), (8 * density).toInt(), density.toInt())
                    background = GradientDrawable().apply {
                        setColor(0x80000000.toInt()) // 50% 透明度黑色背景
                        cornerRadius = 50f
                    }
                }
                mangaContainer.addView(scoreView)
                
                // 状态标签 - "连载中"或者"全XX集"（右下角）
                val statusTag = TextView(parent.context).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // Pinned to the bottom-end corner, so the tag grows leftward as its text
                        // gets longer.
                        gravity = Gravity.BOTTOM or Gravity.END
                        // The 12dp start margin limits how wide this wrap-content tag can grow
                        // inside the cell, so long text is ellipsized rather than running to the
                        // left edge.
                        setMargins((12 * density).toInt(), 0, (7 * density).toInt(), (8 * density).toInt()) // 距离右侧7dp，底部8dp
                    }
                    textSize = 10f
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    setTextColor(0xFFD9D9D9.toInt())
                    setPadding((3 * density).toInt(), density.toInt(), (3 * density).toInt(), density.toInt())
                    setTypeface(null, Typeface.BOLD)
                    background = GradientDrawable().apply {
                        setColor(0xCC121212.toInt()) // 80% 不透明度背景
                        cornerRadius = 8f // 8px圆角
                    }
                }
                mangaContainer.addView(statusTag)
                view.addView(mangaContainer)
                
                // 漫画标题TextView（不设置左右边距，由精确宽度控制）
                val titleView = TextView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = 16
                        bottomMargin = (5 * context.resources.displayMetrics.density).toInt()
                        leftMargin = 0 // 不设置左边距
                    }
                    textSize = 14f
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    // Uses the same theme rule as the module title: a PlayerSettings colour by day
                    // and white otherwise, with white on any exception.
                    try {
                        val themeManager = ThemeManager.getInstance(context)
                        if (themeManager.isDayMode) {
                            setTextColor(Color.parseColor(PlayerSettings.getTextModule(context)))
                        } else {
                            setTextColor(parent.context.getColor(android.R.color.white))
                        }
                    } catch (e: Exception) {
                        // 如果 ThemeManager 初始化失败，使用默认白色
                        setTextColor(parent.context.getColor(android.R.color.white))
                    }
                    setTypeface(null, Typeface.BOLD)
                    gravity = Gravity.START // 左对齐
                }
                view.addView(titleView)
                
                // The argument order follows MangaViewHolder's constructor, so statusTag becomes
                // the holder's authorView; reordering the arguments would send text to the wrong
                // widget.
                return MangaViewHolder(view, imageView, titleView, statusTag, scoreView)
            }
            
            override fun onBindViewHolder(holder: MangaViewHolder, position: Int) {
                val manga = mangaList[position]
                // Every field is rewritten on each bind, so a recycled cell shows nothing left
                // over from its previous item.
                holder.bind(manga, onItemClick)
            }
            
            /**
             * Equals the size of the current slice, not the full list.
             */
            override fun getItemCount() = mangaList.size
            
            /**
             * Keeps direct references to the child views built in onCreateViewHolder, so binding
             * needs no view lookups.
             */
            inner class MangaViewHolder(
                itemView: View,
                private val imageView: ShapeableImageView,
                private val titleView: TextView,
                private val authorView: TextView,
                private val scoreView: TextView
            ) : RecyclerView.ViewHolder(itemView) {
                
                /**
                 * A null manhuaming falls back to "未知标题".
                 */
                fun bind(manga: MangaItem, onItemClick: (Int, MangaItem) -> Unit) {
                    // 标题（截断，单行）
                    titleView.text = manga.manhuaming ?: "未知标题"
                    // 根据 manga.score 字段显示评分
                    scoreView.text = "${manga.score}分"
                    // 集数情况
                    if ("电视剧" == manga.fenlei || "动漫" == manga.fenlei) {
                        // 根据 isend 判断是否完结，完结时显示"全X集"，否则显示连载描述
                        if (manga.isend == 1) {
                            // 已完结: 显示"全X集"
                            authorView.text = "全${manga.total}集"
                        } else {
                            // 未完结: 显示连载描述
                            authorView.text = manga.serialDesc ?: ""
                        }

                    } else if ("电影" == manga.fenlei) {
                        // 电影不显示集数
                        authorView.text = ""

                    } else if ("综艺" == manga.fenlei) {
                        // 综艺显示期数
                        authorView.text = manga.serialDesc ?: ""
                    } else {
                        // 标签
                        authorView.text = manga.serialDesc ?: ""
                    }
                    // Hides the tag when its text is empty, so a blank dark label is not drawn
                    // over the cover.
                    if (android.text.TextUtils.isEmpty(authorView.text)) {
                        authorView.visibility = View.GONE
                    } else {
                        authorView.visibility = View.VISIBLE
                    }
                    // 封面图片
                    SpinnerDrawable.showPlaceholder(imageView)
                    // A null cover URL is passed to the loader as an empty string.
                    val imageUrl = manga.fengmiantu ?: ""
                    val imageLoader = ImageLoader.getLoader(itemView.context)
                    imageLoader.loadImage(imageUrl, imageView, null)
                    
                    // 点击事件
                    itemView.setOnClickListener {
                        // The listener is set again on every bind, so it always captures this
                        // cell's current item.
                        onItemClick(adapterPosition, manga)
                    }
                }
            }
        }
        
        /**
         * 网格间距装饰器（水平间距）
         */
        inner class GridSpacingDecoration(
            private val spanCount: Int,
            private val spacing: Int,
            private val includeEdge: Boolean
        ) : RecyclerView.ItemDecoration() {
            
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // Assumes every item spans exactly one column, which holds here because no span
                // size lookup is set.
                val column = position % spanCount // 当前列（0,1,2）
                
                // 统一的水平间距（中间间距）
                val unifiedSpacing = spacing
                
                if (includeEdge) {
                    // 包含边缘间距
                    outRect.left = unifiedSpacing - column * unifiedSpacing / spanCount
                    outRect.right = (column + 1) * unifiedSpacing / spanCount
                    outRect.top = 0
                    outRect.bottom = 0
                } else {
                    // 不包含边缘间距
                    outRect.left = column * unifiedSpacing / spanCount
                    outRect.right = unifiedSpacing - (column + 1) * unifiedSpacing / spanCount
                    outRect.top = 0
                    outRect.bottom = 0
                }
            }
        }

    /**
     * 骨架屏 ViewHolder
     */
    class SkeletonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    
}
