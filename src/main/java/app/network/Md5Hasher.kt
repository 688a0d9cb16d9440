package app.network

import config.AppConfig
import java.security.MessageDigest

object Md5Hasher {

    /** 对字符串计算 MD5，返回小写 32 位十六进制 */
    fun md5Hex(input: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val bytes = digest.digest(input.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, negatives included (-1 gives "ff"), so 16
        // bytes give 32 characters.
        return bytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * 对 int 计算 md5(t.toString() + AppConfig.SECRET_KEY)
     */
    fun md5OfInt(t: Int): String = md5Hex(t.toString() + AppConfig.SECRET_KEY)

    /** The download API's vuk header: md5OfInt of the video id. */
    fun computeVuk(videoId: Int): String = md5OfInt(videoId)
}
