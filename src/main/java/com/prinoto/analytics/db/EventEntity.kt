package com.prinoto.analytics.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One tracked event, kept until uploaded; the upload body is a JSON array of these (Gson field names). */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventName: String,
    val properties: String,
    val deviceId: String,
    val deviceInfo: String,
    val accumulatedTime: Long = 0,
    val sessionDuration: Long = 0,
    val onlineTime: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val uploaded: Boolean = false
)
