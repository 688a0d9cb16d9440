/*
 * Holds recommended manga grouped by category, one nullable list per property, and offers two
 * lookups: all items flattened, or one category picked by a text label.
 */
package com.belmenia.app.data.model

import com.belmenia.app.data.MangaItem

data class RecommendResponse(
    val 修真: List<MangaItem>? = null,
    val 其他: List<MangaItem>? = null,
    val 热血: List<MangaItem>? = null,
    val 玄幻: List<MangaItem>? = null,
    val 穿越: List<MangaItem>? = null,
    val 恋爱: List<MangaItem>? = null,
    val 校园: List<MangaItem>? = null,
    val 搞笑: List<MangaItem>? = null,
    val 冒险: List<MangaItem>? = null,
    val 悬疑: List<MangaItem>? = null
) {
    
    /**
     * 获取所有分类的漫画列表
     */
    fun getAllManga(): List<MangaItem> {
        // Lists are appended in declaration order and null lists are skipped; an item under two
        // categories appears twice.
        val allManga = mutableListOf<MangaItem>()
        修真?.let { allManga.addAll(it) }
        其他?.let { allManga.addAll(it) }
        热血?.let { allManga.addAll(it) }
        玄幻?.let { allManga.addAll(it) }
        穿越?.let { allManga.addAll(it) }
        恋爱?.let { allManga.addAll(it) }
        校园?.let { allManga.addAll(it) }
        搞笑?.let { allManga.addAll(it) }
        冒险?.let { allManga.addAll(it) }
        悬疑?.let { allManga.addAll(it) }
        return allManga
    }
    
    /**
     * 根据分类获取漫画列表
     */
    fun getMangaByCategory(category: String): List<MangaItem> {
        // The first name found inside category wins, so "热血冒险" gives 热血; unmatched or empty labels
        // fall to 其他, and a null list gives an empty one.
        return when {
            category.contains("修真") -> 修真 ?: emptyList()
            category.contains("热血") -> 热血 ?: emptyList()
            category.contains("玄幻") -> 玄幻 ?: emptyList()
            category.contains("穿越") -> 穿越 ?: emptyList()
            category.contains("恋爱") -> 恋爱 ?: emptyList()
            category.contains("校园") -> 校园 ?: emptyList()
            category.contains("搞笑") -> 搞笑 ?: emptyList()
            category.contains("冒险") -> 冒险 ?: emptyList()
            category.contains("悬疑") -> 悬疑 ?: emptyList()
            else -> 其他 ?: emptyList()
        }
    }
}
