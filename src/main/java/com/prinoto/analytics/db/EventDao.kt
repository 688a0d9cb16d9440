/*
 * Room queries on the events table: insert a row, read the oldest pending rows in id order up to a
 * limit, and flag rows as uploaded by id.
 */
package com.prinoto.analytics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventDao {

    @Insert
    suspend fun insert(event: EventEntity): Long

    @Query("SELECT * FROM events WHERE uploaded = 0 ORDER BY id LIMIT :limit")
    suspend fun getUnuploadedEvents(limit: Int): List<EventEntity>

    @Query("UPDATE events SET uploaded = 1 WHERE id IN (:ids)")
    suspend fun markAsUploaded(ids: List<Long>)
}
