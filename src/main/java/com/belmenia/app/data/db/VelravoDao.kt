/*
 * Declares the Room queries over the velravo_data table. Its upload column works as a pending
 * flag: getPending reads the rows where it is 1, and markUploadedByVids sets it back to 0 for the
 * given vids. A row saved through insertOrUpdate with upload true therefore shows up in getPending
 * until its vid is marked.
 */
package com.belmenia.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VelravoDao {

    @Query("SELECT * FROM velravo_data")
    suspend fun getAll(): List<VelravoEntity>

    @Query("SELECT COUNT(*) FROM velravo_data")
    suspend fun getCount(): Int

    @Query("SELECT * FROM velravo_data WHERE vid = :vid")
    suspend fun getByVid(vid: Int): VelravoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<VelravoEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(entity: VelravoEntity)

    @Query("DELETE FROM velravo_data")
    suspend fun deleteAll()

    @Query("SELECT * FROM velravo_data WHERE upload = 1")
    suspend fun getPending(): List<VelravoEntity>

    @Query("UPDATE velravo_data SET upload = 0 WHERE vid IN (:vids)")
    suspend fun markUploadedByVids(vids: List<Int>)
}
