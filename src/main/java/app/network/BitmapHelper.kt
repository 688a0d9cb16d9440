/*
 * Draws a shrunken, rounded copy of an input bitmap on a white rounded card near the lower-right
 * corner of the R.mipmap.e image, with that image capped at 1080 px wide. It also saves and
 * deletes JPEG files in the cache directory. drawRoundedOverlay decodes the base image twice,
 * first for bounds and then downsampled, and passes the shrunken input to toRoundedBitmap. It
 * recycles the intermediates it creates but never the caller's input.
 */
package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import com.belmenia.app.R
import java.io.File
import java.io.FileOutputStream

object BitmapHelper {
    
    /**
     * 将输入图片绘制到资源图片(R.mipmap.e)的右下角
     * 直接生成资源图尺寸，解码时自动压缩大图（宽度超过1080）
     */
    fun drawRoundedOverlay(context: Context, sourceBitmap: Bitmap?, size: Int): Bitmap? {
        if (sourceBitmap == null) return null
        return try {
            // 第一步：只获取图片尺寸信息，不加载实际数据
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeResource(context.resources, R.mipmap.e, options)
            
            // 第二步：计算采样率，压缩大图
            var inSampleSize = 1
            // Halves while the result stays at least 1080. A 4320 px width goes to 2160 then 1080,
            // so inSampleSize is 4; 3000 px stops at 1500 with 2.
            if (options.outWidth > 1080) {
                var width = options.outWidth
                while (width / 2 >= 1080) {
                    width /= 2
                    inSampleSize *= 2
                }
            }
            
            val finalOptions = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }
            var overlayBitmap = BitmapFactory.decodeResource(
                context.resources, 
                R.mipmap.e, 
                finalOptions
            ) ?: return null
            
            // 第三步：如果压缩后宽度仍然超过1080，再缩小一点
            if (overlayBitmap.width > 1080) {
                val ratio = 1080f / overlayBitmap.width
                val newHeight = (overlayBitmap.height * ratio).toInt()
                val scaledBitmap = Bitmap.createScaledBitmap(overlayBitmap, 1080, newHeight, true)
                if (scaledBitmap != overlayBitmap) {
                    overlayBitmap.recycle()
                    overlayBitmap = scaledBitmap
                }
            }
            
            // 第四步：直接使用原图尺寸，不做放大
            val resultWidth = overlayBitmap.width
            val resultHeight = overlayBitmap.height
            
            // 计算缩放比例（相对于资源图原始宽度）
            val scale = resultWidth.toFloat() / options.outWidth // 使用原始宽度计算比例
            val overlaySize = (size * scale * 0.3f).toInt()
            val paddingPx = 10f * scale
            val cornerRadius = 8f * scale
            
            // 创建结果 Bitmap（原尺寸）
            val resultBitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            
            // 绘制原图
            canvas.drawBitmap(overlayBitmap, 0f, 0f, null)
            
            // 缩放覆盖图
            val scaledOverlay = Bitmap.createScaledBitmap(sourceBitmap, overlaySize, overlaySize, true)
            
            // 计算右下角位置
            val x = resultWidth - overlaySize - paddingPx * 3
            val y = resultHeight - overlaySize - paddingPx * 3 - (40f * scale)
            
            // 绘制白色背景框
            val backgroundPadding = paddingPx
            val backgroundRect = RectF(
                x - backgroundPadding,
                y - backgroundPadding,
                x + overlaySize + backgroundPadding,
                y + overlaySize + backgroundPadding
            )
            val bgPaint = Paint().apply {
                color = Color.WHITE
                style = Paint.Style.FILL
                isAntiAlias = true
            }
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, bgPaint)
            
            // 绘制圆角覆盖图
            val roundedOverlay = toRoundedBitmap(scaledOverlay, cornerRadius)
            // Drawn after the white card, so the card shows only as a padding-wide rim around the
            // rounded image.
            canvas.drawBitmap(roundedOverlay, x, y, null)
            
            // 清理临时 Bitmap
            if (scaledOverlay != sourceBitmap) {
                scaledOverlay.recycle()
            }
            roundedOverlay.recycle()
            overlayBitmap.recycle()
            
            resultBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 将 Bitmap 转换为圆角 Bitmap
     */
    fun toRoundedBitmap(bitmap: Bitmap, cornerRadius: Float): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        
        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
        
        // SRC_IN keeps source pixels only where the rounded rectangle above is opaque, so the
        // corners end up transparent and the input is untouched.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        
        return output
    }
    
    /**
     * 将 Bitmap 保存为 JPEG 文件
     */
    fun saveBitmapAsJpeg(context: Context, bitmap: Bitmap, fileName: String): File? {
        return try {
            // 保存到应用的缓存目录
            val cacheDir = context.cacheDir
            // The name gets .jpg appended and any same-named file is overwritten; quality is 80,
            // and an I/O failure returns null.
            val file = File(cacheDir, "$fileName.jpg")
            
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
            }
            
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    /**
     * 删除临时文件
     */
    fun deleteFile(file: File?) {
        try {
            // A null file is a no-op, and the delete result is ignored.
            file?.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
