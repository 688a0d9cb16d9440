/*
 * Builds QR code bitmaps with ZXing. generateQrCode joins a URL and device id into one payload
 * with fixed dark and light colors. encodeQrBitmap encodes any string at medium error correction
 * with UTF-8 and a one-module margin. toBitmap paints the resulting module matrix into ARGB
 * pixels.
 */
package app.network

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

object QrCodeGenerator {

    /**
     * 生成包含网站链接的二维码
     *
     * @param websiteUrl 网站地址
     * @param deviceId 设备ID
     * @param size 二维码尺寸（像素）
     * @return 生成的二维码 Bitmap，失败返回 null
     */
    fun generateQrCode(websiteUrl: String, deviceId: String, size: Int): Bitmap? {
        // 拼接二维码内容：网站地址 + 分隔符 + 设备ID
        val qrContent = "$websiteUrl/#@#$deviceId"
        return encodeQrBitmap(qrContent, size, size, Color.parseColor("#121212"), Color.parseColor("#d9d9d9"))
    }

    fun encodeQrBitmap(
        content: String, width: Int, height: Int, darkColor: Int, lightColor: Int,
    ): Bitmap? {
        return try {
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.M
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
            hints[EncodeHintType.MARGIN] = 1

            val writer = QRCodeWriter()
            // The bitmap takes the matrix size, which can exceed width and height when the code
            // needs more modules than fit.
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            this.toBitmap(bitMatrix, darkColor, lightColor)
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun toBitmap(matrix: BitMatrix, darkColor: Int, lightColor: Int): Bitmap {
        val width: Int = matrix.width
        val height: Int = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0..<height) {
            // Pixels are row-major, so row y starts at y * width; set modules get darkColor and
            // the rest get lightColor.
            val offset: Int = y * width
            for (x in 0..<width) {
                pixels[offset + x] = if (matrix[x, y]) darkColor else lightColor
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
