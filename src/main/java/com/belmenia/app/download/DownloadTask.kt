package com.belmenia.app.download

/**
 * One queued episode download, stored by DownloadManager. A task is active when neither stopped
 * nor waiting; a waiting task without a work id and not on hold is started when a slot frees.
 */
data class DownloadTask(
    val videoId: Int = 0,
    val videoName: String = "",
    val episodeJi: Int = 0,
    val episodeName: String? = null,
    val episodeIndex: Int = 0,
    val isJiId: Boolean = false,
    val clarityIndex: Int = 0,
    val newChapter: String = "",
    val category: String = "",
    val region: String = "",
    val year: String = "",
    val fengmiantu: String = "",
    val subTypeName: String = "",
    val score: String = "",
    val sortOrder: Long = 0L,
    var workId: String = "",
    var directUrl: String = "",
    var isStopped: Boolean = false,
    var isWaiting: Boolean = true,
    var isOnHold: Boolean = false
)
