/*
 * Shows the ranking list for one category, which comes from the fragment arguments, in a vertical
 * RecyclerView. Once the view exists, the adapter is set up. If PlayerSettings already has an
 * other link, the data is fetched at once. Otherwise a one-shot config listener is registered and
 * the fetch starts when it fires. The fetch tries the primary host, then a backup host, and parses
 * the JSON array into MangaItem objects. It drops ids that are hidden until a stored deadline,
 * then updates the adapter, the empty label and the loading overlay. lastDayModeState tracks the
 * theme so that adapter colors are reloaded only when day mode changes.
 */
package com.belmenia.app.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonParser
import com.belmenia.app.VideoPlayerDetailActivity
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.model.AppConfigData
import com.belmenia.app.databinding.FragmentRankingTabBinding
import app.network.PlayerSettings
import app.ui.adapter.VideoAdapter
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import java.net.URLEncoder
import kotlin.coroutines.cancellation.CancellationException

/**
 * Individual tab fragment for ranking content.
 * Each tab loads ranking data from /cache/rank/{category}.json
 */
class RankingTabFragment : Fragment() {

    companion object {
        private const val ARG_CATEGORY = "arg_category"

        /**
         * The category is stored in the arguments rather than a constructor, so it is read back in
         * onCreate whenever the fragment is created.
         */
        fun newInstance(category: String): RankingTabFragment {
            return RankingTabFragment().apply {
                arguments = Bundle().apply { putString(ARG_CATEGORY, category) }
            }
        }
    }

    private var _binding: FragmentRankingTabBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: VideoAdapter
    private var categoryName: String = ""
    /**
     * Kept so the pending listener can be removed either by itself when it fires or in
     * onDestroyView, whichever comes first.
     */
    private var configListener: ((AppConfigData) -> Unit)? = null
    /**
     * A null value means no theme has been applied yet, so the first onResume always reloads the
     * colors.
     */
    private var lastDayModeState: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        categoryName = arguments?.getString(ARG_CATEGORY).orEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentRankingTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        maybeFetchDataWhenConfigReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops a config that arrives later from calling fetchData on a view
        // whose binding is gone.
        configListener?.let {
            PlayerSettings.unregisterListener(requireContext(), it)
            configListener = null
        }
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        val ctx = context ?: return
        val dayNow = ThemeManager.getInstance(ctx).isDayMode
        // For example, null then true reloads, true then true skips, and true then false reloads.
        if (lastDayModeState == null || lastDayModeState != dayNow) {
            // runCatching lets the redraw happen even if loading the colors throws.
            runCatching { adapter.loadThemeColors(ctx) }
            adapter.notifyDataSetChanged()
        }
        lastDayModeState = dayNow
    }

    private fun setupRecyclerView() {
        adapter = VideoAdapter(
            emptyList(),
            onItemClick = { item ->
                VideoPlayerDetailActivity.start(requireContext(), item, item.orientation)
            }
        )
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = this@RankingTabFragment.adapter
        }
    }

    /**
     * If the app config isn't loaded yet, wait for it before fetching.
     */
    private fun maybeFetchDataWhenConfigReady() {
        val ctx = requireContext()
        val otherLink = PlayerSettings.getOtherLink(ctx)
        // A non-empty other link is treated as proof that the config is loaded, so no listener is
        // needed.
        if (otherLink.isNotEmpty()) {
            fetchData()
            return
        }

        // The listener removes itself before fetching, so it fetches at most once even if the
        // config is delivered again.
        val listener: (AppConfigData) -> Unit = { _ ->
            configListener?.let {
                PlayerSettings.unregisterListener(requireContext(), it)
                configListener = null
            }
            fetchData()
        }
        configListener = listener
        PlayerSettings.registerListener(ctx, listener)
        // This runs after registration, and the fetch then waits for the listener.
        PlayerSettings.clearStoredConfig(ctx)
    }

    /**
     * Loads {base}/cache/rank/{url_encoded_category}.json and falls back to
     * {backup}/vc/api/rank/{url_encoded_category}.json when that fails.
     */
    private fun fetchData() {
        // URLEncoder uses form encoding, so "a b" becomes "a+b" in the file name.
        val categoryEncoded = URLEncoder.encode(categoryName, "UTF-8")
        val primaryBase = PlayerSettings.getTextUrl(requireContext())
        requireContext().packageName
        val fileName = "$categoryEncoded.json"

        binding.loadingOverlay.visibility = View.VISIBLE

        // The coroutine is bound to the view lifecycle, so it is cancelled when the view is
        // destroyed and only runs while the fragment is at least started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            try {
                var result = NetworkUtils.get("$primaryBase/cache/rank/$fileName")

                // Fallback to backup host.
                val needBackup = !(result.isSuccess && result.code == 200 && result.body.isNotEmpty())
                // The backup is needed when the request failed, when the code is not 200, or when
                // the body is empty.
                if (needBackup) {
                    val backup = PlayerSettings.getBackupDomain(requireContext())
                    // The backup is skipped if it is blank or the same as the primary base. In
                    // that case the first result is kept.
                    if (backup.isNotBlank() && backup != primaryBase) {
                        result = NetworkUtils.get("$backup/vc/api/rank/$fileName")
                    }
                }

                // The body is not checked here, so a 200 with an empty body reaches the parser and
                // ends up showing the empty label.
                if (result.isSuccess && result.code == 200) {
                    var items = parseRankJson(result.body)

                    // Hide the listed video ids until yincangvid_deadline_ts has passed.
                    val sp = requireContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                    val deadlineTs = sp.getLong("yincangvid_deadline_ts", 0L)
                    val nowTs = System.currentTimeMillis()
                    // The default of 0 turns the filter off, and so does any time at or after the
                    // deadline.
                    if (deadlineTs > 0L && nowTs < deadlineTs) {
                        val raw = sp.getString("yincangvidlist", "") ?: ""
                        // For example, "12, 34,x" gives {12, 34}, because the non-numeric entry is
                        // dropped by toIntOrNull.
                        val hiddenIds = raw.split(",")
                            .mapNotNull { it.trim().toIntOrNull() }
                            .toSet()
                        if (hiddenIds.isNotEmpty()) {
                            items = items.filter { item ->
                                !hiddenIds.contains(item.manhuaid)
                            }
                        }
                    }

                    adapter.replaceItems(items)
                    binding.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    adapter.replaceItems(emptyList())
                    binding.tvEmpty.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so it is not shown as an empty result. This also keeps
                // the code from touching a binding that may already be null.
                if (e is CancellationException) throw e
                adapter.replaceItems(emptyList())
                binding.tvEmpty.visibility = View.VISIBLE
            }
            // This runs after success, an empty result or an error, but not after cancellation.
            binding.loadingOverlay.visibility = View.GONE
        }
    }

    /**
     * Parse ranking JSON array into List<MangaItem>.
     */
    private fun parseRankJson(body: String): List<MangaItem> {
        val items = mutableListOf<MangaItem>()
        try {
            val rootEl = JsonParser.parseString(body)
            // A root that is not an array yields an empty list.
            if (!rootEl.isJsonArray) return items

            val arr = rootEl.asJsonArray
            for (el in arr) {
                // asJsonObject or a failing asInt throws for a malformed element. That ends the
                // whole loop, and only the items parsed before it are returned.
                val obj = el.asJsonObject
                // Elements with a missing or null videoId are skipped.
                val videoId = obj.get("videoId")?.takeIf { !it.isJsonNull }?.asInt ?: continue
                val videoName = obj.get("videoName")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val newChapter = obj.get("newchapter")?.takeIf { !it.isJsonNull }?.asString
                // "type" is read but not used.
                obj.get("type")?.takeIf { !it.isJsonNull }?.asString
                val areaName = obj.get("region")?.takeIf { !it.isJsonNull }?.asString
                val starring = obj.get("actor")?.takeIf { !it.isJsonNull }?.asString
                val tags = obj.get("class")?.takeIf { !it.isJsonNull }?.asString
                val category = obj.get("typeName")?.takeIf { !it.isJsonNull }?.asString ?: ""
                val blurb = obj.get("blurb")?.takeIf { !it.isJsonNull }?.asString
                val year = obj.get("year")?.takeIf { !it.isJsonNull }?.asString
                val cover = obj.get("fengmiantu")?.takeIf { !it.isJsonNull }?.asString
                val scoreRaw = obj.get("score")?.takeIf { !it.isJsonNull }?.asString
                // For example, " 9.1 " becomes "9.1分", while blank, "0" and "0.5" all fall back to
                // "8.5分".
                val score = if (scoreRaw != null && !scoreRaw.isBlank() && scoreRaw.trim() != "0" && !scoreRaw.trim().startsWith("0.")) {
                    "${scoreRaw.trim()}分"
                } else {
                    "8.5分"
                }
                val serialStatus = obj.get("serialDesc")?.takeIf { !it.isJsonNull }?.asString
                val isEnd = obj.get("isend")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                val orientation = obj.get("orientation")?.takeIf { !it.isJsonNull }?.asInt ?: 0
                // The total defaults to 1 and is stored as a string, for example "1".
                val total = obj.get("total")?.takeIf { !it.isJsonNull }?.asInt ?: 1

                items.add(
                    MangaItem(
                        manhuaid = videoId,
                        manhuaming = videoName,
                        fengmiantu = cover,
                        newchapter = newChapter,
                        region = areaName,
                        actor = starring,
                        classz = tags,
                        fenlei = category,
                        description = blurb,
                        year = year,
                        score = score,
                        serialDesc = serialStatus,
                        isend = isEnd,
                        orientation = orientation,
                        total = total.toString()
                    )
                )
            }
        } catch (e: Exception) {
            e.message
        }
        return items
    }

    /**
     * Reloads the adapter's theme colors and redraws the list right away if the fragment is alive.
     */
    internal fun syncDayModeNow() {
        val ctx = context ?: return
        // Returns early if called before setupRecyclerView has created the adapter.
        if (!::adapter.isInitialized) return
        runCatching { adapter.loadThemeColors(ctx) }
        if (_binding != null) runCatching { adapter.notifyDataSetChanged() }
        // Recording the state here keeps the next onResume from redrawing again for the same
        // theme.
        lastDayModeState = ThemeManager.getInstance(ctx).isDayMode
    }
}
