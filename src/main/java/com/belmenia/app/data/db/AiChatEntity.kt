package com.belmenia.app.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One AI chat round: the question, the reply text and its video cards as JSON. */
@Entity(tableName = "ai_chat")
data class AiChatEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val question: String,
    val answer: String,
    val videosJson: String?
)
