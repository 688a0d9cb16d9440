package com.belmenia.app.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import w2.d;

/**
 * Reading history is returned newest first by lastReadTime, and paging uses LIMIT/OFFSET. For
 * example, page 3 with a limit of 20 passes offset 40. Rows with equal lastReadTime have no fixed
 * order, so offset pages may repeat or skip among ties.
 */
@Dao
public interface HistoryDao {

    @Query("SELECT * FROM reading_history ORDER BY lastReadTime DESC")
    Object getAll(d callback);

    @Query("SELECT * FROM reading_history ORDER BY lastReadTime DESC LIMIT :limit OFFSET :offset")
    Object getPage(int limit, int offset, d callback);

    @Query("SELECT * FROM reading_history WHERE fenlei = :category ORDER BY lastReadTime DESC LIMIT :limit OFFSET :offset")
    Object getPageByCategory(String category, int limit, int offset, d callback);

    @Query("SELECT COUNT(*) FROM reading_history")
    Object getCount(d callback);

    @Query("SELECT COUNT(*) FROM reading_history WHERE fenlei = :category")
    Object getCountByCategory(String category, d callback);

    @Query("SELECT * FROM reading_history WHERE manhuaid = :mangaId")
    Object getByMangaId(int mangaId, d callback);

    /**
     * REPLACE overwrites the whole stored row when an entity conflicts on a unique key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAll(List<HistoryEntity> entities, d callback);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertOrUpdate(HistoryEntity entity, d callback);

    @Query("DELETE FROM reading_history WHERE manhuaid = :mangaId")
    Object deleteByMangaId(int mangaId, d callback);

    @Query("DELETE FROM reading_history")
    Object deleteAll(d callback);

    @Query("SELECT * FROM reading_history ORDER BY lastReadTime DESC LIMIT :limit")
    Object getRecent(int limit, d callback);
}
