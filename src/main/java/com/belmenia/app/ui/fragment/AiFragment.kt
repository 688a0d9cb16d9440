/*
 * Runs a chat screen where the user's questions are posted to a remote reply service and each
 * answer is shown as text plus tappable video cards. A question comes from the send button, the
 * keyboard action or a suggestion tap and goes through sendUserMessage to requestAiReply. That
 * method inserts a loading placeholder, does a blocking POST on the IO dispatcher, swaps the
 * placeholder for the parsed reply and saves the round through AiChatHelper. Older rounds are
 * paged in at the head of the shared messages list by loadMoreHistory, driven by the
 * historyOldestLoadedId cursor. A broadcast receiver, live between onResume and onPause,
 * re-applies day or night colours to the views and both adapters.
 */
package com.belmenia.app.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import app.store.DeviceIdCache
import app.store.ImageLoader
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.belmenia.app.R
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.db.AiChatEntity
import com.belmenia.app.utils.ThemeManager
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Keeps all chat state in fields that outlive a single view: messages and messageAdapter are
 * created with the fragment, while the lateinit views and suggestionAdapter are only valid after
 * onViewCreated. So applyDayMode, loadMoreHistory and the reply coroutine may only touch views
 * while a view exists.
 */
class AiFragment : Fragment() {

    /**
     * One chat row. The adapter picks the row layout from role first and isLoading second, so
     * isLoading only matters for ASSISTANT messages. Being a data class, two loading placeholders
     * with empty content compare equal, which is why the reply code finds its placeholder by
     * identity.
     */
    data class AiMessage(
        val role: AiRole,           // USER or ASSISTANT
        val content: String,        // 文本内容
        val videos: List<AiVideoItem> = emptyList(),  // 富媒体卡片（仅 AI 回复）
        val isLoading: Boolean = false  // 是否为"思考中"占位状态
    )

    /**
     * UI-side copy of a reply card. It is also the type written to and read back from the stored
     * videosJson, so its Kotlin property names (classz, not the wire key) are the JSON keys in the
     * database.
     */
    data class AiVideoItem(
        val videoId: Int,
        val videoName: String?,          // 影片名称
        val fengmiantu: String?,         // 封面图 URL
        val typeName: String?,           // 分类名称
        val classz: String?,             // 类型（爱情、恐怖等）
        val region: String?,             // 地区
        val year: String?,               // 上映时间
        val score: Double?,              // 评分
        val blurb: String?,              // 简介
        val serialDesc: String?,         // 连载描述
        val yanyuan: String?,            // 演员
        val bieming: String?             // 别名
    )

    /**
     * USER rows always use the user layout; ASSISTANT rows split into loading and rich layouts by
     * isLoading.
     */
    enum class AiRole { USER, ASSISTANT }

    /** API 响应数据模型 */
    data class AiReplyResponse(
        @SerializedName("code") val code: Int = 0,
        @SerializedName("data") val data: List<AiReplyVideoItem>? = null,
        @SerializedName("message") val message: String? = null
    )

    /**
     * Wire model for one card. The JSON key "class" is mapped to classz because class is a Kotlin
     * keyword. Every parameter has a default, so Kotlin emits a no-argument constructor and Gson
     * leaves absent keys at these defaults, e.g. a missing videoId reads as 0.
     */
    data class AiReplyVideoItem(
        @SerializedName("videoId") val videoId: Int = 0,
        @SerializedName("videoName") val videoName: String? = null,
        @SerializedName("fengmiantu") val fengmiantu: String? = null,
        @SerializedName("typeName") val typeName: String? = null,
        @SerializedName("class") val classz: String? = null,
        @SerializedName("region") val region: String? = null,
        @SerializedName("year") val year: String? = null,
        @SerializedName("score") val score: Double? = null,
        @SerializedName("blurb") val blurb: String? = null,
        @SerializedName("serialDesc") val serialDesc: String? = null,
        @SerializedName("yanyuan") val yanyuan: String? = null,
        @SerializedName("bieming") val bieming: String? = null
    ) {
        /**
         * Field-for-field conversion to the UI type; the response's data list is mapped through
         * this before it is shown or stored.
         */
        fun toAiVideoItem() = AiVideoItem(
            videoId = videoId,
            videoName = videoName,
            fengmiantu = fengmiantu,
            typeName = typeName,
            classz = classz,
            region = region,
            year = year,
            score = score,
            blurb = blurb,
            serialDesc = serialDesc,
            yanyuan = yanyuan,
            bieming = bieming
        )
    }

    /**
     * Each lateinit view below is bound in onViewCreated; touching one before that, or from a
     * coroutine after the view is gone, throws.
     */
    private lateinit var rvMessages: RecyclerView
    private lateinit var rvSuggestions: RecyclerView
    private lateinit var etInput: EditText
    private lateinit var btnSend: ImageView
    private lateinit var tvSuggestionTitle: TextView
    private lateinit var fabScrollBottom: ImageView
    private lateinit var llHistoryEntry: LinearLayout
    private lateinit var tvHistoryEntry: TextView
    private lateinit var ivHistoryArrow: ImageView

    /**
     * Single source of truth for the chat list. MessageAdapter is given this same list object, so
     * every add, insert or replace here must be followed by the matching notify call on
     * messageAdapter.
     */
    private val messages = mutableListOf<AiMessage>()
    private val suggestions = mutableListOf<String>()
    /**
     * Built with the fragment rather than the view, so it keeps its rows across view recreation;
     * onDestroyView detaches it from the RecyclerView.
     */
    private val messageAdapter = MessageAdapter(messages) { video ->
        navigateToPlayer(video)
    }
    /**
     * Created in onViewCreated after the suggestion list is filled; applyDayMode reads it, so
     * applyDayMode must not run before onViewCreated.
     */
    private lateinit var suggestionAdapter: SuggestionAdapter

    /**
     * Idle background of the send button for the current mode. applyDayMode switches it and the
     * text watcher reads it, so an empty input shows the right drawable in either mode.
     */
    private var sendBtnInactiveRes: Int = R.drawable.k

    // ---- 历史对话上拉加载状态 ----
    private var isLoadingHistory = false
    /**
     * Set only by refreshHistoryEntryVisibility from the count query; both history triggers check
     * it before paging.
     */
    private var hasMoreHistory = false
    /**
     * Paging cursor: the id of the oldest round on screen. It starts at Long.MAX_VALUE, meaning
     * nothing is loaded yet. The first round saved in this session replaces it, and each loaded
     * page moves it to that page's oldest id.
     */
    private var historyOldestLoadedId: Long = Long.MAX_VALUE
    /**
     * One Gson instance for the history JSON in both directions, saveRoundToDb writing and
     * loadMoreHistory reading.
     */
    private val gson = Gson()

    // ---- 白天/黑夜模式广播监听 ----
    private var isDayModeReceiverRegistered = false
    /**
     * Registered in onResume and removed in onPause, so theme changes made while the screen is
     * paused are picked up by the applyDayMode call in onResume instead.
     */
    private val dayModeChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Filters on the action again, since onReceive gets any intent delivered to this
            // receiver.
            if (intent?.action == "com.belmenia.app.ACTION_DAY_MODE_CHANGED") {
                applyDayMode()
            }
        }
    }

    /**
     * Repaints the fragment's own views and hands the mode to both adapters, which recolour their
     * rows on rebind. It is called from onViewCreated, onResume and the broadcast, and returns
     * early once the view is gone.
     */
    private fun applyDayMode() {
        val root = view ?: return
        // The mode is read fresh from ThemeManager on every call rather than taken from the
        // broadcast, so a repeated or out-of-order broadcast still gives the current mode.
        val isDay = ThemeManager.getInstance(root.context).isDayMode

        // 同步适配器背景色模式
        messageAdapter.isDayMode = isDay
        // A full rebind is needed because every visible bubble and card colour is set in
        // onBindViewHolder from isDayMode.
        messageAdapter.notifyDataSetChanged()
        suggestionAdapter.isDayMode = isDay
        suggestionAdapter.notifyDataSetChanged()

        // 同步标题颜色
        val tvTitle = root.findViewById<TextView>(R.id.H9)
        val inputBar = root.findViewById<LinearLayout>(R.id.P4)

        // Day and night branches set the same set of properties, so any view added to one branch
        // must be added to the other or it keeps the previous mode's look.
        if (isDay) {
            root.setBackgroundResource(R.drawable.e)
            tvTitle.setTextColor(0xFF121212.toInt())
            tvSuggestionTitle.setTextColor(0xFF909399.toInt())
            inputBar.setBackgroundResource(R.drawable.g)
            etInput.setTextColor(0xFF121212.toInt())
            etInput.setHintTextColor(0xFF9AA0A6.toInt())
            fabScrollBottom.setBackgroundResource(R.drawable.i)
            fabScrollBottom.imageTintList = null
            sendBtnInactiveRes = R.drawable.k
            tvHistoryEntry.setTextColor(0xFF909399.toInt())
            ivHistoryArrow.imageTintList = ColorStateList.valueOf(0xFF909399.toInt())
        } else {
            root.setBackgroundResource(R.drawable.f)
            tvTitle.setTextColor(0xFFE6EAF0.toInt())
            tvSuggestionTitle.setTextColor(0xFF8A8E96.toInt())
            inputBar.setBackgroundResource(R.drawable.h)
            etInput.setTextColor(0xFFE6EAF0.toInt())
            etInput.setHintTextColor(0xFF6F7480.toInt())
            fabScrollBottom.setBackgroundResource(R.drawable.j)
            fabScrollBottom.imageTintList = ColorStateList.valueOf(0xFFB8BCC4.toInt())
            sendBtnInactiveRes = R.drawable.m
            tvHistoryEntry.setTextColor(0xFF8A8E96.toInt())
            ivHistoryArrow.imageTintList = ColorStateList.valueOf(0xFF8A8E96.toInt())
        }

        // Re-evaluates the send button here because sendBtnInactiveRes just changed and the text
        // watcher only runs on edits.
        val hasText = !etInput.text.isNullOrBlank()
        btnSend.setBackgroundResource(
            if (hasText) R.drawable.l else sendBtnInactiveRes
        )
    }

    /**
     * Only inflates; all binding happens in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.f0, container, false)
    }

    /**
     * Registers the theme receiver once per resume and then repaints, covering mode changes that
     * happened while paused.
     */
    override fun onResume() {
        super.onResume()
        // The flag stops double registration if onResume runs twice without an onPause in between.
        if (!isDayModeReceiverRegistered) {
            val filter = IntentFilter("com.belmenia.app.ACTION_DAY_MODE_CHANGED")
            // Android 13 and later take an export flag; RECEIVER_NOT_EXPORTED keeps broadcasts
            // from other apps out of this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireContext().registerReceiver(dayModeChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                requireContext().registerReceiver(dayModeChangedReceiver, filter)
            }
            isDayModeReceiverRegistered = true
        }
        applyDayMode()
    }

    /**
     * Unregisters on pause so the receiver never outlives the visible screen.
     */
    override fun onPause() {
        super.onPause()
        if (isDayModeReceiverRegistered) {
            // Any unregister error is swallowed and the flag is cleared anyway, so the next
            // onResume registers again.
            try { requireContext().unregisterReceiver(dayModeChangedReceiver) } catch (_: Exception) {}
            isDayModeReceiverRegistered = false
        }
    }

    /**
     * Runs before super so rvMessages, a lateinit from onViewCreated, is still bound when its
     * adapter is cleared.
     */
    override fun onDestroyView() {
        // Detaching the adapter recycles the rows, which cancels the looping dot animators.
        rvMessages.adapter = null
        super.onDestroyView()
    }

    /**
     * Binds views, wires every input path into sendUserMessage, sets up inset handling and
     * scrolling, then applies the theme and checks for stored history.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds all lateinit views first, since every listener and applyDayMode below uses them.
        rvMessages = view.findViewById(R.id.w7)
        rvSuggestions = view.findViewById(R.id.x7)
        etInput = view.findViewById(R.id.M2)
        btnSend = view.findViewById(R.id.X)
        tvSuggestionTitle = view.findViewById(R.id.dc)
        fabScrollBottom = view.findViewById(R.id.X2)
        llHistoryEntry = view.findViewById(R.id.O4)
        tvHistoryEntry = view.findViewById(R.id.F9)
        ivHistoryArrow = view.findViewById(R.id.G3)

        // --- 消息列表 ---
        rvMessages.layoutManager = LinearLayoutManager(requireContext())
        // Reattaches the long-lived adapter, so rows from a previous view of this fragment come
        // back.
        rvMessages.adapter = messageAdapter

        // --- 推荐问题 ---
        suggestions.clear()
        // The suggestion list is rebuilt on each view creation from PlayerSettings; clearing first
        // avoids duplicates when the view is recreated.
        suggestions.addAll(PlayerSettings.getAiTipList(requireContext()))
        // Tapping a suggestion sends its text as a user question directly, with no trimming.
        suggestionAdapter = SuggestionAdapter(suggestions) { text ->
            sendUserMessage(text)
        }
        rvSuggestions.layoutManager = LinearLayoutManager(requireContext())
        rvSuggestions.adapter = suggestionAdapter

        // --- 发送按钮 ---
        btnSend.setOnClickListener {
            // Trims before sending, so "  hi  " is sent as "hi" and a whitespace-only input is
            // ignored and left in the box.
            val text = etInput.text?.toString()?.trim().orEmpty()
            if (text.isNotEmpty()) {
                sendUserMessage(text)
                // Cleared only after a send; the text watcher then switches the button back to its
                // idle drawable.
                etInput.setText("")
            }
        }

        // --- 键盘 IME Action 监听（兼容各厂商输入法回车键行为）---
        etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE) {
                // 用户点击输入法键盘上的发送按钮或完成按钮，等同于点击发送按钮
                btnSend.performClick()
                true // 返回 true 表示事件已消费
            } else {
                false // 其他 actionId 不处理
            }
        }

        // --- 发送按钮状态切换 ---
        etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Only the changed text matters here; any non-blank content turns the send button
            // active.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val hasText = !s.isNullOrBlank()
                btnSend.setBackgroundResource(
                    if (hasText) R.drawable.l else sendBtnInactiveRes
                )
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // --- 键盘弹出/收起时，底部 padding 取键盘高度减去底部导航栏高度（60dp）---
        val bottomNavHeight = (60 * resources.displayMetrics.density).toInt()
        // Pads the root by the keyboard height minus the 60dp bottom bar. At density 3 the bar is
        // 180 px, so a 900 px keyboard gives 720 px of padding, and a hidden keyboard (0) gives
        // max(-180, 0) = 0.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val rawImeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // 键盘隐藏时 rawImeBottom=0，padding 取 0
            val adjustedImeBottom = (rawImeBottom - bottomNavHeight).coerceAtLeast(0)
            // Only the bottom padding changes; the other three sides keep their current values.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, adjustedImeBottom)
            // 键盘弹出时滚动消息列表，确保最新消息仍可见
            if (rawImeBottom > 0 && messages.isNotEmpty()) {
                // Posted so the scroll runs after the new padding has been laid out; scrolling at
                // once would use the old height.
                rvMessages.post { rvMessages.scrollToPosition(messages.size - 1) }
            }
            insets
        }
        // Asks for an insets pass now, so the listener runs even if no inset change arrives on its
        // own.
        ViewCompat.requestApplyInsets(view)

        // --- 滚动到底部按钮 ---
        fabScrollBottom.setOnClickListener {
            // Hidden here directly as well; onScrolled would also hide it once the list can no
            // longer scroll down.
            scrollToBottomSnap()
            fabScrollBottom.visibility = View.GONE
        }

        // --- 列表滑动监听（控制按钮显隐 + 上拉加载历史）---
        rvMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Runs for every scroll, including programmatic ones, so the button and history checks
            // below must not assume a user gesture.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The jump-to-bottom button shows only while there is content below the viewport.
                val canScrollDown = recyclerView.canScrollVertically(1)
                fabScrollBottom.visibility = if (canScrollDown) View.VISIBLE else View.GONE

                // 上拉加载历史：向上滑动触顶时触发（canScrollVertically(-1)=false 表示已无法向上滚动）
                if (dy < 0 && !recyclerView.canScrollVertically(-1)
                    && recyclerView.scrollState == RecyclerView.SCROLL_STATE_DRAGGING
                    && hasMoreHistory && !isLoadingHistory
                ) {
                    // Reached only when an upward finger drag hits the top while more history
                    // exists and no load is running. The DRAGGING check keeps programmatic scrolls
                    // and flings from starting a load, such as the repositioning loadMoreHistory
                    // itself does.
                    loadMoreHistory()
                }
            }
        })

        // --- "查看更多聊天记录"入口点击 → 加载更多历史 ---
        llHistoryEntry.setOnClickListener {
            // Same guards as the scroll trigger, so a tap during a load or with no more history
            // does nothing.
            if (!hasMoreHistory || isLoadingHistory) return@setOnClickListener
            loadMoreHistory()
        }

        // --- 初始化白天/黑夜模式 ---
        applyDayMode()

        // --- 初始化：检查是否有更多历史记录 ---
        refreshHistoryEntryVisibility()
    }

    /**
     * 加载更多历史对话记录（倒序查询，每次最多 [HISTORY_PAGE_SIZE] 轮）。
     *
     * 加载逻辑：
     * 1. 在 IO 线程批量倒序查询，查询失败按无记录处理
     * 2. 转换为本地 AiMessage 对（USER+ASSISTANT）并添加到列表头部
     * 3. 位置调整 + 滚动保持用户视觉位置不变
     * 4. 刷新历史入口可见性
     */
    private fun loadMoreHistory() {
        // Exits quietly once the fragment is detached; the application context is then used off
        // the main thread so no activity is held by the query.
        val context = context ?: return
        val appCtx = context.applicationContext
        // Second guard: both callers check too, but this keeps the flag the single rule that only
        // one page loads at a time.
        if (isLoadingHistory) return

        isLoadingHistory = true

        // Tied to the view lifecycle, so a load still running when the view is destroyed is
        // cancelled with it.
        viewLifecycleOwner.lifecycleScope.launch {
            // 一次性批量获取更多历史轮次
            val moreRounds: List<AiChatEntity> = try {
                withContext(Dispatchers.IO) {
                    // Passes the cursor and page size; the code below treats the result as newest
                    // first.
                    AiChatHelper(appCtx).fetchMoreRounds(historyOldestLoadedId, HISTORY_PAGE_SIZE)
                }
            } catch (_: Exception) {
                emptyList()
            }
            // Empty covers both no older rounds and a failed query. The flag is cleared and the
            // entry re-checked, so the entry hides when the count is zero.
            if (moreRounds.isEmpty()) {
                isLoadingHistory = false
                refreshHistoryEntryVisibility()
                return@launch
            }

            // 转为本地消息对并反转为时间正序（最老在前，添加到列表头部）
            val gson = gson
            val newMessages = mutableListOf<AiMessage>()
            // Reversing makes the batch oldest first, and each round adds two rows, USER then
            // ASSISTANT, so 10 rounds add 20 messages in reading order.
            for (round in moreRounds.reversed()) {
                newMessages.add(AiMessage(AiRole.USER, round.question))
                // A null, empty or unreadable videosJson gives an answer without cards instead of
                // failing the whole page.
                val videos = try {
                    gson.fromJson<List<AiVideoItem>?>(
                        round.videosJson, object : TypeToken<List<AiVideoItem>>() {}.type
                    ) ?: emptyList()
                } catch (_: Exception) { emptyList() }
                newMessages.add(AiMessage(AiRole.ASSISTANT, round.answer, videos))
            }

            // 添加到列表头部
            messages.addAll(0, newMessages)
            // Everything already on screen shifts down by newMessages.size positions; the reply
            // code relies on this when it looks up its placeholder by identity.
            messageAdapter.notifyItemRangeInserted(0, newMessages.size)

            // 更新最早 ID 游标（本批中最老的轮次 ID）
            historyOldestLoadedId = moreRounds.last().id

            // 调整滚动位置，保持用户本来看到的历史消息不跳动
            val prevTopPos = newMessages.size - 1
            // Keeps the reader near where they were: the newest loaded row, index newMessages.size
            // - 1 (19 for a 20-row page), is brought into view with its bottom at the bottom of
            // the list.
            val lm = rvMessages.layoutManager as? LinearLayoutManager
            if (lm != null) {
                // A first jump puts the row at the top so it is laid out and can be measured in
                // the posted step.
                lm.scrollToPositionWithOffset(prevTopPos, 0)
                // Posted because findViewByPosition only returns the row after the jump has been
                // laid out.
                rvMessages.post {
                    val childView = lm.findViewByPosition(prevTopPos)
                    if (childView != null) {
                        // Offset that puts the row's bottom at the list's bottom: height 1600,
                        // bottom padding 0 and a 300 px row give 1300.
                        val targetTop = rvMessages.height - rvMessages.paddingBottom - childView.height
                        lm.scrollToPositionWithOffset(prevTopPos, targetTop)
                    }
                }
            }
            // 隐藏推荐问题标题和列表
            if (tvSuggestionTitle.visibility != View.GONE) {
                // Hides the suggestions, as sendUserMessage does, once older chat fills the list.
                tvSuggestionTitle.visibility = View.GONE
            }
            if (rvSuggestions.visibility != View.GONE) {
                rvSuggestions.visibility = View.GONE
            }

            // Cleared only after the list, cursor and scroll are updated, so a scroll event raised
            // by the repositioning cannot start an overlapping load.
            isLoadingHistory = false
            refreshHistoryEntryVisibility()
        }
    }

    /** 刷新"查看更多聊天记录"入口的可见性 —— 根据是否还有未加载的历史记录 */
    private fun refreshHistoryEntryVisibility() {
        // Recomputes hasMoreHistory from a count of rounds older than the cursor and shows or
        // hides the history entry to match.
        val context = context ?: return
        val appCtx = context.applicationContext

        // A failed count becomes 0, which hides the entry and turns both history triggers off.
        viewLifecycleOwner.lifecycleScope.launch {
            val count = try {
                withContext(Dispatchers.IO) {
                    AiChatHelper(appCtx).countMoreRounds(historyOldestLoadedId)
                }
            } catch (_: Exception) {
                0
            }
            // This assignment is the only place hasMoreHistory is set; it starts false, so history
            // paging stays off until this first count returns.
            hasMoreHistory = count > 0
            if (hasMoreHistory) {
                llHistoryEntry.visibility = View.VISIBLE
            } else {
                llHistoryEntry.visibility = View.GONE
            }
        }
    }

    /**
     * 添加用户消息并触发 AI 回复请求
     */
    private fun sendUserMessage(userMsg: String) {
        // Blank text never reaches the list or the network; suggestion taps rely on this check
        // since they skip the trim.
        if (userMsg.isBlank()) return
        // The question is shown at once, before any reply or database work.
        messages.add(AiMessage(AiRole.USER, userMsg))
        messageAdapter.notifyItemInserted(messages.size - 1)
        rvMessages.scrollToPosition(messages.size - 1)

        // Closes the keyboard, and with it the inset padding, so the new message and the
        // placeholder have the full list height.
        hideKeyboard()

        // 发送后立即隐藏推荐问题标题和列表
        if (tvSuggestionTitle.visibility != View.GONE) {
            tvSuggestionTitle.visibility = View.GONE
        }
        if (rvSuggestions.visibility != View.GONE) {
            rvSuggestions.visibility = View.GONE
        }

        // Each call starts an independent request, so several questions can be pending at once,
        // each with its own placeholder.
        requestAiReply(userMsg)
    }

    /**
     * 调用 AI 回复接口获取回复。
     * 在 UI 中先显示"思考中…"占位气泡，待网络返回后替换为实际内容。
     *
     * 请求 URL: AI 回复接口地址（POST）
     * 请求体 (JSON): { msg, baoming, shibeima, banben, ip }
     * 响应 JSON:    { code, data: [{ videoId, videoName, fengmiantu, ... }], message }
     */
    private fun requestAiReply(userMsg: String) {
        // 保存占位消息的 index，以便替换
        val placeholderIndex = messages.size
        // Placeholder identity, not its index, is what later locates this row; placeholderIndex is
        // only used for the insert and the first scroll.
        val placeholder = AiMessage(AiRole.ASSISTANT, "", isLoading = true)
        messages.add(placeholder)
        messageAdapter.notifyItemInserted(placeholderIndex)
        // Posted so the scroll runs after the inserted row has been laid out.
        rvMessages.post { rvMessages.scrollToPosition(placeholderIndex) }

        // Runs in the view's lifecycle scope; if the view is destroyed mid-request the coroutine
        // is cancelled and no reply is shown or saved.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = try {
                // Both lookups sit inside the try, so a failure here becomes the generic network
                // message instead of a crash.
                val deviceCode = DeviceIdCache.getInstance().getDeviceCode(requireContext())
                val aiUrlStr = PlayerSettings.getAiUrl(requireContext()).toString()
                // The JSON body always carries the same five keys, with the user text in msg and
                // the device code in shibeima.
                val requestBody = Gson().toJson(mapOf(
                    "msg" to userMsg,
                    "baoming" to "com.youkevideo.app",
                    "shibeima" to deviceCode,
                    "banben" to "2.4.0",
                    "ip" to ""
                ))
                // The 30 s limit covers connect, write and read together; the socket timeouts
                // end a stalled connect or read, which blocking IO would not notice otherwise.
                val response: AiReplyResponse? = withTimeout(AI_REPLY_TIMEOUT_MS) {
                    withContext(Dispatchers.IO) {
                        // A fresh connection per request, always disconnected in the finally
                        // below, including after a timeout or exception.
                        val conn = URL(aiUrlStr).openConnection() as HttpURLConnection
                        try {
                            conn.connectTimeout = AI_REPLY_TIMEOUT_MS.toInt()
                            conn.readTimeout = AI_REPLY_TIMEOUT_MS.toInt()
                            conn.requestMethod = "POST"
                            conn.doOutput = true
                            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                            // Writing the body before reading makes this a single
                            // request-then-response exchange; the body is always sent as UTF-8
                            // bytes.
                            conn.outputStream.use { it.write(requestBody.toByteArray(Charsets.UTF_8)) }
                            // HttpURLConnection throws an IOException from inputStream for error
                            // statuses such as 404 or 500, which lands in the generic network
                            // message.
                            val body = conn.inputStream.bufferedReader().use { it.readText() }
                            // An empty body makes Gson return null, which gives the
                            // check-your-network reply below.
                            Gson().fromJson(body, AiReplyResponse::class.java)
                        } finally {
                            conn.disconnect()
                        }
                    }
                }
                // The reply text comes from message and the cards from data; either may be
                // missing, giving a card-only or text-only reply.
                if (response != null) {
                    // Missing data yields an empty card list, so the row renders as a text-only
                    // bubble.
                    val videos = response.data?.map { it.toAiVideoItem() } ?: emptyList()
                    val replyText = response.message ?: ""
                    AiMessage(AiRole.ASSISTANT, replyText, videos)
                } else {
                    AiMessage(AiRole.ASSISTANT, "暂时无法获取回复，请检查网络~")
                }
            } catch (e: TimeoutCancellationException) {
                // Caught before CancellationException because TimeoutCancellationException is a
                // subclass of it; swapping the order would rethrow the timeout instead of showing
                // a message.
                AiMessage(AiRole.ASSISTANT, "网络超时，请您重新提问~")
            } catch (e: java.net.SocketTimeoutException) {
                AiMessage(AiRole.ASSISTANT, "网络超时，请您重新提问~")
            } catch (e: CancellationException) {
                // Other cancellations, such as the view being destroyed, must propagate; the
                // generic catch below would otherwise turn them into an error reply.
                throw e
            } catch (e: Exception) {
                AiMessage(AiRole.ASSISTANT, "网络异常，请检查网络后重试~")
            }
            // 替换占位消息（历史记录可能已插到列表头部，按对象重新查找位置）
            val index = messages.indexOfFirst { it === placeholder }
            // Found by reference because earlier history inserts shift indices and another pending
            // placeholder would be equal by value. The isLoading check ensures a row that was
            // already replaced is not overwritten.
            if (index >= 0 && messages[index].isLoading) {
                messages[index] = result
                messageAdapter.notifyItemChanged(index)
            } else {
                // 占位消息异常丢失的降级守护：列表末尾追加实际回复，不丢失 AI 回答
                messages.add(result)
                // Fallback path: the reply is appended at the end so it is still shown.
                messageAdapter.notifyItemInserted(messages.size - 1)
            }

            // 持久化此轮对话（USER 问题 + ASSISTANT 回复）到数据库
            saveRoundToDb(userMsg, result)
        }
    }

    /**
     * 将一轮对话（USER 问题 + ASSISTANT 回复）持久化到数据库。
     * 不影响下一次 AI 请求的发送流程。
     */
    private fun saveRoundToDb(question: String, answer: AiMessage) {
        // Stores one question/answer pair, including error texts such as the timeout message,
        // because every outcome of requestAiReply reaches here.
        val context = context ?: return
        val appCtx = context.applicationContext
        // Serialises the UI card type, the same type loadMoreHistory parses back; "[]" reads back
        // as an empty card list.
        val videosJson = try {
            gson.toJson(answer.videos)
        } catch (e: Exception) {
            "[]"
        }

        // Launched separately, so the reply is already on screen whatever the save does.
        viewLifecycleOwner.lifecycleScope.launch {
            // The returned id is what the cursor update below relies on.
            val id = AiChatHelper(appCtx).saveRound(
                AiChatHelper.ChatRound(question = question, answer = answer.content, videosJson = videosJson)
            )
            // 本次会话的轮次已在屏幕上：聊天记录只加载更早的轮次
            if (historyOldestLoadedId == Long.MAX_VALUE) historyOldestLoadedId = id
        }
    }

    /** 视频项点击 → 跳转到播放器详情页 */
    private fun navigateToPlayer(video: AiVideoItem) {
        // Converts a reply card into the MangaItem the detail screen takes and opens it.
        val videoId = video.videoId
        // Score is passed as text, e.g. 8.5 becomes "8.5"; a missing score stays null.
        val score = video.score?.toString()
        val mangaItem = MangaItem(
            manhuaid = videoId,
            manhuaming = video.videoName,
            fengmiantu = video.fengmiantu,
            description = video.blurb,
            fenlei = video.typeName,
            classz = video.classz,
            region = video.region,
            year = video.year,
            score = score,
            isend = 0
        )
        // requireContext throws if the fragment has been detached by the time a card is tapped.
        VideoPlayerDetailActivity.start(requireContext(), mangaItem, mangaItem.orientation)
    }

    /**
     * Smoothly scrolls to the last message; does nothing on an empty list.
     */
    private fun scrollToBottomSnap() {
        if (messages.isEmpty()) return
        val lastPos = messages.size - 1
        val lm = rvMessages.layoutManager
        if (lm != null) {
            // 平滑滚动，目标项对齐到列表底部
            val scroller = object : LinearSmoothScroller(requireContext()) {
                // SNAP_TO_END lines the last row's bottom up with the list's bottom, so the end of
                // a tall reply is what shows.
                override fun getVerticalSnapPreference(): Int = SNAP_TO_END
            }
            scroller.targetPosition = lastPos
            // Skipped when no layout manager is set, which the guard above covers.
            lm.startSmoothScroll(scroller)
        }
    }

    private fun hideKeyboard() {
        // Uses the input field's window token, so it works whichever view currently holds focus.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etInput.windowToken, 0)
    }

    /**
     * 对话消息适配器
     * 支持三种 viewType:
     *   1 → 用户消息
     *   3 → AI 富媒体回复（含文本 + 视频卡片列表）
     *   4 → "思考中…"占位气泡（等待 AI 回复时显示）
     */
    class MessageAdapter(
        private val data: List<AiMessage>,
        private val onVideoClick: (AiVideoItem) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * View type ids; 2 is unused, and any value other than 1 or 4 in onCreateViewHolder builds
         * the rich layout.
         */
        private val typeUser = 1
        private val typeAssistantRich = 3
        private val typeLoading = 4

        /**
         * Role is tested before isLoading, so a USER row is never drawn as a loading bubble.
         */
        override fun getItemViewType(position: Int): Int {
            val item = data[position]
            return when {
                item.role == AiRole.USER -> typeUser
                item.isLoading -> typeLoading
                else -> typeAssistantRich
            }
        }

        /** 当前白天/黑夜模式状态；从 Fragment 的 applyDayMode() 同步 */
        var isDayMode: Boolean = true

        /**
         * Reads the shared list directly; its size changes only together with the fragment's
         * notify calls.
         */
        override fun getItemCount(): Int = data.size

        /**
         * One layout per view type; everything that depends on the message or mode is set later in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                typeUser -> {
                    val v = inflater.inflate(R.layout.u0, parent, false)
                    UserVH(v)
                }
                typeLoading -> {
                    val v = inflater.inflate(R.layout.x0, parent, false)
                    LoadingVH(v)
                }
                else -> {
                    val v = inflater.inflate(R.layout.v0, parent, false)
                    RichReplyVH(v)
                }
            }
        }

        /**
         * Binding does all per-message work, so the mode change in applyDayMode only needs a
         * rebind to recolour rows.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = data[position]
            when (holder) {
                is UserVH -> {
                    holder.tv.text = item.content
                }
                is RichReplyVH -> {
                    bindRichReply(holder, item)
                }
                is LoadingVH -> {
                    // Restarting on each bind is safe because startAnim first cancels any running
                    // animators.
                    holder.startAnim()
                }
            }
        }

        /**
         * Stops the endlessly repeating animators when a loading row is recycled, including when
         * the adapter is detached in onDestroyView.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            super.onViewRecycled(holder)
            if (holder is LoadingVH) holder.stopAnim()
        }

        /** “思考中…”占位 ViewHolder：三点依次流动闪烁动画 */
        class LoadingVH(v: View) : RecyclerView.ViewHolder(v) {
            /**
             * The three dots animated in sequence.
             */
            private val dot1 = itemView.findViewById<View>(R.id.s2)
            private val dot2 = itemView.findViewById<View>(R.id.t2)
            private val dot3 = itemView.findViewById<View>(R.id.u2)

            /**
             * Holds the running animators so stopAnim can cancel exactly the ones this holder
             * started.
             */
            private val animators = mutableListOf<ObjectAnimator>()

            /**
             * Each dot pulses 0.3 to 1.0 to 0.3 over 900 ms, starting 0 ms, 200 ms and 400 ms in,
             * so the brightness travels from the first dot to the third.
             */
            fun startAnim() {
                // Without this call a rebind would stack a second set of animators on the same
                // dots.
                stopAnim()
                listOf(dot1 to 0L, dot2 to 200L, dot3 to 400L).forEach { (dot, delay) ->
                    val anim = ObjectAnimator.ofFloat(dot, View.ALPHA, 0.3f, 1.0f, 0.3f).apply {
                        // Duration and startDelay are in milliseconds; INFINITE repeat means only
                        // stopAnim ends the animation.
                        duration = 900
                        startDelay = delay
                        repeatCount = ValueAnimator.INFINITE
                    }
                    animators.add(anim)
                    anim.start()
                }
            }

            /**
             * Cancels and forgets all animators; safe to call when none are running.
             */
            fun stopAnim() {
                animators.forEach { it.cancel() }
                animators.clear()
            }
        }

        /** 渲染 AI 回复：文本气泡与视频卡片列表 */
        private fun bindRichReply(holder: RichReplyVH, item: AiMessage) {
            // Text and card styling depend on the mode and on whether cards exist, so every
            // property is set in both branches to undo what a recycled holder carried.
            holder.tvReplyText.text = item.content
            holder.tvReplyText.visibility =
                if (item.content.isNotBlank()) View.VISIBLE else View.GONE

            // ---- 根据黑白天模式调整 bubble 样式 ----
            val ctx = holder.itemView.context
            val density = ctx.resources.displayMetrics.density
            // Text-only means no cards and some text. With no cards and no text the else branch
            // runs, but the text view is already GONE.
            val isTextOnly = item.videos.isEmpty() && item.content.isNotBlank()
            val isDayMode = this.isDayMode

            // 有卡片时的回复文字颜色
            val replyTextColor = if (isDayMode) 0xFF2C2C2C.toInt() else 0xFFE6EAF0.toInt()

            // 文字内容部分的背景气泡
            val layoutParams = holder.tvReplyText.layoutParams as LinearLayout.LayoutParams

            // A text-only reply gets a padded coloured bubble capped at 260dp wide; with cards the
            // text becomes full-width plain text above them.
            if (isTextOnly) {
                holder.tvReplyText.setBackgroundResource(R.drawable.p)  // 纯文本气泡
                holder.tvReplyText.setTextColor(0xFFFFFFFF.toInt())
                val paddingH = (18 * density).toInt()
                val paddingV = (12 * density).toInt()
                holder.tvReplyText.setPadding(paddingH, paddingV, paddingH, paddingV)
                holder.tvReplyText.maxWidth = (260 * density).toInt()
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.gravity = Gravity.START
            } else {
                // Clears everything the bubble branch set, so a recycled bubble does not leak into
                // a reply with cards.
                holder.tvReplyText.background = null
                holder.tvReplyText.setTextColor(replyTextColor)
                holder.tvReplyText.setPadding(0, 0, 0, 0)
                holder.tvReplyText.maxWidth = Int.MAX_VALUE
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                layoutParams.gravity = Gravity.START
            }
            // Reassigning the mutated params is what makes the view lay out again with them.
            holder.tvReplyText.layoutParams = layoutParams

            // ---- 视频卡片列表（黑白天模式 adaptive 颜色） ----
            holder.llVideoCards.removeAllViews()
            // Cards are rebuilt from scratch on each bind, after removeAllViews, so a recycled
            // holder never shows another message's cards.
            val inflater = LayoutInflater.from(holder.itemView.context)

            // 模式感知颜色
            val tagBgRes = if (isDayMode) R.drawable.q else R.drawable.r
            val titleTextColor = if (isDayMode) 0xFF1A1A1A.toInt() else 0xFFFFFFFF.toInt()
            val metaTextColor = if (isDayMode) 0xFF8C8C8C.toInt() else 0xFF9AA0A6.toInt()
            val descTextColor = if (isDayMode) 0xFF2C2C2C.toInt() else 0xFFE6EAF0.toInt()

            // One inflated card per video, in list order; an empty list leaves the container
            // empty.
            item.videos.forEach { video ->
                val cardView = inflater.inflate(R.layout.y0, holder.llVideoCards, false)
                // 简介（无简介时隐藏）
                val tvBullet = cardView.findViewById<TextView>(R.id.oc)
                // The bullet is always prefixed but the whole line hides when blurb is null or
                // blank.
                tvBullet.text = "•  ${video.blurb ?: ""}"
                tvBullet.visibility = if (!video.blurb.isNullOrBlank()) View.VISIBLE else View.GONE
                tvBullet.setTextColor(descTextColor)
                // 封面图
                val ivCover = cardView.findViewById<ImageView>(R.id.E4)
                val coverUrl = video.fengmiantu
                // Only non-blank URLs are loaded; since each card is freshly inflated, a skipped
                // load just leaves the layout's default image.
                if (!coverUrl.isNullOrBlank()) {
                    ImageLoader.getInstance(ctx).load(video.fengmiantu, ivCover)
                }
                // 名字（模式感知颜色）
                val tvName = cardView.findViewById<TextView>(R.id.qc)
                tvName.text = video.videoName ?: ""
                tvName.setTextColor(titleTextColor)
                // 标签（模式感知颜色）
                val tvTags = cardView.findViewById<TextView>(R.id.pc)
                // Non-blank parts joined by "/": typeName "A", blank year, region "B" and classz
                // "C" give "A/B/C"; all blank gives an empty line.
                val tagParts = listOf(
                    video.typeName,
                    video.year,
                    video.region,
                    video.classz
                ).filter { !it.isNullOrBlank() }
                tvTags.text = tagParts.joinToString("/")
                tvTags.setTextColor(metaTextColor)
                // 给 LinearLayout 设置模式感知背景 resource
                val llRow = cardView.findViewById<LinearLayout>(R.id.S4)
                // The row, not the whole card, carries the background and the click.
                llRow.setBackgroundResource(tagBgRes)
                // 点击跳转播放器
                llRow.setOnClickListener {
                    onVideoClick(video)
                }
                // Cards are appended in list order, so the first video shows first.
                holder.llVideoCards.addView(cardView)
            }
        }

        /**
         * Holds the single text view for a user bubble.
         */
        class UserVH(v: View) : RecyclerView.ViewHolder(v) {
            val tv: TextView = v.findViewById(R.id.I9)
        }

        /**
         * Holds the reply text view and the container that bindRichReply fills with cards.
         */
        class RichReplyVH(v: View) : RecyclerView.ViewHolder(v) {
            val tvReplyText: TextView = v.findViewById(R.id.G9)
            val llVideoCards: LinearLayout = v.findViewById(R.id.Q4)
        }
    }

    /**
     * 推荐问题适配器
     */
    class SuggestionAdapter(
        private val data: List<String>,
        private val onClick: (String) -> Unit
    ) : RecyclerView.Adapter<SuggestionAdapter.VH>() {

        /** 当前白天/黑夜模式状态；决定 pill 背景与文字颜色 */
        var isDayMode: Boolean = true

        /**
         * Every suggestion uses the same pill layout; mode and text are set per bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.w0, parent, false)
            return VH(v)
        }

        /**
         * Background and text colour are set on every bind in both branches, so a mode change
         * followed by notifyDataSetChanged restyles every pill.
         */
        override fun onBindViewHolder(holder: VH, position: Int) {
            val text = data[position]
            holder.tv.text = text

            // 根据模式设置 pill 背景与文本颜色
            if (isDayMode) {
                holder.itemView.setBackgroundResource(R.drawable.n)
                holder.tv.setTextColor(0xFF3A3A3A.toInt())
            } else {
                holder.itemView.setBackgroundResource(R.drawable.o)
                holder.tv.setTextColor(0xFFE6EAF0.toInt())
            }

            // The listener captures this row's text, so a tap sends exactly the shown suggestion.
            holder.itemView.setOnClickListener { onClick(text) }
        }

        override fun getItemCount(): Int = data.size

        class VH(v: View) : RecyclerView.ViewHolder(v) {
            val tv: TextView = v.findViewById(R.id.cc)
        }
    }

    companion object {
        /**
         * Used both as the overall coroutine limit and, as an Int, as the connect and read socket
         * timeouts, 30000 ms each.
         */
        private const val AI_REPLY_TIMEOUT_MS = 30000L
        private const val AI_REPLY_URL = "http://203.0.113.10:6666/ai/reply"
        /**
         * Counted in rounds, not rows: one page adds up to 10 rounds, which is 20 messages.
         */
        private const val HISTORY_PAGE_SIZE = 10
        private const val TAG = "AiFragment"
    }

}
