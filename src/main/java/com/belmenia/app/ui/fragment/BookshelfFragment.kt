/*
 * Hosts the favourites screen as a ViewPager2 of BookshelfTabFragment pages, one per category,
 * with a single edit mode shared by all pages. The category list is 全部 followed by the history tab
 * titles without their first entry. setEditMode drives the bottom bar, the select-all box and each
 * created tab's own edit mode from isEditMode. Select-all and delete act on the current tab's
 * selected ids, while removals are pushed to every created tab so the other pages stay in step.
 * Tabs are found through ViewPager2's fragment tags, so pages that are not yet created are
 * skipped.
 */
package com.belmenia.app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.store.ConfigRepository
import app.ui.adapter.BookshelfTabAdapter
import com.belmenia.app.R
import com.belmenia.app.data.manager.BookshelfManager
import com.belmenia.app.data.model.BookshelfItem
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 我的收藏：分类标签页（与观看历史相同的分类，第一个为“全部”），编辑模式下全选、删除。
 * 布局与观看历史页相同（j）。
 */
class BookshelfFragment : Fragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var editBottomBar: View
    private lateinit var selectAllCheckbox: CheckBox
    private lateinit var manageToggleText: TextView
    private var categories: List<String> = emptyList()
    private var isEditMode = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.j, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // drop(1) puts 全部 in place of the history tabs' first title; an empty title list yields
        // just [全部].
        categories = listOf("全部") + ConfigRepository.getInstance(requireContext()).getHistoryTabTitles().drop(1)
        view.findViewById<TextView>(R.id.X8).text = "我的收藏"
        viewPager = view.findViewById(R.id.Wc)
        viewPager.adapter = BookshelfTabAdapter(this, categories)
        TabLayoutMediator(view.findViewById(R.id.H8), viewPager) { tab, position -> tab.text = categories[position] }.attach()
        editBottomBar = view.findViewById(R.id.w2)
        selectAllCheckbox = view.findViewById(R.id.V7)
        manageToggleText = view.findViewById(R.id.f5)

        // The first back press leaves edit mode; only outside edit mode does it close the
        // activity.
        view.findViewById<View>(R.id.Y).setOnClickListener { if (isEditMode) setEditMode(false) else requireActivity().finish() }
        view.findViewById<View>(R.id.u0).setOnClickListener { forEachTab { it.refreshData() } }
        manageToggleText.setOnClickListener { setEditMode(!isEditMode) }
        // This also fires when setEditMode(false) unchecks the box, which then calls
        // setSelectAll(false) on the current tab.
        selectAllCheckbox.setOnCheckedChangeListener { _, checked -> currentTab()?.setSelectAll(checked) }
        view.findViewById<View>(R.id.M0).setOnClickListener { confirmDeleteSelected() }
        view.findViewById<View>(R.id.x2).setOnClickListener { setEditMode(false) }
    }

    override fun onResume() {
        super.onResume()
        // 从视频页返回时收藏可能已变化
        forEachTab { it.refreshData() }
    }

    /** 长按条目：进入编辑模式并选中该条目 */
    fun onTabItemLongClick(item: BookshelfItem) {
        // A long press outside edit mode enters it first; in both cases the item's selection is
        // toggled on the current tab.
        if (!isEditMode) setEditMode(true)
        currentTab()?.toggleSelection(item.mangaId)
    }

    private fun setEditMode(enabled: Boolean) {
        isEditMode = enabled
        editBottomBar.visibility = if (enabled) View.VISIBLE else View.GONE
        // Unchecking on exit keeps the box from showing a stale all-selected state the next time
        // edit mode opens.
        if (!enabled) selectAllCheckbox.isChecked = false
        forEachTab { it.setEditMode(enabled) }
        manageToggleText.text = if (enabled) "退出" else "管理"
    }

    private fun confirmDeleteSelected() {
        // Only the visible tab's selection is deleted; when no tab is found the set is empty and
        // the toast shows.
        val selectedIds = currentTab()?.getSelectedIds().orEmpty()
        if (selectedIds.isEmpty()) {
            Toast.makeText(requireContext(), "请先选择要删除的收藏", Toast.LENGTH_SHORT).show()
            return
        }
        AlertDialog.Builder(requireContext()).setTitle("删除收藏").setMessage("确定删除选中的${selectedIds.size}个收藏吗？")
            .setPositiveButton("确定") { _, _ ->
                val manager = BookshelfManager.getInstance(requireContext())
                // Each id is removed from storage and from every created tab, e.g. deleting 3
                // items under 全部 also drops them from their category tab if that tab exists.
                selectedIds.forEach { id ->
                    manager.removeFromBookshelf(id)
                    forEachTab { it.removeItem(id) }
                }
                // Leaving edit mode after the delete also resets select-all.
                setEditMode(false)
                Toast.makeText(requireContext(), "已删除收藏", Toast.LENGTH_SHORT).show()
            }.setNegativeButton("取消", null).show()
    }

    /**
     * Null when no BookshelfTabFragment is attached under the current page's tag.
     */
    private fun currentTab(): BookshelfTabFragment? =
        childFragmentManager.findFragmentByTag("f${viewPager.currentItem}") as? BookshelfTabFragment

    // ViewPager2 tags its fragments as "f" + position; only tabs with a view are touched
    private fun forEachTab(action: (BookshelfTabFragment) -> Unit) {
        for (i in categories.indices) {
            (childFragmentManager.findFragmentByTag("f$i") as? BookshelfTabFragment)?.takeIf { it.view != null }?.let(action)
        }
    }
}
