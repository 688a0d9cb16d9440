/*
 * Maps a ReadingHistory to and from its reading_history row, field by field. The model's
 * currentChapterIndex and currentChapterTitle are stored as chapterIndex and chapterTitle. Because
 * manhuaid is the primary key, saving the same video again through HistoryDao's REPLACE overwrites
 * its row.
 */
package com.belmenia.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.belmenia.app.data.model.ReadingHistory

/** One row of reading_history: a ReadingHistory, one row per video (manhuaid). */
@Entity(tableName = "reading_history")
data class HistoryEntity(
    @PrimaryKey val manhuaid: Int,
    val manhuaming: String,
    val zuozhe: String,
    val fengmiantu: String,
    val zhuangtai: String,
    val description: String,
    val fenlei: String,
    val chapterIndex: Int,
    val chapterTitle: String,
    val lastReadTime: Long,
    val totalChapters: Int,
    val isend: Int,
    val updatedtime: String,
    val orientation: Int
) {
    /**
     * Arguments are positional, so reordering the parameters of either constructor would pass
     * values, such as the many String fields, into the wrong fields.
     */
    fun toReadingHistory() = ReadingHistory(
        manhuaid, manhuaming, zuozhe, fengmiantu, zhuangtai, description, fenlei,
        chapterIndex, chapterTitle, lastReadTime, totalChapters, isend, updatedtime, orientation
    )

    companion object {
        fun fromReadingHistory(h: ReadingHistory) = HistoryEntity(
            h.manhuaid, h.manhuaming, h.zuozhe, h.fengmiantu, h.zhuangtai, h.description, h.fenlei,
            h.currentChapterIndex, h.currentChapterTitle, h.lastReadTime, h.totalChapters, h.isend,
            h.updatedtime, h.orientation
        )
    }
}
