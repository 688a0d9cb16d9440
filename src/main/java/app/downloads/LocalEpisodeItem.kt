package app.downloads

import java.io.File

/**
 * 下载子集条目的数据模型。
 * selected 为可变字段，表示是否在多选模式下被选中。
 * episodeIndex 为兜底索引，用于无 EpisodeJi 且名称非纯数字时生成“第N集”。
 */
data class LocalEpisodeItem(
    val videoName: String,
    val episodeJi: String,
    val episodeName: String,
    val sizeBytes: Long,
    val dir: File,
    var selected: Boolean = false,
    val episodeIndex: Int = Int.MAX_VALUE
)
