/*
 * Holds the analytics library's Room database with its events and online-time tables, built once
 * on first use and shared afterwards, and hands out the DAO for each table.
 */
package com.prinoto.analytics.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The analytics library's own Room database: events and online-time rows waiting for upload. */
@Database(entities = {EventEntity.class, OnlineTimeEntity.class}, version = 1, exportSchema = false)
public abstract class EventDatabase extends RoomDatabase {

    // Volatile, so the double-checked lock in getInstance publishes a fully built database to
    // other threads.
    private static volatile EventDatabase instance;

    public abstract EventDao eventDao();

    public abstract OnlineTimeDao onlineTimeDao();

    public static EventDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so an activity
                    // passed in is not held for the life of the process.
                    instance = Room.databaseBuilder(context.getApplicationContext(), EventDatabase.class, "analytics_events.db").build();
                }
            }
        }
        return instance;
    }
}
