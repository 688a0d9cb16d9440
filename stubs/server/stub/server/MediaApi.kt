package stub.server

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Media of the catalogue's episodes, made on request:
 * - HLS: /media/{vid}/{ji}/index.m3u8 (master) → /media/{vid}/{ji}/720/index.m3u8 (media playlist,
 *   AES-128 key at key.bin, SEGMENTS segments of 2 s, each a run of MPEG-TS packets encrypted
 *   with the key and the sequence number as IV);
 * - a plain file: /files/{vid}/{ji}.mp4 of FILE_SIZE bytes, honouring HEAD and Range.
 */
object MediaApi {
    const val SEGMENTS = 5
    const val FILE_SIZE = 6 * 1024 * 1024

    /** When a test sets it, segments from the third on and ranges past byte 0 wait until it opens
     *  (a download held half-way). */
    @Volatile var gate: java.util.concurrent.CountDownLatch? = null

    fun hlsUrl(server: ApiServer, vid: Int, ji: Int) = "${server.base}/media/$vid/$ji/index.m3u8"

    fun fileUrl(server: ApiServer, vid: Int, ji: Int) = "${server.base}/files/$vid/$ji.mp4"

    fun key(vid: Int, ji: Int): ByteArray = ByteArray(16) { (vid * 31 + ji * 7 + it).toByte() }

    /** Plain segment bytes: 188-byte packets, each starting with the sync byte 0x47. */
    fun segment(vid: Int, ji: Int, index: Int): ByteArray = ByteArray(188 * 40) { i ->
        if (i % 188 == 0) 0x47 else ((vid + ji + index + i) % 251).toByte()
    }

    fun fileByte(vid: Int, ji: Int, position: Long): Byte = ((position * 13 + vid + ji) % 256).toByte()

    fun install(server: ApiServer) {
        server.route("GET", "/media/(\\d+)/(\\d+)/index\\.m3u8") { _, _ ->
            server.text("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=1280x720\n720/index.m3u8\n", type = "application/vnd.apple.mpegurl")
        }
        server.route("GET", "/media/(\\d+)/(\\d+)/720/index\\.m3u8") { _, _ ->
            val lines = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n")
            lines.append("#EXT-X-KEY:METHOD=AES-128,URI=\"key.bin\"\n")
            for (i in 0 until SEGMENTS) lines.append("#EXTINF:2.0,\nseg$i.ts\n")
            lines.append("#EXT-X-ENDLIST\n")
            server.text(lines.toString(), type = "application/vnd.apple.mpegurl")
        }
        server.route("GET", "/media/(\\d+)/(\\d+)/720/key\\.bin") { _, m ->
            ApiServer.Reply(200, key(m.groupValues[1].toInt(), m.groupValues[2].toInt()), "application/octet-stream")
        }
        server.route("GET", "/media/(\\d+)/(\\d+)/720/seg(\\d+)\\.ts") { _, m ->
            val (vid, ji, index) = m.groupValues.drop(1).map { it.toInt() }
            if (index >= SEGMENTS) return@route server.text("not found", 404)
            if (index >= 2) gate?.await(10, java.util.concurrent.TimeUnit.SECONDS)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val iv = ByteArray(16).also { it[15] = index.toByte(); it[14] = (index shr 8).toByte() }
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key(vid, ji), "AES"), IvParameterSpec(iv))
            ApiServer.Reply(200, cipher.doFinal(segment(vid, ji, index)), "video/mp2t")
        }
        server.route("GET", "/files/(\\d+)/(\\d+)\\.mp4") { call, m ->
            val (vid, ji) = m.groupValues.drop(1).map { it.toInt() }
            val range = call.header("Range")?.removePrefix("bytes=")
            val start = range?.substringBefore("-")?.toLongOrNull() ?: 0L
            val end = range?.substringAfter("-")?.toLongOrNull()?.coerceAtMost(FILE_SIZE - 1L) ?: (FILE_SIZE - 1L)
            if (start > 0) gate?.await(10, java.util.concurrent.TimeUnit.SECONDS)
            val bytes = ByteArray((end - start + 1).toInt()) { fileByte(vid, ji, start + it) }
            val headers = mutableMapOf("Accept-Ranges" to "bytes")
            if (range != null) headers["Content-Range"] = "bytes $start-$end/$FILE_SIZE"
            ApiServer.Reply(if (range != null) 206 else 200, bytes, "video/mp4", headers)
        }
    }
}
