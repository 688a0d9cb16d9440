/*
 * Opens one shared Room database file, belmenia.db, with a DAO per table. Callers obtain it
 * through getInstance.
 */
package com.belmenia.app.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/** The app's one Room database: watch history (and the other areas' tables). */
@Database(entities = {HistoryEntity.class, AiChatEntity.class, VelravoEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Marked volatile so a thread that passes the unlocked null check sees a fully built instance.
    private static volatile AppDatabase instance;

    public abstract HistoryDao historyDao();

    public abstract AiChatDao aiChatDao();

    public abstract VelravoDao velravoDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context keeps the database from holding an Activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "belmenia.db").build();
                }
            }
        }
        return instance;
    }
}
