package com.belmenia.app.data.model

/**
 * 搜索结果
 * Built positionally by SearchResultActivity.fetchSearchResults; createdtime holds the year.
 */
data class SearchResult(
    val id: Int,
    val score: String,
    val classz: String,
    val region: String,
    val createdtime: String,
    val biaoqian: String,
    val description: String,
    val fengmiantu: String,
    val fenlei: String,
    val chapters: List<String>,
    val manhuaid: Int,
    val manhuaming: String,
    val bieming: String,
    val newchapter: String,
    val updatedtime: String,
    val zhuangtai: String,
    val zuozhe: String,
    val isend: Int,
    val orientation: Int
)
