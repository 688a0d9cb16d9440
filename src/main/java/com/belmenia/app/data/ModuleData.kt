package com.belmenia.app.data

/** One module of a channel page: its kind, title, how many items show at once, and the items. */
data class ModuleData(
    val moduleName: String,
    val title: String,
    val showCount: Int,
    val data: List<MangaItem>
)
