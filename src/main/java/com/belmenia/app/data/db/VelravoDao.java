package com.belmenia.app.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import w2.d;

@Dao
public interface VelravoDao {

    @Query("SELECT * FROM velravo_data")
    Object getAll(d callback);

    @Query("SELECT COUNT(*) FROM velravo_data")
    Object getCount(d callback);

    @Query("SELECT * FROM velravo_data WHERE vid = :vid")
    Object getByVid(int vid, d callback);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertAll(List<VelravoEntity> entities, d callback);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertOrUpdate(VelravoEntity entity, d callback);

    @Query("DELETE FROM velravo_data")
    Object deleteAll(d callback);

    /**
     * upload = 1 marks rows still waiting to be sent. markUploadedByVids clears the flag, so those
     * rows drop out of this query.
     */
    @Query("SELECT * FROM velravo_data WHERE upload = 1")
    Object getPending(d callback);

    /**
     * Sets the flag to 0, not 1, so the given rows stop appearing in getPending.
     */
    @Query("UPDATE velravo_data SET upload = 0 WHERE vid IN (:vids)")
    Object markUploadedByVids(List<Integer> vids, d callback);
}
