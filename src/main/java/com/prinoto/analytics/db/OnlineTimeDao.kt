/*
 * Room queries on the stored foreground stretches: insert, list pending rows in id order, flag
 * rows uploaded by id, and sum one device's durations, where COALESCE gives 0 for a device with no
 * rows.
 */
package com.prinoto.analytics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface OnlineTimeDao {

    @Insert
    suspend fun insert(row: OnlineTimeEntity): Long

    @Query("SELECT * FROM online_time WHERE uploaded = 0 ORDER BY id")
    suspend fun getUnuploadedOnlineTime(): List<OnlineTimeEntity>

    @Query("UPDATE online_time SET uploaded = 1 WHERE id IN (:ids)")
    suspend fun markAsUploaded(ids: List<Long>)

    @Query("SELECT COALESCE(SUM(duration), 0) FROM online_time WHERE deviceId = :deviceId")
    suspend fun getTotalDuration(deviceId: String): Long
}
