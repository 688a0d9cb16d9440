package com.prinoto.analytics.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One foreground stretch of the app (start to background), kept until uploaded. */
@Entity(tableName = "online_time")
data class OnlineTimeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val deviceId: String,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val uploaded: Boolean = false
)
