package com.belmenia.app.ui.fragment

import android.content.Context
import com.belmenia.app.data.db.AiChatEntity
import com.belmenia.app.data.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** AI 聊天记录：每轮问答存入 AppDatabase 的 ai_chat 表 */
class AiChatHelper(context: Context) {

    data class ChatRound(val question: String, val answer: String, val videosJson: String)

    private val dao = AppDatabase.getInstance(context).aiChatDao()

    /** Saves a round and returns its id. */
    suspend fun saveRound(round: ChatRound): Long = withContext(Dispatchers.IO) {
        dao.insert(AiChatEntity(question = round.question, answer = round.answer, videosJson = round.videosJson))
    }

    /** Rounds with id < [beforeId], newest first. */
    suspend fun fetchMoreRounds(beforeId: Long, limit: Int): List<AiChatEntity> = dao.getBefore(beforeId, limit)

    suspend fun countMoreRounds(beforeId: Long): Int = dao.countBefore(beforeId)
}
