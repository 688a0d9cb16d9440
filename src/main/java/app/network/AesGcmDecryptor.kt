/*
 * Decrypts Base64 AES-GCM payloads made of an IV, then ciphertext and tag, and turns every failure
 * into null.
 */
package app.network

import android.util.Base64
import config.AppConfig
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesGcmDecryptor {

    /**
     * @param encryptedBase64  Base64 字符串，解码后前 12 字节为 IV，其余为密文+16字节GCM Tag
     * @param key              密钥字符串；默认使用 AppConfig.SECRET_KEY
     * @return                 解密后的 UTF-8 明文，失败返回 null
     */
    @JvmStatic
    fun decrypt(encryptedBase64: String, key: String = AppConfig.SECRET_KEY): String? {
        return try {
            val decoded = Base64.decode(encryptedBase64, Base64.DEFAULT)
            if (decoded.size < 12) return null
            val iv = decoded.copyOfRange(0, 12)
            // Example: 40 decoded bytes leave 28 here, which are 12 plaintext bytes plus the
            // 16-byte tag checked by the 128-bit spec below.
            val ciphertextWithTag = decoded.copyOfRange(12, decoded.size)
            // The key string's UTF-8 bytes are used directly. They must total 16, 24 or 32 bytes,
            // or init throws and null is returned.
            val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES")
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
            cipher.doFinal(ciphertextWithTag).toString(Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }
}
