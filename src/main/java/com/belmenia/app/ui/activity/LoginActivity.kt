/*
 * Presents a login screen that takes a username and password, posts them with a device code as
 * JSON to a login endpoint, and on success stores the returned account fields and closes. onCreate
 * inflates the layout and wires the clicks through setupUI. onResume then repaints the screen in a
 * light or dark palette each time it becomes visible, reading the same view IDs. A tap on the
 * login button reaches performLogin, which blocks repeat taps with isLoggingIn and launches a
 * coroutine that calls login on the IO dispatcher. login decrypts or reads the reply, shows the
 * server's message, and returns a Boolean that decides whether the activity finishes.
 */
package com.belmenia.app.ui.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belmenia.app.R
import crypto.AesKeys
import app.network.AesGcmDecryptor
import app.network.PlayerSettings
import app.store.DeviceIdCache
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {

    companion object

    private lateinit var usernameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: TextView
    /**
     * Serves two roles: onResume asks it for the day-mode flag, and login writes the returned
     * account fields into it. It is assigned in onCreate, so touching it earlier throws.
     */
    private lateinit var userManager: ThemeManager
    /**
     * Only read and written on the main thread: performLogin runs from a click listener, and the
     * reset in its finally block switches to Dispatchers.Main.
     */
    private var isLoggingIn = false
    
    private fun setupUI() {
        // 返回按钮
        findViewById<ImageView>(R.id.o).setOnClickListener {
            // Closes the screen without logging in; no result is passed back.
            finish()
        }
        
        // 初始化输入框
        usernameEditText = findViewById(R.id.Lc)
        passwordEditText = findViewById(R.id.e6)
        
        // 登录按钮
        loginButton = findViewById(R.id.c5)
        loginButton.setOnClickListener {
            performLogin()
        }
        
        // 注册
        findViewById<android.widget.TextView>(R.id.P6).setOnClickListener { startActivity(android.content.Intent(this, RegisterActivity::class.java)) }
    }
    
    
    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.l)

        userManager = ThemeManager.getInstance(this)

        setupUI()
    }
    /**
     * Runs on every return to the foreground, so a day-mode change made on another screen shows
     * here without recreating the activity.
     */
    override fun onResume() {
        super.onResume()

        // Any exception in the repaint is swallowed, so the screen keeps whatever colours it
        // already had instead of crashing.
        try {
    
            val rootContainer = findViewById<android.widget.LinearLayout>(R.id.c7)
    
            // The theme flag selects the light palette. Otherwise the dark palette in the else
            // branch is used.
            if (userManager.isDayMode()) {
        
                // The same background colour goes to the root container and both system bars, so
                // the screen looks edge to edge.
                val bgColor = PlayerSettings.getLoginRegisterBgColor(this)
                rootContainer.setBackgroundColor(bgColor)
        
                window.statusBarColor = bgColor
                window.navigationBarColor = bgColor
        
                try {
                    // parseColor throws on a string it cannot read, and the local catch then skips
                    // only the icon tints. The text block below is still attempted.
                    val primaryColorInt = android.graphics.Color.parseColor(PlayerSettings.getTintBlack(this))
            
                    findViewById<android.widget.ImageView>(R.id.o)?.imageTintList = android.content.res.ColorStateList.valueOf(primaryColorInt)
                    findViewById<android.widget.ImageView>(R.id.E1)?.imageTintList = android.content.res.ColorStateList.valueOf(primaryColorInt)
            
                } catch (e: Exception) {}
        
                try {
                    // Text and hint in both inputs share one colour, so a hint differs from typed
                    // text only by its content.
                    val textColor = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(this))
            
                    findViewById<android.widget.TextView>(R.id.d5)?.setTextColor(textColor)
                    findViewById<android.widget.TextView>(R.id.ad)?.setTextColor(textColor)
                    findViewById<android.widget.TextView>(R.id.f2)?.setTextColor(textColor)
                    findViewById<android.widget.TextView>(R.id.x6)?.setTextColor(textColor)
            
                    findViewById<android.widget.EditText>(R.id.Lc)?.apply {
                        setTextColor(textColor)
                        setHintTextColor(textColor)
                    }
                    findViewById<android.widget.EditText>(R.id.e6)?.apply {
                        setTextColor(textColor)
                        setHintTextColor(textColor)
                    }
            
                    findViewById<android.widget.LinearLayout>(R.id.Kc)?.setBackgroundResource(R.drawable.S0)
                    findViewById<android.widget.LinearLayout>(R.id.d6)?.setBackgroundResource(R.drawable.S0)
                    findViewById<android.widget.TextView>(R.id.c5)?.setBackgroundResource(R.drawable.R)
                    // This uses the same RGB as the dark branch but with alpha ff (fully opaque),
                    // while the dark branch uses aa, which is 170 of 255, or about 67% opaque.
                    findViewById<android.widget.TextView>(R.id.P6)?.setTextColor(android.graphics.Color.parseColor("#fff2d791"))
            
                } catch (e: Exception) {}
        
                // On API 30 and above, setSystemBarsAppearance takes a value and a mask. Passing
                // the flags as both turns light bars on, and the dark branch passes 0 as the value
                // to turn them off.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    // ORs the light-bar flags into the existing bits so other system UI flags set
                    // on the decor view are kept.
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or 0x00000010
                }
    
            } else {
        
                // The dark palette uses fixed colours rather than PlayerSettings.
                rootContainer.setBackgroundColor(android.graphics.Color.parseColor("#121212"))
        
                window.statusBarColor = android.graphics.Color.parseColor("#121212")
                window.navigationBarColor = android.graphics.Color.parseColor("#121212")
        
                try {
                    val primaryColorInt = android.graphics.Color.parseColor("#999999")
            
                    findViewById<android.widget.ImageView>(R.id.o)?.imageTintList = android.content.res.ColorStateList.valueOf(primaryColorInt)
                    // The second icon gets a darker tint than the back icon.
                    findViewById<android.widget.ImageView>(R.id.E1)?.imageTintList = android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#242424"))
            
                } catch (e: Exception) {}
        
                try {
                    val textColor = android.graphics.Color.parseColor("#999999")
            
                    findViewById<android.widget.TextView>(R.id.d5)?.setTextColor(textColor)
                    findViewById<android.widget.TextView>(R.id.ad)?.setTextColor(textColor)
                    findViewById<android.widget.TextView>(R.id.f2)?.setTextColor(textColor)
                    findViewById<android.widget.TextView>(R.id.x6)?.setTextColor(textColor)
            
                    findViewById<android.widget.EditText>(R.id.Lc)?.apply {
                        setTextColor(textColor)
                        setHintTextColor(textColor)
                    }
                    findViewById<android.widget.EditText>(R.id.e6)?.apply {
                        setTextColor(textColor)
                        setHintTextColor(textColor)
                    }
            
                    findViewById<android.widget.LinearLayout>(R.id.Kc)?.setBackgroundResource(R.drawable.R0)
                    findViewById<android.widget.LinearLayout>(R.id.d6)?.setBackgroundResource(R.drawable.R0)
                    findViewById<android.widget.TextView>(R.id.c5)?.setBackgroundResource(R.drawable.Q)
                    findViewById<android.widget.TextView>(R.id.P6)?.setTextColor(android.graphics.Color.parseColor("#aaf2d791"))
            
                } catch (e: Exception) {}
        
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        0,
                        android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    )
                } else {
                    // ANDs with the inverted flag mask, which clears only those bits and leaves
                    // every other flag as it was.
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and (android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or 0x00000010).inv()
                }
            }
        } catch (e: Exception) {}
    }
    private fun performLogin() {
        // Drops taps while a request is in flight; the button is also disabled below as a second
        // guard.
        if (isLoggingIn) return
        
        val username = usernameEditText.text.toString().trim()
        // Both fields are trimmed, so input made only of spaces counts as empty and the password
        // is sent without surrounding whitespace.
        val password = passwordEditText.text.toString().trim()
        
        if (username.isEmpty() || password.isEmpty()) {
            showMessage("请输入用户名和密码")
            return
        }
        
        isLoggingIn = true
        loginButton.text = "登录中..."
        loginButton.isEnabled = false
        
        // lifecycleScope ties the request to the activity, so the coroutine is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            try {
                // The base URL is read from PlayerSettings on every attempt, so a changed setting
                // applies to the next tap.
                val baseUrl = PlayerSettings.getOtherUrl(this@LoginActivity)
                val success = login(baseUrl, username, password)
                
                withContext(Dispatchers.Main) {
                    if (success) {
                        // The screen closes only when login returned true. Failures leave it open,
                        // and login has already shown the server's message.
                        finish()
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showMessage("网络错误: ${e.message}")
                }
            } finally {
                // Runs after both the success and the failure paths, so the button label and
                // isLoggingIn are restored whether or not the activity is finishing.
                withContext(Dispatchers.Main) {
                    isLoggingIn = false
                    loginButton.text = "立即登录"
                    loginButton.isEnabled = true
                }
            }
        }
    }
    
    /**
     * Returns true only when the parsed reply has code 0. login catches every exception itself,
     * shows a message, and returns false, so performLogin's own catch is reached only by something
     * thrown outside it.
     */
    private suspend fun login(
        baseUrl: String,
        username: String,
        password: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // The path is appended directly, so a base value X becomes X/vc/api/user/login.
            val url = java.net.URL("$baseUrl/vc/api/user/login")
            val connection = url.openConnection() as java.net.HttpURLConnection

            val deviceCode = DeviceIdCache.getInstance().resolveAndroidId(applicationContext)

            connection.apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=UTF-8")
                setRequestProperty("Accept", "application/json")
                setRequestProperty("User-Agent", "MangaApp/1.0")
                // Allows 10 seconds to connect and 15 seconds for each read.
                connectTimeout = 10000
                readTimeout = 15000
            }

            val jsonBody = org.json.JSONObject().apply {
                put("username", username)
                put("password", password)
                put("deviceCode", deviceCode)
            }.toString()

            // For a non-200 status, response holds the error body or a fixed fallback string, and
            // it still goes through the parsing below. A non-JSON body fails there and shows the
            // parse-failure message.
            val response = try {
                java.io.OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                    writer.write(jsonBody)
                    writer.flush()
                }

                // Reading responseCode completes the request and waits for the status line before
                // either stream is read.
                val responseCode = connection.responseCode
                if (responseCode == java.net.HttpURLConnection.HTTP_OK) {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } else {
                    connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "请求失败"
                }
            } finally {
                // Disconnects in finally, after the body has been read fully or a read has thrown.
                connection.disconnect()
            }

            try {
                // If decryption returns null, the raw response is parsed as plain JSON instead.
                val decrypted = AesGcmDecryptor.decrypt(response, AesKeys.key)
                val jsonResponse = org.json.JSONObject(decrypted ?: response)
                val code = jsonResponse.optInt("code", -1)
                // Prefers the "message" key when present, otherwise reads "msg", and falls back to
                // a default text when neither exists.
                val message = jsonResponse.optString(if (jsonResponse.has("message")) "message" else "msg", "登录失败")

                withContext(Dispatchers.Main) {
                    showMessage(message)
                }

                // A reply without a "code" field reads as -1 and is treated as failure.
                if (code == 0) {
                    val data = jsonResponse.optJSONObject("data")
                    val uid = data?.opt("uid")?.toString() ?: ""
                    val puid = data?.opt("puid")?.toString() ?: ""
                    val nickname = data?.opt("nickname")?.toString() ?: ""

                    // Credentials are saved even when uid is empty. Puid and nickname are written
                    // only when non-empty, so earlier stored values survive an empty field.
                    userManager.saveCredentials(username, uid)
                    if (puid.isNotEmpty()) userManager.setPuid(puid)
                    if (nickname.isNotEmpty()) userManager.setNickname(nickname)

                    val headimgStr = data?.opt("headimg")?.toString() ?: ""
                    // Non-numeric or out-of-range values become 0. For example, "7" is stored as
                    // 7, while "25" or "abc" are stored as 0.
                    val avatarIndex = headimgStr.toIntOrNull() ?: 0
                    userManager.setAvatarIndex(if (avatarIndex in 0..19) avatarIndex else 0)

                    data?.toString() ?: ""
                    true
                } else {
                    false
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    // Covers both decryption and JSON errors, so a bad reply is reported
                    // differently from a network failure.
                    showMessage("响应解析失败")
                }
                false
            }
        } catch (e: Exception) {
            // Catches failures in opening, writing or reading the connection, shows the exception
            // text, and reports false.
            withContext(Dispatchers.Main) {
                showMessage("网络请求失败: ${e.message}")
            }
            false
        }
    }
}
