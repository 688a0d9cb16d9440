/*
 * Builds a home-screen carousel: createView stacks a ViewPager2 and a row of indicator dots inside
 * a nested-scroll host, then hands the module data to bindData. bindData wraps each manga as a
 * carousel item, puts at most one ad slot first when the ad settings allow it, and then installs
 * the adapter, the dots, the page callback and the auto-scroll timer, and asks for a native ad to
 * be preloaded. The adapter reports a fixed virtual page count and reduces every page position
 * modulo the real item count, so swiping looks endless. Auto-scroll runs on a main-looper Handler
 * and waits longer while the ad page is showing. After the first user drag it stays off until the
 * next bindData, and cleanup stops the timer and detaches the callback and adapter.
 */
package com.belmenia.app.ui.module

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.network.PlayerSettings
import app.store.ImageLoader
import com.anythink.nativead.api.ATNativeAdView
import com.google.android.material.imageview.ShapeableImageView
import com.belmenia.app.AdManager
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.ModuleData
import com.belmenia.app.ui.widget.NestedScrollableHost
import com.belmenia.app.utils.ThemeManager

// 轮播图模块视图
// 轮播图模块视图 - 负责显示漫画轮播区域
// 主要功能：
// 1. 自动/手动循环展示漫画封面
// 2. 支持广告位展示（原生广告）
// 3. 处理点击事件跳转到视频播放页面
class CarouselModuleView(context: Context) : BaseModuleView(context) {
    companion object {
        private const val TAG = "CarouselModuleView"
        /**
         * Delays in milliseconds between automatic page advances; startAutoScroll uses the longer
         * AUTO_AD while the current page is the ad slot and this one otherwise.
         */
        private const val AUTO_SCROLL_DELAY = 5000L
        private const val AUTO_AD = 15000L
    }

    private var viewPager: ViewPager2? = null // 视图分页组件
    private var indicatorContainer: LinearLayout? = null // 轮播图指示器容器
    /**
     * Bound to the main looper, so the posted runnables run on the UI thread and may touch the
     * ViewPager2 directly; cleanup clears every message queued on it.
     */
    private val autoScrollHandler = Handler(Looper.getMainLooper()) // 自动轮播处理器
    /**
     * Holds the pending runnable, if any; every start in this class follows a stop that removes
     * and nulls it, so at most one advance is tracked at a time.
     */
    private var autoScrollRunnable: Runnable? = null
    private var carouselAdapter: CarouselAdapter? = null
    /**
     * The raw manga list from the last bindData; auto-scroll checks its size rather than
     * carouselItems, so one manga plus an ad slot does not auto-scroll.
     */
    private var currentData: List<MangaItem> = emptyList()
    /**
     * What the pager actually shows: each manga wrapped as a VideoItem, with a single AdItem in
     * front when allowed; the dot count and all modulo mapping use this list's size.
     */
    private var carouselItems: List<CarouselItem> = emptyList()
    private var nativeAdView: ATNativeAdView? = null
    /**
     * Cleared by the first drag and by cleanup, and set back to true only in bindData, so once the
     * user swipes, auto-scroll stays off for the rest of that binding.
     */
    private var isAutoScrollEnabled = true
    /**
     * True from the start of a drag until the pager is idle again; onPageSelected checks it so
     * that page changes made by the user do not re-arm the timer.
     */
    private var isUserScrolling = false
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Kept so that bindData and cleanup can unregister it; otherwise each rebind would add another
     * callback to the same ViewPager2.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun getModuleType(): String {
        return "轮播图"
    }

    override fun createView(moduleData: ModuleData, parent: ViewGroup?): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins are dp values multiplied by the screen density and truncated; for
                // example, 9 dp at density 2.75 gives 24.75, stored as 24 px.
                bottomMargin = (context.resources.displayMetrics.density * 5).toInt()
                leftMargin = (context.resources.displayMetrics.density * 9).toInt()
                rightMargin = (9 * context.resources.displayMetrics.density).toInt()
                topMargin = (5 * context.resources.displayMetrics.density).toInt()
            }
            setPadding(0, 0, 0, 0)
        }

        // 创建嵌套滚动主机
        val scrollHost = NestedScrollableHost(context).apply {
            // Zero dp, so all four margins of the host come out as 0 px; a different paddingDp
            // would pass through the density conversion into every margin.
            val paddingDp = 0
            val paddingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                paddingDp.toFloat(),
                context.resources.displayMetrics
            ).toInt()

            // 高度设为屏幕高度的1/4再减去40像素
            val screenHeight = context.resources.displayMetrics.heightPixels
            // For example, a 2400 px tall screen gives 2400 / 4 - 40 = 560 px, and the pager fills
            // this height.
            val height = screenHeight / 4 - 40

            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            ).apply {
                val margin = paddingPx
                setMargins(margin, margin, margin, margin)
            }
        }

        // 初始化 ViewPager2
        viewPager = ViewPager2(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Sets scale 1 on every page as it scrolls; the page's position and other properties
            // are left alone.
            setPageTransformer { page, position ->
                // 保持页面不缩放
                page.scaleX = 1f
                page.scaleY = 1f
            }
        }
        // The pager and the indicator row are both children of the host, and the row is added
        // second so that it is drawn above the pages.
        scrollHost.addView(viewPager)

        // 创建指示器容器
        indicatorContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            // 16 dp converted to px, used as the gap between the dots and the bottom edge of the
            // pager area.
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                context.resources.displayMetrics
            ).toInt()
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                setMargins(0, 0, 0, margin)
            }
        }
        scrollHost.addView(indicatorContainer)

        container.addView(scrollHost)

        // Binding runs at once, so the returned view already shows data; bindData works from the
        // fields set above and does not read the view it is passed.
        bindData(container, moduleData)
        return container
    }

    /**
     * May be called again with new data: it first stops the timer, drops the old page callback and
     * resets both scroll flags, so nothing from the previous binding fires against the new list.
     */
    override fun bindData(view: View, moduleData: ModuleData) {
        // 清理旧状态
        stopAutoScroll()
        pageChangeCallback?.let {
            viewPager?.unregisterOnPageChangeCallback(it)
        }
        pageChangeCallback = null
        isAutoScrollEnabled = true
        isUserScrolling = false

        // 恢复轮播控件样式
        viewPager?.background = null

        // When this list is empty, carouselItems is empty too and none of the adapter, indicator,
        // timer or ad setup below runs.
        currentData = moduleData.data

        // 构建轮播数据：可选的广告项加上全部漫画项
        carouselItems = if (currentData.isNotEmpty()) {
            buildList {
                // 轮播广告
                val nativeAd = PlayerSettings.getNativeAd(context)
                // A nativeAd setting of 0 leaves out the ad slot; any other value lets the channel
                // and version checks below decide.
                if (nativeAd != 0) {
                    // The setting is split on commas and each entry trimmed, so "a, fenxiang"
                    // becomes [a, fenxiang]; the match below compares whole entries, not
                    // substrings.
                    val freeList = PlayerSettings.getAdFreeChannel(context)
                        .split(",").map { it.trim() }

                    if (freeList.contains("fenxiang")) {
                        // The version list is read only for the fenxiang channel, and the ad slot
                        // is dropped only when that list contains 2.4.0 exactly.
                        val freeVer = PlayerSettings.getAdFreeVersion(context)
                            .split(",").map { it.trim() }
                        // 版本不在免广列表 → 显示广告
                        if (!freeVer.contains("2.4.0")) {
                            // When added, the ad slot always sits at index 0, ahead of every manga
                            // item.
                            add(CarouselItem.AdItem)
                        }
                    } else {
                        add(CarouselItem.AdItem)
                    }
                }
                // The manga keep their incoming order after the optional ad slot.
                currentData.forEach { add(CarouselItem.VideoItem(it)) }
            }
        } else {
            emptyList()
        }


        // 初始化轮播适配器
        if (carouselItems.isNotEmpty()) {
            // 首次显示时，显示第一张图片
            setupCarousel()
            // Must run after setupCarousel, because it reads the pager's current page to light the
            // matching dot.
            setupIndicators()

            // 启动自动轮播
            startAutoScroll()

            // 预加载原生广告
            loadNativeAd()
        }
    }

    /**
     * Loading placeholder: a rounded grey pager background, no adapter, and three fixed dots with
     * the first one highlighted; bindData later clears the background and installs a real adapter.
     */
    override fun showSkeleton() {
        // If the theme lookup throws, the placeholder falls back to the night colour.
        val isDayMode = try {
            ThemeManager.getInstance(context).isDayMode
        } catch (e: Exception) {
            false
        }
        val loadingBackgroundColor = if (isDayMode)
            0xFFE8E8E8.toInt()
        else
            0xFF2A2A2A.toInt()
        // Corner radius of 8 dp, converted to px.
        val cornerRadius = 8f * context.resources.displayMetrics.density

        viewPager?.let {
            val drawable = android.graphics.drawable.GradientDrawable().apply {
                setColor(loadingBackgroundColor)
                setCornerRadius(cornerRadius)
            }
            it.background = drawable
            // Removing the adapter empties the pager, so only the placeholder background shows.
            it.adapter = null
        }

        indicatorContainer?.let { container ->
            container.removeAllViews()
            for (i in 0 until 3) {
                val indicator = View(context).apply {
                    // Sizes and margins here are raw pixels, not dp, and match the real dots built
                    // in setupIndicators.
                    layoutParams = LinearLayout.LayoutParams(20, 20).apply {
                        setMargins(8, 0, 8, 0)
                    }
                    // Only the first dot gets the more opaque colour, like a selected first page.
                    val indColor = if (i == 0)
                        0x80FFFFFF.toInt()
                    else
                        0x4DFFFFFF.toInt()
                    val drawable = android.graphics.drawable.GradientDrawable().apply {
                        setColor(indColor)
                        setCornerRadius(10f)
                    }
                    background = drawable
                }
                container.addView(indicator)
            }
        }
    }

    private fun setupCarousel() {
        // Builds a new adapter over the current carouselItems; tapping a manga page opens the
        // video detail screen with that item and its orientation, and taps on the ad slot do
        // nothing here.
        val adapter = CarouselAdapter(carouselItems) { position, item ->
            when (item) {
                is CarouselItem.VideoItem -> {
                    VideoPlayerDetailActivity.start(
                        context,
                        item.mangaItem,
                        item.mangaItem.orientation
                    )
                }
                is CarouselItem.AdItem -> {

                }
            }
        }
        carouselAdapter = adapter
        viewPager?.adapter = adapter

        // 默认从第一项开始
        if (carouselItems.isNotEmpty()) {
            // Jumps without animation to a page in the middle of the virtual range that maps to
            // carouselItems[0], so the user can swipe backwards as well as forwards.
            val startPosition = carouselAdapter!!.getStartPosition()
            viewPager?.setCurrentItem(startPosition, false)
        }

        // 设置页面变化回调
        val callback = object : ViewPager2.OnPageChangeCallback() {
            // Dragging marks the scroll as the user's and turns auto-scroll off, and idle clears
            // the flag again; the settling state is ignored.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        isUserScrolling = true
                        onUserInteractionStart()
                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // 用户结束滑动
                        isUserScrolling = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 更新指示器
                val actualPosition = position % carouselItems.size
                // Virtual pages map back to real indexes; for example, page 5001 with 3 items
                // lights dot 5001 % 3 = 0.
                updateIndicators(actualPosition)

                // 非用户滑动引起的切换后重新计时自动轮播
                if (isAutoScrollEnabled && !isUserScrolling) {
                    // A page change that the user did not drag restarts the countdown, so each
                    // page gets a full delay from the moment it is selected.
                    restartAutoScroll()
                }
            }
        }

        // Registered after the initial setCurrentItem, so that jump does not reach this callback.
        viewPager?.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    /**
     * Builds one dot per carousel item, the ad slot included: each is 20 px square with 8 px side
     * margins and uses the platform's unchecked radio drawable.
     */
    private fun setupIndicators() {
        indicatorContainer?.let { container ->
            container.removeAllViews()

            if (carouselItems.isNotEmpty()) {
                for (i in carouselItems.indices) {
                    val indicator = View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(20, 20).apply {
                            setMargins(8, 0, 8, 0)
                        }
                        setBackgroundResource(android.R.drawable.radiobutton_off_background)
                    }
                    container.addView(indicator)
                }

                // 初始状态指示器
                val currentIndex = if (viewPager != null && carouselItems.isNotEmpty()) {
                    // Reads the pager's current virtual page, so the start position must already
                    // be set by setupCarousel.
                    viewPager!!.currentItem % carouselItems.size
                } else {
                    0
                }
                updateIndicators(currentIndex)
            }
        }
    }

    /**
     * Lights only the dot whose index equals the real position and resets all the others; a
     * position outside the dot range leaves every dot off.
     */
    private fun updateIndicators(position: Int) {
        indicatorContainer?.let { container ->
            for (i in 0 until container.childCount) {
                val indicator = container.getChildAt(i)
                if (i == position) {
                    indicator.setBackgroundResource(android.R.drawable.radiobutton_on_background)
                } else {
                    indicator.setBackgroundResource(android.R.drawable.radiobutton_off_background)
                }
            }
        }
    }

    /**
     * True when the visible page maps to the ad slot; false when there is no pager or no item,
     * which selects the shorter delay.
     */
    private fun isCurrentItemAd(): Boolean {
        val pager = viewPager ?: return false
        if (carouselItems.isEmpty()) return false
        val realPosition = pager.currentItem % carouselItems.size
        return carouselItems[realPosition] is CarouselItem.AdItem
    }

    private fun startAutoScroll() {
        // Needs at least two manga and auto-scroll still enabled; otherwise nothing is posted.
        if (currentData.size <= 1 || !isAutoScrollEnabled) {
            return
        }

        // Each tick smooth-scrolls one virtual page forward; starting near page 5000 of 10000
        // leaves about 5000 forward ticks before the end of the range.
        autoScrollRunnable = object : Runnable {
            override fun run() {
                // After the advance, restartAutoScroll swaps this runnable for a fresh one timed
                // by the page now current; onPageSelected may also restart, and since each restart
                // removes the pending runnable first, only the latest stays queued.
                viewPager?.let { vp ->
                    vp.setCurrentItem(vp.currentItem + 1, true)
                    // 递归调用，每次根据当前位置决定下次延迟
                    restartAutoScroll()
                }
            }
        }
        // Ad pages wait 15 s and other pages 5 s.
        val delay = if (isCurrentItemAd()) {
            AUTO_AD
        } else {
            AUTO_SCROLL_DELAY
        }
        autoScrollHandler.postDelayed(autoScrollRunnable!!, delay)
    }

    /**
     * Cancels only the tracked runnable on this handler; the delayed ad retries posted on views
     * are not affected.
     */
    private fun stopAutoScroll() {
        autoScrollRunnable?.let {
            autoScrollHandler.removeCallbacks(it)
        }
        autoScrollRunnable = null
    }

    /**
     * 预加载原生广告
     */
    private fun loadNativeAd() {
        // The ad is sized to the full screen width and three quarters of it in height, so 1080 px
        // gives 810 px; any exception from the ad manager is swallowed so that binding still
        // completes.
        try {
            val screenWidth = context.resources.displayMetrics.widthPixels
            val adWidth = screenWidth
            val adHeight = adWidth * 3 / 4
            AdManager.getInstance().loadNativeRequest(context, adWidth, adHeight)
        } catch (_: Exception) { }
    }

    /**
     * 用户开始交互时调用：关闭自动轮播
     * 直到下次绑定数据时才重新开启
     */
    private fun onUserInteractionStart() {
        // The flag keeps later page selections and ticks from re-arming the timer; stopAutoScroll
        // alone would be undone by the next page selection.
        isAutoScrollEnabled = false
        stopAutoScroll()
    }

    /**
     * 重新启动自动轮播（在页面切换后调用）
     */
    private fun restartAutoScroll() {
        // Stops before starting, so the previous pending runnable is removed and never runs
        // alongside the new one.
        stopAutoScroll()
        startAutoScroll()
    }

    override fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Teardown: stops the timer, clears the handler's queue, detaches the callback and the
     * adapter, and leaves auto-scroll disabled until bindData runs again.
     */
    override fun cleanup() {
        stopAutoScroll()
        // Drops every message still queued on this handler, not just the tracked runnable.
        autoScrollHandler.removeCallbacksAndMessages(null)
        pageChangeCallback?.let { viewPager?.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = null
        viewPager?.adapter = null
        carouselAdapter = null
        isAutoScrollEnabled = false
        nativeAdView = null
    }

    /**
     * 轮播控件列表适配器
     * 通过大量条目循环展示轮播项
     */
    class CarouselAdapter(
        private val carouselItems: List<CarouselItem>,
        private val onItemClick: (position: Int, item: CarouselItem) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            private const val VIEW_TYPE_VIDEO = 0
            private const val VIEW_TYPE_AD = 1
        }

        /**
         * A fixed virtual count of 10000 pages makes the list look endless; positions are reduced
         * modulo the real size wherever an item is looked up.
         */
        override fun getItemCount(): Int {
            // 无轮播项时不启动循环轮播
            return if (carouselItems.isEmpty()) 0 else 10000
        }

        /**
         * 起始位置放在条目总数中间附近，
         * 并且是 carouselItems.size 的倍数。
         */
        fun getStartPosition(): Int {
            if (carouselItems.isEmpty()) return 0
            val desired = 5000
            // Rounds down to a multiple of the item count so that the first page shown is item 0:
            // with 3 items, 5000 - 5000 % 3 = 4998, and 4998 % 3 = 0.
            return desired - (desired % carouselItems.size)
        }

        override fun getItemViewType(position: Int): Int {
            if (carouselItems.isEmpty()) return VIEW_TYPE_VIDEO
            // The view type follows the real item, so ad pages and image pages are recycled
            // separately.
            val realPosition = position % carouselItems.size
            return when (carouselItems[realPosition]) {
                is CarouselItem.VideoItem -> VIEW_TYPE_VIDEO
                is CarouselItem.AdItem -> VIEW_TYPE_AD
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_TYPE_VIDEO -> {
                    // An image page is a bare ShapeableImageView filling the page, with 4 dp
                    // rounded corners; ImageViewHolder casts itemView back to this type.
                    val imageView = ShapeableImageView(parent.context).apply {
                        id = android.R.id.icon
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setPadding(0, 0, 0, 0)
                        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                            .setAllCornerSizes(4f * parent.context.resources.displayMetrics.density)
                            .build()
                    }
                    ImageViewHolder(imageView)
                }
                VIEW_TYPE_AD -> {
                    // An ad page wraps the native ad view in a rounded light-grey container with
                    // small pixel padding; the background set below replaces the plain colour set
                    // just before it.
                    val container = FrameLayout(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        setBackgroundColor(0xFFE4E4E4.toInt())
                        setPadding(4, 0, 4, 4)
                        val cr = 4f * parent.context.resources.displayMetrics.density
                        background = android.graphics.drawable.GradientDrawable().apply {
                            setColor(0xFFE4E4E4.toInt())
                            cornerRadius = cr
                        }
                    }
                    // Each ad holder owns its own native ad view, which AdViewHolder fills when it
                    // is bound.
                    val nativeAdView = ATNativeAdView(parent.context).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                    container.addView(nativeAdView)
                    AdViewHolder(container, nativeAdView)
                }
                else -> throw IllegalArgumentException("Unknown view type: $viewType")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Returns early when there are no items, so the modulo below never divides by zero.
            if (carouselItems.isEmpty()) return
            val realPosition = position % carouselItems.size
            val item = carouselItems[realPosition]

            when (holder) {
                is ImageViewHolder -> {
                    if (item is CarouselItem.VideoItem) {
                        // The holder's pos argument is ignored: the click gets the real position
                        // computed here and a new VideoItem wrapping the same manga.
                        holder.bind(item.mangaItem, realPosition) { pos, manga ->
                            onItemClick.invoke(realPosition, CarouselItem.VideoItem(manga))
                        }
                    }
                }
                is AdViewHolder -> {
                    if (item is CarouselItem.AdItem) {
                        holder.bindAd(realPosition) {
                            onItemClick.invoke(realPosition, CarouselItem.AdItem)
                        }
                    }
                }
            }
        }

        /**
         * Binds one manga cover on every bind, because holders are recycled: it shows a loading
         * spinner, picks the image URL, starts the load and sets the click listener.
         */
        class ImageViewHolder(
            itemView: View
        ) : RecyclerView.ViewHolder(itemView) {
            private val imageView: ShapeableImageView = itemView as ShapeableImageView

            fun bind(mangaItem: MangaItem, position: Int, onItemClick: (Int, MangaItem) -> Unit) {
                SpinnerDrawable.showLoading(imageView)

                // 确定完整图片URL：
                // 1. 优先使用大恒图URL（如果存在）
                // 2. 如果大恒图不存在，使用封面图URL
                val baseUrl = PlayerSettings.getCoverImageUrl(itemView.context)
                // Built before the check below but used only when dahengtu is non-empty; otherwise
                // fengmiantu is used as given, without the base URL.
                val dahengtuUrl = baseUrl + mangaItem.dahengtu

                val finalUrl = if (!mangaItem.dahengtu.isNullOrEmpty()) {
                    dahengtuUrl
                } else {
                    mangaItem.fengmiantu ?: ""
                }

                val imageLoader = ImageLoader.getInstance(itemView.context)
                imageLoader.loadImage(
                    finalUrl,
                    imageView,
                    placeholderResId = null
                )

                // Set again on each bind, so a recycled view always reports its current manga.
                itemView.setOnClickListener {
                    onItemClick.invoke(position, mangaItem)
                }
            }
        }

        /**
         * 轮播广告 ViewHolder
         * 广告加载流程：
         * 1. 广告未初始化时检查 AdFreeChannel + AdFreeVersion，免广用户不加载广告，否则初始化后重试
         * 2. 原生广告已就绪时直接调用 showNative，否则先请求广告
         * 3. 广告显示失败时重试，超过最大次数后隐藏广告视图
         */
        class AdViewHolder(
            container: View,
            private val nativeAdView: ATNativeAdView
        ) : RecyclerView.ViewHolder(container) {

            /**
             * Counts failed show attempts since the last bindAd, which resets it so that a
             * recycled holder starts fresh.
             */
            private var retryCount = 0
            private val maxRetries = 3

            /**
             * 绑定广告数据并设置点击监听
             */
            fun bindAd(position: Int, onItemClick: () -> Unit) {
                // A holder that was hidden after using up its retries becomes visible again when
                // it is rebound.
                retryCount = 0
                nativeAdView.visibility = View.VISIBLE
                loadAd(onItemClick)

                // 设置点击监听
                nativeAdView.setOnClickListener {
                    onItemClick.invoke()
                }
            }

            /**
             * 重试逻辑：失败后延迟重试，超过最大次数则隐藏
             */
            private fun retryOrHide(onItemClick: () -> Unit) {
                // The wait grows with each failure: the first retry waits 1 s, the second 2 s, and
                // the third failure hides the view instead of retrying.
                retryCount++
                if (retryCount < maxRetries) {
                    nativeAdView.postDelayed({ loadAd(onItemClick) }, retryCount * 1000L)
                } else {
                    // 超过最大重试次数，隐藏广告视图
                    nativeAdView.visibility = View.GONE
                }
            }

            /**
             * 请求并显示广告
             */
            private fun requestAd(onItemClick: () -> Unit) {
                // 请求广告加载
                val screenWidth = itemView.context.resources.displayMetrics.widthPixels
                // Same sizing as loadNativeAd: full screen width by three quarters of it.
                val adWidth = screenWidth
                val adHeight = adWidth * 3 / 4
                AdManager.getInstance().loadNativeRequest(itemView.context, adWidth, adHeight)

                // 检查广告是否加载完成，如果已加载则直接显示
                nativeAdView.postDelayed({
                    // Checked once, 2 s after the request; an ad that is not ready counts as a
                    // failure and goes through retryOrHide, which calls loadAd again and so may
                    // request again.
                    val adManagerInstance = AdManager.getInstance()
                    if (adManagerInstance.isNativeReady()) {
                        val success = adManagerInstance.showNative(nativeAdView, "carousel_native_ad")
                        if (success) {
                            showAd()
                        } else {
                            // 显示失败，重试或隐藏
                            retryOrHide(onItemClick)
                        }
                    } else {
                        // 原生广告尚未加载完成，重试或隐藏
                        retryOrHide(onItemClick)
                    }
                }, 2000)
            }

            /**
             * 广告显示成功后刷新原生广告
             */
            private fun showAd() {
                val screenWidth = itemView.context.resources.displayMetrics.widthPixels
                val adWidth = screenWidth
                val adHeight = adWidth * 3 / 4
                // Called only after a successful show, with the same size as the request.
                AdManager.getInstance().refreshNative(itemView.context, adWidth, adHeight)
            }

            // 广告加载方法
            private fun loadAd(onItemClick: () -> Unit){
                val adManagerInstance = AdManager.getInstance()
                // While the manager reports not enabled, the ad-free rules are checked; the only
                // case that gives up is the fenxiang channel together with version 2.4.0.
                if (!adManagerInstance.isEnabled()) {
                    val freeList = PlayerSettings.getAdFreeChannel(itemView.context)
                        .split(",").map { it.trim() }

                    // 判断 fenxiang 子规则
                    if (freeList.contains("fenxiang")) {
                        val freeVer = PlayerSettings.getAdFreeVersion(itemView.context)
                            .split(",").map { it.trim() }

                        // 版本在免广列表 → 不显示广告，直接返回
                        if (freeVer.contains("2.4.0")) {
                            return // 不重试
                        }
                    }

                    // Otherwise the manager is initialised and checked again after 500 ms; this
                    // loop repeats until isEnabled returns true and does not touch retryCount.
                    adManagerInstance.init(itemView.context)
                    nativeAdView.postDelayed({ loadAd(onItemClick) }, 500)
                    return
                }

                // 已初始化 → 尝试显示广告
                if (adManagerInstance.isNativeReady()) {
                    // A ready ad is shown at once, and a failed show takes the same retry path as
                    // requestAd.
                    val success = adManagerInstance.showNative(nativeAdView, "carousel_native_ad")
                    if (success) {
                        showAd()
                    } else {
                        retryOrHide(onItemClick)
                    }
                } else {
                    // 请求广告
                    requestAd(onItemClick)
                }
            }
        }
    }
}
