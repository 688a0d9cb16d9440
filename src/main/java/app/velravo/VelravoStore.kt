package app.velravo

import android.content.Context
import kotlinx.coroutines.Dispatchers
import com.belmenia.app.data.db.AppDatabase
import com.belmenia.app.data.db.VelravoDao
import com.belmenia.app.data.db.VelravoEntity
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every public method is synchronized on this object, so the file's read-modify-write steps never
 * interleave within the process.
 */
object VelravoStore {

    @JvmStatic
    @Synchronized
    fun recordVelravo(ctx: Context, vid: Int, velravo: Int, xinwei: String) {
        // Any exception from the database path, including getting the DAO, switches to the JSON
        // file as the store.
        try {
            val dao = getDao(ctx)
            // Blocks the calling thread until the DAO call completes.
            val existing = runBlocking(Dispatchers.IO) { dao.getByVid(vid) }
            if (existing != null) {
                val velravoArr = existing.velravoList.toMutableList()
                // Velravo values are kept unique per vid, so recording the same value twice adds
                // nothing.
                if (!velravoArr.contains(velravo)) velravoArr.add(velravo)
                val newVelravoJson = org.json.JSONArray(velravoArr).toString()
                // Setting upload to true marks the record as pending again after it has been sent.
                val updated = existing.copy(velravoJson = newVelravoJson, upload = true)
                runBlocking(Dispatchers.IO) { dao.insertOrUpdate(updated) }
            } else {
                val entity = VelravoEntity.fromValues(
                    vid, xinwei,
                    listOf(velravo), true
                )
                runBlocking(Dispatchers.IO) { dao.insertOrUpdate(entity) }
            }
        } catch (e: Exception) {
            // Database unavailable: keep the record in the JSON file instead
            val arr = loadRecords(ctx)
            var found = false
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                if (obj.optInt("vid", -1) == vid) {
                    val velravoArr = obj.optJSONArray("velravo") ?: JSONArray()
                    var has = false
                    for (j in 0 until velravoArr.length()) {
                        if (velravoArr.optInt(j, -1) == velravo) { has = true; break }
                    }
                    if (!has) velravoArr.put(velravo)
                    obj.put("velravo", velravoArr)
                    obj.put("upload", true)
                    arr.put(i, obj)
                    found = true
                    break
                }
            }
            if (!found) {
                val entry = JSONObject()
                entry.put("xinwei", xinwei)
                entry.put("vid", vid)
                entry.put("velravo", org.json.JSONArray().put(velravo))
                entry.put("upload", true)
                arr.put(entry)
            }
            writeRecords(ctx, arr)
        }
    }

    @JvmStatic
    @Synchronized
    fun markUploaded(ctx: Context, vids: List<Int>?) {
        // Null or empty lists return before touching the database or the file.
        if (vids.isNullOrEmpty()) return
        try {
            val dao = getDao(ctx)
            runBlocking(Dispatchers.IO) { dao.markUploadedByVids(vids) }
        } catch (e: Exception) {
            // Database unavailable: the JSON file below is still updated
        }
        if (getDataFile(ctx).exists()) {
            val arr = loadRecords(ctx)
            val vidSet = vids.toHashSet()
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val v = obj.optInt("vid", -1)
                if (vidSet.contains(v)) {
                    // "upload" marks a record that still has to be sent
                    obj.put("upload", false)
                    arr.put(i, obj)
                }
            }
            writeRecords(ctx, arr)
        }
    }

    @JvmStatic
    @Synchronized
    fun getPendingJson(ctx: Context): JSONArray {
        return try {
            val dao = getDao(ctx)
            val pending = runBlocking(Dispatchers.IO) { dao.getPending() }
            // An empty pending list from the database falls through to the file, so records stored
            // while the database failed are still returned.
            if (pending.isNotEmpty()) {
                val arr = JSONArray()
                pending.forEach { arr.put(it.toJSONObject()) }
                // Returns from the function with the database rows, skipping the file scan.
                return arr
            }
            val all = loadRecords(ctx)
            val result = JSONArray()
            for (i in 0 until all.length()) {
                val obj = all.optJSONObject(i) ?: continue
                // A file entry with no "upload" key counts as pending.
                if (obj.optBoolean("upload", true)) result.put(obj)
            }
            result
        } catch (e: Exception) {
            val all = loadRecords(ctx)
            val result = JSONArray()
            for (i in 0 until all.length()) {
                val obj = all.optJSONObject(i) ?: continue
                if (obj.optBoolean("upload", true)) result.put(obj)
            }
            result
        }
    }

    @JvmStatic
    @Synchronized
    fun updateXinwei(ctx: Context, xinwei: String, vid: Int) {
        try {
            val dao = getDao(ctx)
            val existing = runBlocking(Dispatchers.IO) { dao.getByVid(vid) }
            // Replaces the velravo list with an empty one. Keeps the existing upload flag, and new
            // records default to pending.
            val entity = VelravoEntity(
                vid = vid, xinwei = xinwei, velravoJson = "[]",
                upload = existing?.upload ?: true
            )
            runBlocking(Dispatchers.IO) { dao.insertOrUpdate(entity) }
        } catch (e: Exception) {
            val arr = loadRecords(ctx)
            var found = false
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                // The file path also clears velravo but leaves an existing entry's upload flag
                // unchanged.
                if (obj.optInt("vid", -1) == vid) {
                    obj.put("xinwei", xinwei)
                    obj.put("velravo", JSONArray())
                    arr.put(i, obj)
                    found = true
                    break
                }
            }
            if (!found) {
                val entry = JSONObject()
                entry.put("xinwei", xinwei)
                entry.put("vid", vid)
                entry.put("velravo", JSONArray())
                entry.put("upload", true)
                arr.put(entry)
            }
            writeRecords(ctx, arr)
        }
    }

    private fun getDao(context: Context): VelravoDao =
        AppDatabase.getInstance(context).velravoDao()

    private fun getDataFile(context: Context): java.io.File {
        return java.io.File(context.getFilesDir(), "velravo_data.json")
    }

    private fun readDataFile(context: Context): String {
        val file = getDataFile(context)
        if (!file.exists()) return "[]"
        // This caps only the chunk size, not the total read. A 5 MiB file is read in three
        // chunks: 2, 2 and 1 MiB.
        val maxBytes = 2 * 1024 * 1024
        val len = file.length().toInt().coerceAtMost(maxBytes)
        // At least one byte, so an empty file or a length that went negative in toInt still
        // gets a usable buffer.
        val buffer = ByteArray(len.coerceAtLeast(1))
        val baos = ByteArrayOutputStream()
        BufferedInputStream(FileInputStream(file)).use { inp ->
            var read: Int
            while (inp.read(buffer).also { read = it } > 0) {
                baos.write(buffer, 0, read)
            }
        }
        // A blank file is treated as an empty array. Read failures are passed to the caller, so no
        // writer replaces records it could not read.
        return baos.toString(StandardCharsets.UTF_8.name()).let { if (it.isBlank()) "[]" else it }
    }

    // A file that holds no JSON array is passed to the caller as an error, like a read failure.
    private fun loadRecords(context: Context): JSONArray = JSONArray(readDataFile(context))

    private fun writeRecords(context: Context, arr: JSONArray) {
        val file = getDataFile(context)
        // The array is written to a temporary file that then replaces the data file, so the file
        // always holds exactly the last array written. Write failures are passed to the caller.
        val tmp = java.io.File(file.path + ".tmp")
        BufferedOutputStream(FileOutputStream(tmp, false)).use {
            it.write(arr.toString().toByteArray(StandardCharsets.UTF_8))
            it.flush()
        }
        if (!tmp.renameTo(file)) throw java.io.IOException("Could not replace " + file.name)
    }
}
