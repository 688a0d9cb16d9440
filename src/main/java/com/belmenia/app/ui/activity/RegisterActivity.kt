/*
 * Checks the form locally, then posts username, password and the device code as JSON from a
 * lifecycle coroutine. The reply may come back AES-GCM encrypted or as plain JSON, and both forms
 * are parsed. The submit button stays disabled while the request runs.
 */
package com.belmenia.app.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.network.AesGcmDecryptor
import app.network.PlayerSettings
import app.store.DeviceIdCache
import com.belmenia.app.databinding.ActivityRegisterBinding
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import crypto.AesKeys
import kotlinx.coroutines.launch
import org.json.JSONObject

/** 注册：the same request and answer as the login, at {other}/vc/api/user/register. */
class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
        binding.loginLink.setOnClickListener { finish() }
        binding.registerSubmitButton.setOnClickListener { register() }
        // Day mode uses the configured login/register colour and night mode uses #121212. The
        // status bar takes the same colour.
        val bg = if (ThemeManager.getInstance(this).isDayMode()) PlayerSettings.getLoginRegisterBgColor(this) else Color.parseColor("#121212")
        binding.root.setBackgroundColor(bg)
        window.statusBarColor = bg
    }

    private fun register() {
        val username = binding.usernameInput.text.toString().trim()
        // Both passwords are trimmed before the comparison below, so values that differ only in
        // outer spaces count as equal and are sent trimmed.
        val password = binding.passwordInput.text.toString().trim()
        if (username.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (password != binding.confirmPasswordInput.text.toString().trim()) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        binding.registerSubmitButton.isEnabled = false
        lifecycleScope.launch {
            val body = JSONObject().apply {
                put("username", username)
                put("password", password)
                put("deviceCode", DeviceIdCache.getInstance().resolveAndroidId(applicationContext))
            }.toString()
            val response = NetworkUtils.post("${PlayerSettings.getOtherUrl(this@RegisterActivity)}/vc/api/user/register", body,
                mapOf("Content-Type" to "application/json; charset=UTF-8"))
            // Re-enabled as soon as the post returns, before parsing, so the button is usable
            // again on every outcome.
            binding.registerSubmitButton.isEnabled = true
            val json = try {
                // Decryption is tried first and a null result falls back to the raw body. A body
                // that is not JSON either way goes to the catch, which shows the response message.
                JSONObject(AesGcmDecryptor.decrypt(response.body, AesKeys.key) ?: response.body)
            } catch (e: Exception) {
                Toast.makeText(this@RegisterActivity, "注册失败: ${response.message}", Toast.LENGTH_SHORT).show()
                return@launch
            }
            // The toast uses message if present, else msg, else 注册失败. Only code 0 closes the page;
            // for example, code 1 with a message shows that message and stays.
            Toast.makeText(this@RegisterActivity, json.optString(if (json.has("message")) "message" else "msg", "注册失败"), Toast.LENGTH_SHORT).show()
            if (json.optInt("code", -1) == 0) finish()
        }
    }
}
