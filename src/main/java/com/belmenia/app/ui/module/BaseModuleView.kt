/*
 * Defines the contract every home module view fulfils: createView builds a view for a ModuleData,
 * bindData refills it, showSkeleton shows a placeholder, and listeners receive item and more
 * clicks.
 */
package com.belmenia.app.ui.module

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.belmenia.app.data.MangaItem
import com.belmenia.app.data.ModuleData

/** 首页模块视图的基类：建视图、绑数据、骨架屏。 */
abstract class BaseModuleView(val context: Context) {

    /**
     * An empty marker type; ModuleListener extends it with the actual callbacks.
     */
    interface OnItemClickListener

    interface ModuleListener : OnItemClickListener {
        fun onItemClick(moduleIndex: Int, item: MangaItem)
        fun onMoreClick(moduleData: ModuleData)
    }

    abstract fun createView(moduleData: ModuleData, parent: ViewGroup?): View

    abstract fun bindData(view: View, moduleData: ModuleData)

    abstract fun getModuleType(): String

    abstract fun showSkeleton()

    abstract fun setOnItemClickListener(onItemClickListener: OnItemClickListener?)

    open fun updateTitle(title: String) {}

    open fun cleanup() {}
}
