/*
 * Provides one shared instance that turns a channel's module JSON into ModuleData and picks a view
 * class for each module name.
 */
package com.belmenia.app.ui.module

import android.content.Context
import com.belmenia.app.data.ModuleData
import com.belmenia.app.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

/**
 * 模块管理：频道 JSON（模块数组 [{"moduleName","title","showCount","data":[视频…]}]）解析为 ModuleData，
 * 并按模块名创建模块视图。A failed request throws, so the page shows its error state; an empty
 * array means the channel has no modules.
 */
class ModuleManager private constructor() {

    companion object {
        private val instance = ModuleManager()

        /**
         * The context is ignored, so every caller gets the same instance.
         */
        fun get(context: Context): ModuleManager = instance
    }

    private val gson = Gson()

    suspend fun loadModulesFromNetwork(url: String): List<ModuleData> {
        // A cached body is used when present, so a repeated URL is not fetched again.
        val response = NetworkUtils.fetchCached(url)
        if (!response.isSuccess) throw IOException("HTTP ${response.code} ${response.message}")
        val modules: List<ModuleData>? = gson.fromJson(response.body, object : TypeToken<List<ModuleData>>() {}.type)
        // Null titles and data from Gson become empty values, and a null parse result gives an
        // empty list.
        return modules.orEmpty().map { it.copy(title = it.title ?: "", data = it.data ?: emptyList()) }
    }

    /**
     * Any module name outside these four gives null.
     */
    fun createModuleView(moduleData: ModuleData, context: Context): BaseModuleView? = when (moduleData.moduleName) {
        "轮播图" -> CarouselModuleView(context)
        "一行两个" -> Grid2x3ModuleView(context)
        "一行三个" -> GridModuleView(context)
        "一行两个大" -> Grid2xallModuleView(context)
        else -> null
    }
}
