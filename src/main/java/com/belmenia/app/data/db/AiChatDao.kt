/*
 * Room access to ai_chat. Insert returns the generated row id, older rounds are paged backwards by
 * id, and countBefore gives how many rounds lie below a given id.
 */
package com.belmenia.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface AiChatDao {

    @Insert
    suspend fun insert(entity: AiChatEntity): Long

    /** Rounds older than [beforeId], newest first. */
    @Query("SELECT * FROM ai_chat WHERE id < :beforeId ORDER BY id DESC LIMIT :limit")
    suspend fun getBefore(beforeId: Long, limit: Int): List<AiChatEntity>

    @Query("SELECT COUNT(*) FROM ai_chat WHERE id < :beforeId")
    suspend fun countBefore(beforeId: Long): Int
}
