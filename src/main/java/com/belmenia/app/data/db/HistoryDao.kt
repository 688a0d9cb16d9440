/*
 * Declares the Room queries over the reading_history table. Every multi-row read sorts by
 * lastReadTime, newest first. The paged reads take a LIMIT and an OFFSET, which callers can pair
 * with the total counts to work out how many pages exist.
 */
package com.belmenia.app.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HistoryDao {

    @Query("SELECT * FROM reading_history ORDER BY lastReadTime DESC")
    suspend fun getAll(): List<HistoryEntity>

    /**
     * OFFSET skips that many rows of the sorted list, so page p with size n uses offset p*n; for
     * example, limit 20 and offset 40 returns rows 41 to 60.
     */
    @Query("SELECT * FROM reading_history ORDER BY lastReadTime DESC LIMIT :limit OFFSET :offset")
    suspend fun getPage(limit: Int, offset: Int): List<HistoryEntity>

    /**
     * Applies the same paging after filtering on fenlei, so its offsets must come from
     * getCountByCategory, not getCount.
     */
    @Query("SELECT * FROM reading_history WHERE fenlei = :category ORDER BY lastReadTime DESC LIMIT :limit OFFSET :offset")
    suspend fun getPageByCategory(category: String, limit: Int, offset: Int): List<HistoryEntity>

    @Query("SELECT COUNT(*) FROM reading_history")
    suspend fun getCount(): Int

    @Query("SELECT COUNT(*) FROM reading_history WHERE fenlei = :category")
    suspend fun getCountByCategory(category: String): Int

    /**
     * Returns null when no row has this manhuaid.
     */
    @Query("SELECT * FROM reading_history WHERE manhuaid = :mangaId")
    suspend fun getByMangaId(mangaId: Int): HistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(entities: List<HistoryEntity>)

    /**
     * REPLACE removes any row that conflicts on a key or unique constraint and inserts this one,
     * so the same call serves for both a new entry and an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdate(entity: HistoryEntity)

    /**
     * Returns the number of rows removed, which is 0 when the id is absent.
     */
    @Query("DELETE FROM reading_history WHERE manhuaid = :mangaId")
    suspend fun deleteByMangaId(mangaId: Int): Int

    @Query("DELETE FROM reading_history")
    suspend fun deleteAll()

    @Query("SELECT * FROM reading_history ORDER BY lastReadTime DESC LIMIT :limit")
    suspend fun getRecent(limit: Int): List<HistoryEntity>
}
