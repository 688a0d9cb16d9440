/*
 * The launch screen. If app_prefs already records consent it goes straight to the splash.
 * Otherwise it shows PrivacyDialog: agreeing stores consent, runs App.onPrivacyAgreed and opens
 * the splash, while refusing closes every activity of the task.
 */
package com.belmenia.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.PrivacyDialog
import com.belmenia.app.databinding.ActivityPrivacyLauncherBinding

/** 启动入口：shows the privacy dialog until the user agrees, then opens the splash. */
class PrivacyLauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityPrivacyLauncherBinding.inflate(layoutInflater).root)
        val prefs = getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean("privacy_policy_agreed", false)) {
            openSplash()
            return
        }
        val dialog = PrivacyDialog(this)
        dialog.setAgreeListener {
            // The flag is stored before the SDKs start, so on the next process start App.onCreate
            // runs onPrivacyAgreed by itself.
            prefs.edit().putBoolean("privacy_policy_agreed", true).apply()
            (application as App).onPrivacyAgreed()
            dialog.dismiss()
            openSplash()
        }.setRefuseListener {
            dialog.dismiss()
            finishAffinity()
        }
        dialog.show()
    }

    private fun openSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        // The launcher finishes, so going back from the splash does not return to it.
        finish()
    }
}
