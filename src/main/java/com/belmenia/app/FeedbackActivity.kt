/*
 * Shows a feedback form where the user picks one of six types, writes text and posts it as JSON to
 * a feedback endpoint. onCreate inflates the binding, fills the type views, wires listeners and
 * highlights the default type. onResume restyles the header, bars and inputs for the light or dark
 * theme each time the page returns. A submit tap trims and validates the text, enforces a ten
 * second gap, disables the button, then calls sendFeedback on the IO scope and returns to Main to
 * restore the button and report the result. onDestroy cancels that scope.
 */
package com.belmenia.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.network.PlayerSettings
import app.store.DeviceIdCache
import com.belmenia.app.databinding.ActivityFeedbackBinding
import com.belmenia.app.ui.activity.FeedbackHistoryActivity
import com.belmenia.app.utils.FeedbackNotifier
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 意见反馈页面
 */
class FeedbackActivity : AppCompatActivity() {

  /**
   * Assigned first in onCreate; every other method reads it, so none may run before inflation.
   */
  private lateinit var binding: ActivityFeedbackBinding
  /**
   * Set in onCreate and read later in onResume for the theme and in sendFeedback for the user id.
   */
  private lateinit var userManager: ThemeManager
  
  // 当前选择的反馈类型
  private var feedbackType = 1 // 默认：内容报错
  /**
   * Position decides the type value, index plus one, so the order filled in setupUI must stay in
   * step with the values 1 to 6.
   */
  private val typeViews = mutableListOf<TextView>()
  
  // 上次提交时间戳
  private var lastSubmitTime = 0L
  
  // 提交间隔限制（10秒）
  private val submitIntervalMs = 10000L

  // 提交请求所用的协程作用域，页面销毁时取消
  private val submitScope = CoroutineScope(Job() + Dispatchers.IO)

  // 反馈类型名称
  private val typeNames = listOf("内容报错", "想要视频", "意见建议", "忘记密码", "启动报错", "其他问题")

  // 反馈类型名称与类型值的对应关系
  private val typeValueMap = mapOf(
    "内容报错" to 1,
    "想要视频" to 2,
    "意见建议" to 3,
    "忘记密码" to 4,
    "启动报错" to 5,
    "其他问题" to 6
  )

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityFeedbackBinding.inflate(layoutInflater)
    setContentView(binding.root)
 
    userManager = ThemeManager.getInstance(this)
    // setupUI must run first because it fills typeViews; setupTypeButtons and selectType only
    // iterate that list and would do nothing on an empty one.
    setupUI()
    setupTypeButtons()
    selectType(feedbackType)
    setupCharCount()
  }

  override fun onResume() {
    super.onResume()
    // 更新提示标记的显示状态
    try {
      val dot = findViewById<View>(R.id.v3)
      dot?.visibility = if (FeedbackNotifier.shouldShowBadge()) View.VISIBLE else View.GONE
    } catch (e: Exception) { }

    // 应用主题样式
    try {
      val useLightTheme = userManager.isLightTheme()
      val headerBar = findViewById<LinearLayout>(R.id.Y6)
      val bottomBar = findViewById<LinearLayout>(R.id.V8)
      if (useLightTheme) {
        val backgroundColor = PlayerSettings.getFeedBackBgColor(this)
        headerBar?.setBackgroundColor(backgroundColor)
        bottomBar?.setBackgroundColor(backgroundColor)
        window.statusBarColor = backgroundColor
        window.navigationBarColor = backgroundColor
        // From API 30 the appearance is set through insetsController with both light flags as the
        // mask; older versions OR the deprecated flags into the existing value so other system UI
        // flags survive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          window.insetsController?.setSystemBarsAppearance(
            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
            android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
            android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
          )
        } else {
          @Suppress("DEPRECATION")
          window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        }
        // 其他文本颜色
        val tintColor = android.graphics.Color.parseColor(PlayerSettings.getTintBlack(this))
        findViewById<ImageView>(R.id.o)?.imageTintList =
          android.content.res.ColorStateList.valueOf(tintColor)
        // parseColor throws on a malformed string; the outer catch swallows it, so styling stops
        // partway and the remaining views keep their previous colors.
        val textColor = android.graphics.Color.parseColor(PlayerSettings.getTextBlack(this))
        findViewById<TextView>(R.id.X8)?.setTextColor(textColor)
        findViewById<TextView>(R.id.s3)?.setTextColor(textColor)
        findViewById<TextView>(R.id.c3)?.setTextColor(textColor)
        findViewById<TextView>(R.id.n6)?.setTextColor(textColor)
        // 输入框样式适配
        val feedbackInput = findViewById<EditText>(R.id.b3)
        feedbackInput?.let {
          it.setBackgroundResource(R.drawable.h0)
          it.setTextColor(textColor)
          it.setHintTextColor(textColor)
        }
    
      } else {
        val backgroundColor = android.graphics.Color.parseColor("#121212")
        headerBar?.setBackgroundColor(backgroundColor)
        bottomBar?.setBackgroundColor(backgroundColor)
        window.statusBarColor = backgroundColor
        window.navigationBarColor = backgroundColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // An appearance of 0 under a mask of both light flags clears just those two bits, giving
          // light icons on the dark bars.
          window.insetsController?.setSystemBarsAppearance(
            0,
            android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
            android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
          )
        } else {
          // ANDing with the inverted flags clears only the two light-bar bits and leaves any other
          // flags set.
          @Suppress("DEPRECATION")
          window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
            and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
        }
        // 其他文本颜色
        findViewById<ImageView>(R.id.o)?.imageTintList =
          android.content.res.ColorStateList.valueOf(android.graphics.Color.parseColor("#d9d9d9"))
        findViewById<TextView>(R.id.X8)?.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
        findViewById<TextView>(R.id.s3)?.setTextColor(android.graphics.Color.parseColor("#d9d9d9"))
        findViewById<TextView>(R.id.c3)?.setTextColor(android.graphics.Color.parseColor("#999999"))
        findViewById<TextView>(R.id.n6)?.setTextColor(android.graphics.Color.parseColor("#90d9d9d9"))
        val feedbackInput = findViewById<EditText>(R.id.b3)
        feedbackInput?.let {
          it.setBackgroundResource(R.drawable.g0)
          it.setTextColor(android.graphics.Color.parseColor("#999999"))
          it.setHintTextColor(android.graphics.Color.parseColor("#999999"))
        }
      }
    } catch (_: Exception) { }
  }

  override fun onDestroy() {
    // Cancelling the Job stops an in-flight submission, so its Main-thread block does not run
    // against views of a destroyed page.
    submitScope.cancel()
    super.onDestroy()
  }

  private fun setupUI() {
    // 返回按钮
    binding.backButton.setOnClickListener {
      finish()
    }
    
    // 历史按钮
    binding.historyButton.setOnClickListener {
      val intent = Intent(this, FeedbackHistoryActivity::class.java)
      startActivity(intent)
    }
    
    // 提交按钮
    binding.submitButton.setOnClickListener {
      submitFeedback()
    }
    
    // 收集所有类型按钮
    typeViews.addAll(listOf(
        binding.typeContentError,
        binding.typeWantManga,
        binding.typeSuggestion,
        binding.typeForgotPassword,
        binding.typeStartupError,
        binding.typeOther
    ))
  }
  
  private fun setupTypeButtons() {
    typeViews.forEachIndexed { index, view ->
      view.setOnClickListener {
        // Index 0 maps to type 1; tapping the sixth view, index 5, selects type 6.
        selectType(index + 1) // 类型值从1开始
      }
    }
  }
  
  private fun setupCharCount() {
    // 字符计数功能
    binding.feedbackContent.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // A null sequence counts as 0; typing "abc" shows "3/200". The text is only counted here,
        // not cut at 200.
        val length = s?.length ?: 0
        binding.charCount.text = "$length/200"
      }
      
      override fun afterTextChanged(s: Editable?) {}
    })
  }
  
  /**
   * 选择反馈类型
   */
  private fun selectType(type: Int) {
    // A value outside 1 to 6 is still stored and later sent, but no view is highlighted.
    feedbackType = type
    
    // 更新按钮样式
    typeViews.forEachIndexed { index, view ->
      val isSelected = (index + 1 == type)
      if (isSelected) {
        // 选中状态：使用 n0 背景，文本设为 #121212
        view.setBackgroundResource(R.drawable.n0)
        view.setTextColor(android.graphics.Color.parseColor("#121212"))
      } else {
        // 未选中：使用 m0 背景，文本设为 #121212
        view.setBackgroundResource(R.drawable.m0)
        view.setTextColor(android.graphics.Color.parseColor("#121212"))
      }
    }
  }
  
  /**
   * 提交反馈
   */
  private fun submitFeedback() {
    // Trimming makes whitespace-only input count as empty, and the trimmed text is what gets sent.
    val content = binding.feedbackContent.text.toString().trim()
    
    // 验证内容
    if (content.isEmpty()) {
      Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
      return
    }
    
    // 检查频率限制
    val now = System.currentTimeMillis()
    // lastSubmitTime starts at 0, so the first tap passes. With a last submit at 1000 ms and now
    // at 8000 ms, 7000 is under 10000 and the tap is rejected.
    if (now - lastSubmitTime < submitIntervalMs) {
      Toast.makeText(this, "您提交太快了，请稍后几秒重试~", Toast.LENGTH_SHORT).show()
      return
    }
    // Recorded before the request runs, so a failed submission still starts the ten second window.
    lastSubmitTime = now
    
    // 禁用按钮，防止重复提交
    binding.submitButton.isEnabled = false
    // The button stays disabled until the coroutine restores it on either the success or the
    // exception path.
    binding.submitButton.text = "提交中..."
    
    // 调用后台接口提交反馈
    submitScope.launch {
      try {
        // Runs on the IO dispatcher; sendFeedback turns its own exceptions into false, so the
        // outer catch handles mainly failures raised after it returns.
        val success = sendFeedback(feedbackType, content)
        
        withContext(Dispatchers.Main) {
          binding.submitButton.isEnabled = true
          binding.submitButton.text = "立即提交"
          
          if (success) {
            Toast.makeText(this@FeedbackActivity, "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show()
            // The form is cleared only on success; on failure the text stays for a retry.
            resetForm()
          } else {
            Toast.makeText(this@FeedbackActivity, "提交失败，请稍后重试", Toast.LENGTH_SHORT).show()
          }
        }
      } catch (e: Exception) {
        withContext(Dispatchers.Main) {
          binding.submitButton.isEnabled = true
          binding.submitButton.text = "立即提交"
          Toast.makeText(this@FeedbackActivity, "网络错误，请检查网络连接", Toast.LENGTH_SHORT).show()
        }
      }
    }
  }
  
  /**
   * 重置表单
   */
  private fun resetForm() {
    binding.feedbackContent.setText("")
    selectType(1) // 重置为默认类型
    // Clearing the input already fires onTextChanged with length 0; setting the counter here keeps
    // it correct even without that callback.
    binding.charCount.text = "0/200"
  }

  private suspend fun sendFeedback(type: Int, content: String): Boolean {
    return try {
      // The endpoint path is appended directly, so a base value ending in a slash yields a double
      // slash in the URL.
      val baseUrl = PlayerSettings.getFeedbackUrl(this)
      DeviceIdCache.getInstance().getCachedId()
      val userUid = userManager.getUserId()
      
      // 准备请求体
      val payload = JSONObject().apply {
        put("errorType", type)
        put("content", content)
        // A missing user id is sent as 0.
        put("uid", if (userUid != null) userUid.toInt() else 0)
        put("version", "2.4.0")
        put("baoming", "com.youkevideo.app")
      }
      
      // 发送请求
      val url = "$baseUrl/vc/api/app-feedback"
      val requestBody = payload.toString()
      
      val headers = mapOf("Content-Type" to "application/json; charset=utf-8")
      
      val response = NetworkUtils.post(
        url = url,
        body = requestBody,
        headers = headers
      )
      
      // The result is the response's isSuccess flag; any exception while building or posting the
      // request yields false instead.
      response.isSuccess
    } catch (e: Exception) {
      e.printStackTrace()
      false
    }
  }

  companion object
}
