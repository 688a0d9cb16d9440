/*
 * Pairs a chapter response with the time it was cached, to judge staleness.
 */
package com.belmenia.app.data.model

/**
 * 缓存的章节信息（用于本地缓存，带时间戳）
 */
data class CachedChapterInfo(
    val data: ChapterInfoResponse,
    val cacheTime: Long = System.currentTimeMillis()
) {
    fun isExpired(): Boolean {
        val tenMinutes = 10 * 60 * 1000L
        // An entry exactly 600,000 ms old still counts as fresh.
        return System.currentTimeMillis() - cacheTime > tenMinutes
    }
}
