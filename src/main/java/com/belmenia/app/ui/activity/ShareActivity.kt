/*
 * Builds the poster once in onCreate at size 600 and keeps it in poster. The save button writes it
 * as a JPEG named share_poster and sends it with the promo text plus the website through a
 * FileProvider content URI.
 */
package com.belmenia.app.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.network.BitmapHelper
import app.network.PlayerSettings
import app.network.QrCodeGenerator
import app.store.DeviceIdCache
import com.belmenia.app.R

/**
 * 推广奖励：推广二维码（官网地址 + 本机设备码）合成到海报上，保存为 JPEG 并交给系统分享；
 * 推广说明来自配置，推广记录见 PromotionListActivity。
 */
class ShareActivity : AppCompatActivity() {

    private var poster: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        findViewById<ImageView>(R.id.Y).setOnClickListener { finish() }
        findViewById<TextView>(R.id.shareRecords).setOnClickListener {
            startActivity(Intent(this, PromotionListActivity::class.java))
        }
        val website = PlayerSettings.getAppWebsite(this)
        val deviceId = DeviceIdCache.getInstance().getDeviceCode(this)
        // The QR code and its rounded overlay both use a size of 600, so the overlay matches the
        // code.
        poster = BitmapHelper.drawRoundedOverlay(this, QrCodeGenerator.generateQrCode(website, deviceId, 600), 600)
        findViewById<ImageView>(R.id.sharePoster).setImageBitmap(poster)
        val promoText = PlayerSettings.getPromoDescription(this)
        findViewById<TextView>(R.id.sharePromoText).text = promoText
        // The share text is the promo description, a newline, then the website address.
        findViewById<TextView>(R.id.shareSave).setOnClickListener { savePosterAndShare("$promoText\n$website") }
    }

    private fun savePosterAndShare(text: String) {
        // A null poster or a null result from the save both lead to the failure toast.
        val file = poster?.let { BitmapHelper.saveBitmapAsJpeg(this, it, "share_poster") }
        if (file == null) {
            Toast.makeText(this, "海报保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "com.belmenia.app.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TEXT, text)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The chooser lets the user pick a target each time. The read grant lets that app open the
        // content URI.
        startActivity(Intent.createChooser(send, "分享到"))
    }
}
