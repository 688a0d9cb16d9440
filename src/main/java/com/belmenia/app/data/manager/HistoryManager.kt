/*
 * Stores each manga's reading history through a Room DAO, and reads a legacy JSON file only when
 * the database has no rows or the query throws. One process-wide instance keeps an optional
 * in-memory list. Every write either patches that list under cacheLock or clears it and bumps
 * cacheVersion, so a database load that started before the write won't cache stale rows. Writes
 * that don't wait go into an unlimited Channel, drained by a single coroutine started in init, so
 * queued records reach the DAO in the order they were sent. Suspend methods move to
 * Dispatchers.IO, while getHistoryByMangaIdSync blocks its caller.
 */
package com.belmenia.app.data.manager

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belmenia.app.data.db.AppDatabase
import com.belmenia.app.data.db.HistoryDao
import com.belmenia.app.data.db.HistoryEntity
import com.belmenia.app.data.model.ReadingHistory
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

/**
 * 阅读历史管理器 - 使用 Room 数据库存储
 * 
 * 特点：
 * 1. 使用 SQLite 数据库存储阅读历史
 * 2. 支持增量更新，每次只更新变化的记录
 * 3. 读取历史时支持分页加载
 * 4. 数据库为空时兼容读取旧的 JSON 文件
 * 5. 读取结果缓存在内存中
 */
class HistoryManager private constructor(private val context: Context) {
    
    /**
     * Resolved on first access, so building the manager does not call AppDatabase.getInstance.
     */
    private val dao: HistoryDao by lazy {
        AppDatabase.getInstance(context).historyDao()
    }
    
    // JSON 文件路径（用于兼容旧数据）
    private val historyFile: File by lazy {
        // Only builds the path under the app's filesDir. Nothing here creates the directory,
        // because this class only reads or deletes the file.
        val dir = File(context.filesDir, HISTORY_DIR)
        File(dir, HISTORY_FILE)
    }
    
    // 内存缓存，避免频繁读取磁盘
    @Volatile
    private var memoryCache: List<ReadingHistory>? = null
    private val cacheLock = Any()
    // 缓存版本号（受 cacheLock 保护），每次失效或后台写入完成时递增
    private var cacheVersion = 0L
    
    // 后台写入队列，按提交顺序依次写入数据库
    private val writeQueue = Channel<ReadingHistory>(Channel.UNLIMITED)
    
    init {
        // This is the only consumer of writeQueue. The channel is never closed, so this loop lives
        // as long as the process and applies records one at a time in the order they were sent.
        GlobalScope.launch(Dispatchers.IO) {
            for (history in writeQueue) {
                try {
                    dao.insertOrUpdate(HistoryEntity.fromReadingHistory(history))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The cache is cleared even when the insert threw, so the next getAllHistories
                // reloads from the database. This also throws away the optimistic patch made by
                // addOrUpdateHistorySync or addOrUpdateHistoryAsync for this record.
                synchronized(cacheLock) { memoryCache = null; cacheVersion++ }
            }
        }
    }
    
    companion object {
        private const val HISTORY_DIR = "reading_history"
        private const val HISTORY_FILE = "history.json"
        
        private val gson = Gson()
        
        @Volatile
        private var INSTANCE: HistoryManager? = null
        
        /**
         * Double-checked locking on the companion object. Only the application context is kept, so
         * a short-lived Activity context passed in is not held.
         */
        fun getInstance(context: Context): HistoryManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HistoryManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /**
     * 同步读取 JSON 文件（仅用于兼容）
     */
    private fun readHistoriesFromFile(): List<ReadingHistory> {
        if (!historyFile.exists()) return emptyList()
        val json = historyFile.readText()
        if (json.isBlank()) return emptyList()
        
        // The TypeToken keeps the generic element type for Gson. A JSON body of "null" makes
        // fromJson return null, which becomes an empty list.
        val type = object : TypeToken<List<ReadingHistory>>() {}.type
        return gson.fromJson<List<ReadingHistory>>(json, type) ?: emptyList()
    }
    
    /**
     * 添加或更新阅读历史
     */
    suspend fun addOrUpdateHistory(history: ReadingHistory): Boolean {
        // Writes directly instead of through writeQueue, so it is not ordered against records
        // still waiting in the queue for the same manhuaid.
        return withContext(Dispatchers.IO) {
            try {
                dao.insertOrUpdate(HistoryEntity.fromReadingHistory(history))
                // 清除缓存
                synchronized(cacheLock) { memoryCache = null; cacheVersion++ }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
    
    /**
     * 异步添加或更新阅读历史（不等待完成）
     */
    fun addOrUpdateHistoryAsync(history: ReadingHistory) {
        // The database write is queued first, and the cache patch runs in a separate coroutine.
        // The patch only applies if a cached list exists at the moment it runs. If the list is
        // null, nothing changes and the next read loads from the database.
        writeQueue.trySend(history)
        GlobalScope.launch(Dispatchers.Default) {
            try {
                // 先更新内存缓存（快速）
                synchronized(cacheLock) {
                    memoryCache?.let { cache ->
                        val mutable = cache.toMutableList()
                        // For example, with cache [A(t=5), B(t=3)] and incoming B(t=9), index 1 is
                        // replaced and the sort gives [B(9), A(5)]. A new id C(t=1) is appended
                        // instead and sorts to the end.
                        val index = mutable.indexOfFirst { it.manhuaid == history.manhuaid }
                        if (index != -1) {
                            mutable[index] = history
                        } else {
                            mutable.add(history)
                        }
                        // 按时间排序
                        if (mutable.size > 1) {
                            // Newest first, so the patched list keeps the same order as a list
                            // loaded from the database.
                            mutable.sortByDescending { it.lastReadTime }
                        }
                        // 创建不可变副本
                        memoryCache = mutable.toList()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * 同步更新内存缓存中的阅读历史，数据库写入在后台进行
     */
    fun addOrUpdateHistorySync(history: ReadingHistory): Boolean {
        // Unlike the Async variant, the patch runs on the caller's thread before queuing. True
        // means only that the record was handed to the queue, not that the database write has
        // happened.
        return try {
            // 先更新内存缓存
            synchronized(cacheLock) {
                memoryCache?.let { cache ->
                    val mutable = cache.toMutableList()
                    val index = mutable.indexOfFirst { it.manhuaid == history.manhuaid }
                    if (index != -1) {
                        mutable[index] = history
                    } else {
                        mutable.add(history)
                    }
                    if (mutable.size > 1) {
                        mutable.sortByDescending { it.lastReadTime }
                    }
                    memoryCache = mutable.toList()
                }
            }
            // 交由后台写入队列按顺序写入，不阻塞当前调用
            writeQueue.trySend(history)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 清除所有历史记录
     */
    suspend fun clearAllHistories(): Boolean {
        // The cache is set to an empty list rather than null, so later getAllHistories calls
        // return empty without querying. Deleting the JSON file stops the legacy fallback from
        // bringing old entries back.
        return withContext(Dispatchers.IO) {
            try {
                dao.deleteAll()
                synchronized(cacheLock) { memoryCache = emptyList(); cacheVersion++ }
                if (historyFile.exists()) historyFile.delete()
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
    
    /**
     * 删除指定漫画的阅读历史
     */
    suspend fun deleteHistory(mangaId: Int): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // The DAO returns the number of rows affected, and the cache is only cleared when
                // a row was actually removed. The legacy JSON file is not touched here.
                val deleted = dao.deleteByMangaId(mangaId) > 0
                if (deleted) {
                    synchronized(cacheLock) { memoryCache = null; cacheVersion++ }
                }
                deleted
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
    
    /**
     * 获取所有阅读历史（suspend 以避免主线程阻塞）
     */
    suspend fun getAllHistories(): List<ReadingHistory> {
        return withContext(Dispatchers.IO) {
            // 优先使用内存缓存
            memoryCache?.let { return@withContext it }
            
            try {
                // A version is taken before the query. If any write bumps it in the meantime, for
                // example from 4 to 5 by the queue consumer, the loaded rows are still returned
                // but are not cached.
                val version = synchronized(cacheLock) { cacheVersion }
                val entities = dao.getAll()
                if (entities.isNotEmpty()) {
                    val histories = entities.map { it.toReadingHistory() }
                    synchronized(cacheLock) { if (cacheVersion == version) memoryCache = histories }
                    histories
                } else if (historyFile.exists()) {
                    // 兼容旧 JSON 文件
                    val histories = readHistoriesFromFile()
                    synchronized(cacheLock) { if (cacheVersion == version) memoryCache = histories }
                    histories
                } else {
                    // An empty result is not cached, so every call queries the database again
                    // until rows exist.
                    emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Results from this error path are never cached.
                if (historyFile.exists()) readHistoriesFromFile() else emptyList()
            }
        }
    }

    /**
     * 分页获取阅读历史（按分类过滤）
     * @param category 筛选分类，"全部"不做分类过滤
     * @param page 页码（从 1 开始）
     * @param pageSize 每页大小
     */
    suspend fun getHistoriesPage(category: String, page: Int, pageSize: Int): List<ReadingHistory> {
        return withContext(Dispatchers.IO) {
            try {
                // Pages start at 1. For example, page 3 with pageSize 20 gives offset 40. The
                // value "全部" skips the category filter.
                val offset = (page - 1) * pageSize
                val entities = if (category == "全部") {
                    dao.getPage(pageSize, offset)
                } else {
                    dao.getPageByCategory(category, pageSize, offset)
                }
                entities.map { it.toReadingHistory() }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }
    }
    
    /**
     * 获取指定漫画的阅读历史（suspend 以避免主线程阻塞）
     */
    suspend fun getHistoryByMangaId(mangaId: Int): ReadingHistory? {
        return withContext(Dispatchers.IO) {
            try {
                // Goes only to the database, with no cache lookup and no JSON fallback, unlike
                // getHistoryByMangaIdSync.
                dao.getByMangaId(mangaId)?.toReadingHistory()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
    
    /**
     * 同步获取指定漫画的阅读历史
     * 使用内存缓存或 runBlocking 读取数据库
     */
    fun getHistoryByMangaIdSync(mangaId: Int): ReadingHistory? {
        return try {
            // Checks three places in order: the cached list, a blocking DAO query, then the legacy
            // file. The file is read whenever the database has no row for this id, not only when
            // the database is empty. runBlocking holds the calling thread until the query returns.
            memoryCache?.find { it.manhuaid == mangaId }
                ?: runBlocking(Dispatchers.IO) {
                dao.getByMangaId(mangaId)
            }?.toReadingHistory() ?: if (historyFile.exists()) {
                readHistoriesFromFile().find { it.manhuaid == mangaId }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 获取历史记录数量
     */
    suspend fun getHistoryCount(): Int {
        return withContext(Dispatchers.IO) {
            try {
                // Counts from the file only when the database reports zero rows.
                val count = dao.getCount()
                if (count > 0) count else {
                    if (historyFile.exists()) readHistoriesFromFile().size else 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }
    }
    
    /**
     * 获取最近N条阅读历史
     */
    suspend fun getRecentHistories(limit: Int = 10): List<ReadingHistory> {
        return withContext(Dispatchers.IO) {
            try {
                val entities = dao.getRecent(limit)
                if (entities.isNotEmpty()) {
                    entities.map { it.toReadingHistory() }
                } else if (historyFile.exists()) {
                    // The file fallback sorts by lastReadTime itself. For example, 25 file entries
                    // with limit 10 give the 10 newest.
                    readHistoriesFromFile().sortedByDescending { it.lastReadTime }.take(limit)
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }
    }
    
    /**
     * 检查某漫画是否已有阅读历史
     */
    suspend fun hasHistory(mangaId: Int): Boolean {
        return withContext(Dispatchers.IO) {
            // Inherits getHistoryByMangaId's behaviour, so a failed query also reports false.
            getHistoryByMangaId(mangaId) != null
        }
    }

    /**
     * 将从服务器获取的阅读历史“增量合并”到本地数据库。
     * 策略：
     * - 对于本地缺失的条目，直接插入服务器记录（以服务器为准）
     * - 对于双方都存在的条目，若服务器记录的 lastReadTime 较新则以服务器记录为准；否则若本地状态为空或为数字而服务器为人类可读状态，则以服务器文本为准
     * - 不删除本地存在但服务器没有的条目
     */
    suspend fun mergeOnlineHistories(onlineList: List<ReadingHistory>) {
        withContext(Dispatchers.IO) {
            try {
                // Returns before the cache is cleared, so an empty list changes nothing.
                if (onlineList.isEmpty()) return@withContext
                val localEntities = dao.getAll()
                // Each online entry is compared against this one snapshot. Duplicate ids in
                // onlineList can therefore each add a row to toInsert, and insertAll decides which
                // one remains.
                val localMap = localEntities.associateBy { it.manhuaid }
                val toInsert = mutableListOf<HistoryEntity>()
                for (online in onlineList) {
                    val local = localMap[online.manhuaid]
                    if (local == null) {
                        // 本地无记录：直接纳入（以服务器为准）
                        toInsert.add(HistoryEntity.fromReadingHistory(online))
                    } else if (online.lastReadTime > local.lastReadTime) {
                        // 服务器记录较新：以服务器记录覆盖本地
                        toInsert.add(HistoryEntity.fromReadingHistory(online))
                    } else {
                        // 判定是否需要用服务器的状态文本覆盖本地
                        val localStatus = local.zhuangtai
                        // For example, local "" or "12" with online "Finished" takes the online
                        // text. Local "Ongoing" is kept, and an all-digit or blank online status
                        // never overwrites anything. A tie in lastReadTime lands here, so the
                        // local row wins it.
                        val onlineStatus = online.zhuangtai
                        if (!onlineStatus.isBlank() && !onlineStatus.trim().matches(Regex("^\\d+$"))) {
                            val localIsText = !localStatus.isBlank() && !localStatus.trim().matches(Regex("^\\d+$"))
                            if (!localIsText) {
                                // Only the status changes; the local chapter and lastReadTime are
                                // kept.
                                toInsert.add(local.copy(zhuangtai = onlineStatus))
                            }
                        }
                    }
                }
                if (toInsert.isNotEmpty()) {
                    dao.insertAll(toInsert)
                }
                // The cache is cleared and the version bumped even when nothing was inserted.
                synchronized(cacheLock) { memoryCache = null; cacheVersion++ }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * 更新阅读进度
     */
    suspend fun updateReadingProgress(mangaId: Int, chapterIndex: Int, chapterTitle: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // Returns false for manga that exist only in the legacy JSON file.
                val current = dao.getByMangaId(mangaId) ?: return@withContext false
                // Stamping the current time moves this entry to the front of time-ordered lists.
                // It also means a later merge only overwrites it with a server record whose
                // lastReadTime is newer than this moment.
                val updated = current.copy(
                    chapterIndex = chapterIndex,
                    chapterTitle = chapterTitle,
                    lastReadTime = System.currentTimeMillis()
                )
                dao.insertOrUpdate(updated)
                synchronized(cacheLock) { memoryCache = null; cacheVersion++ }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }
}
