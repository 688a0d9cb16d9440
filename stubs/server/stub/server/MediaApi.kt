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

    /** While set, the key answers 500. */
    @Volatile var keyFails = false

    fun hlsUrl(server: ApiServer, vid: Int, ji: Int) = "${server.base}/media/$vid/$ji/index.m3u8"

    fun fileUrl(server: ApiServer, vid: Int, ji: Int) = "${server.base}/files/$vid/$ji.mp4"

    fun key(vid: Int, ji: Int): ByteArray = ByteArray(16) { (vid * 31 + ji * 7 + it).toByte() }

    /**
     * Plain segment bytes: 188-byte MPEG-TS packets (each starting with the sync byte 0x47): a PAT,
     * a PMT with one AAC stream, and one PES of 2 s of silent ADTS frames timed at index * 2 s,
     * so a player can parse and time the segment.
     */
    fun segment(vid: Int, ji: Int, index: Int): ByteArray {
        val out = java.io.ByteArrayOutputStream()
        out.write(tsPacket(0, 0, psi(byteArrayOf(0x00, 0xB0.toByte(), 13, 0, 1, 0xC1.toByte(), 0, 0, 0, 1, 0xF0.toByte(), 0))))
        out.write(tsPacket(0x1000, 0, psi(byteArrayOf(0x02, 0xB0.toByte(), 18, 0, 1, 0xC1.toByte(), 0, 0,
            0xE1.toByte(), 0, 0xF0.toByte(), 0, 0x0F, 0xE1.toByte(), 0, 0xF0.toByte(), 0))))
        val pts = 90_000L * 2 * index + 90_000L
        val pes = java.io.ByteArrayOutputStream()
        pes.write(byteArrayOf(0, 0, 1, 0xC0.toByte(), 0, 0, 0x80.toByte(), 0x80.toByte(), 5,
            (0x21 or ((pts shr 29).toInt() and 0x0E)).toByte(), (pts shr 22).toByte(),
            ((pts shr 14).toInt() or 1).toByte(), (pts shr 7).toByte(), ((pts shl 1).toInt() or 1).toByte()))
        // 87 frames of 1024 samples at 44.1 kHz stereo ≈ 2.02 s; each frame: header + 2 bytes.
        val frame = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, 0x80.toByte(), 0x01, 0x3F, 0xFC.toByte(),
            (vid + ji).toByte(), index.toByte())
        repeat(87) { pes.write(frame) }
        val payload = pes.toByteArray()
        var offset = 0
        var counter = 0
        while (offset < payload.size) {
            val chunk = payload.copyOfRange(offset, minOf(payload.size, offset + 184))
            out.write(tsPacket(0x100, counter++, chunk, start = offset == 0))
            offset += 184
        }
        return out.toByteArray()
    }

    /** A PSI section with pointer field and CRC-32 (MPEG-2). */
    private fun psi(section: ByteArray): ByteArray {
        var crc = -1
        for (b in section) {
            crc = crc xor ((b.toInt() and 0xFF) shl 24)
            repeat(8) { crc = if (crc < 0) (crc shl 1) xor 0x04C11DB7 else crc shl 1 }
        }
        return byteArrayOf(0) + section + byteArrayOf((crc ushr 24).toByte(), (crc ushr 16).toByte(), (crc ushr 8).toByte(), crc.toByte())
    }

    /** One 188-byte packet; a short payload is padded with an adaptation field of stuffing. */
    private fun tsPacket(pid: Int, counter: Int, payload: ByteArray, start: Boolean = true): ByteArray {
        val packet = ByteArray(188) { 0xFF.toByte() }
        packet[0] = 0x47
        packet[1] = ((if (start) 0x40 else 0) or (pid shr 8)).toByte()
        packet[2] = pid.toByte()
        val stuffing = 184 - payload.size
        if (stuffing == 0) {
            packet[3] = (0x10 or (counter and 0x0F)).toByte()
        } else {
            packet[3] = (0x30 or (counter and 0x0F)).toByte()
            packet[4] = (stuffing - 1).toByte()
            if (stuffing > 1) packet[5] = 0
        }
        payload.copyInto(packet, 188 - payload.size)
        return packet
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
            if (keyFails) return@route server.text("error", 500)
            ApiServer.Reply(200, key(m.groupValues[1].toInt(), m.groupValues[2].toInt()), "application/octet-stream")
        }
        server.route("GET", "/media/(\\d+)/(\\d+)/720/seg(\\d+)\\.ts") { _, m ->
            val (vid, ji, index) = m.groupValues.drop(1).map { it.toInt() }
            if (index >= SEGMENTS) return@route server.text("not found", 404)
            if (index >= 2) gate?.await(30, java.util.concurrent.TimeUnit.SECONDS)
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
            if (start > 0) gate?.await(30, java.util.concurrent.TimeUnit.SECONDS)
            val bytes = ByteArray((end - start + 1).toInt()) { fileByte(vid, ji, start + it) }
            val headers = mutableMapOf("Accept-Ranges" to "bytes")
            if (range != null) headers["Content-Range"] = "bytes $start-$end/$FILE_SIZE"
            ApiServer.Reply(if (range != null) 206 else 200, bytes, "video/mp4", headers)
        }
    }
}
