package com.belmenia.app.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONArray
import org.json.JSONObject

/** One row of velravo_data: a video's recorded velravo values (a JSON int list) and its xinwei; upload = still to be sent. */
@Entity(tableName = "velravo_data")
data class VelravoEntity(
    @PrimaryKey val vid: Int,
    val xinwei: String,
    @ColumnInfo(name = "velravo_json") val velravoJson: String,
    val upload: Boolean
) {
    val velravoList: List<Int>
        get() = JSONArray(velravoJson).let { arr -> (0 until arr.length()).map { arr.getInt(it) } }

    fun toJSONObject(): JSONObject = JSONObject()
        .put("xinwei", xinwei)
        .put("vid", vid)
        .put("velravo", JSONArray(velravoList))
        .put("upload", upload)

    companion object {
        fun fromValues(vid: Int, xinwei: String, velravo: List<Int>, upload: Boolean) =
            VelravoEntity(vid, xinwei, JSONArray(velravo).toString(), upload)
    }
}
