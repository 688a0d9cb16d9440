/*
 * Lets the user request a video by name, category and year, and posts the request as JSON to an
 * endpoint built from the PlayerSettings link. onCreate binds the lateinit views, wires the clicks
 * and starts fetching the category list. onResume restyles the whole screen for day or night mode
 * each time the activity resumes. The category popup reads suggestionNames, which loadSuggestions
 * fills asynchronously, and shows a fixed list while it is empty. submitRequest checks the three
 * fields, enforces a ten-second gap between sends, and disables the button until resetSubmitButton
 * runs on every outcome.
 */
package com.belmenia.app.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.lifecycleScope
import com.belmenia.app.R
import com.belmenia.app.utils.NetworkUtils
import com.belmenia.app.utils.ThemeManager
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import app.network.PlayerSettings

class RequestVideoActivity : AppCompatActivity() {

    private lateinit var etVideoName: EditText
    private lateinit var etVideoYear: EditText
    private lateinit var tvSelectedType: TextView
    private lateinit var layoutTypeSelect: LinearLayout
    private lateinit var btnSubmit: Button
    /**
     * Assigned in onCreate before any reader runs. It is read in onResume and showTypePopup for
     * the day/night choice, and in submitRequest for the user id.
     */
    private lateinit var userManager: ThemeManager

    // 记录上次提交时间
    private var lastSubmitTime: Long = 0
    // 提交间隔限制 (10秒)
    private val submitIntervalMs = 10 * 1000L

    // 建议列表（从API获取，仅用于弹窗展示，不预填输入框）
    private val suggestionNames = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.u)

        userManager = ThemeManager.getInstance(this)
        
        window.statusBarColor = "#121212".toColorInt()

        // initViews must run before setupClickListeners, because the listeners are attached to the
        // lateinit fields it assigns. Swapping the two calls would throw
        // UninitializedPropertyAccessException.
        initViews()
        setupClickListeners()
        // Starts the category fetch early, so the popup can show server entries when the user
        // opens it.
        loadSuggestions()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so a day/night change made on another screen applies on
        // return. Any exception, such as a color string that toColorInt cannot parse, stops the
        // remaining styling and is ignored.
        try {
            val isDayMode = userManager.isDayMode()
            // Views are looked up again here rather than taken from the fields, and each use goes
            // through ?. so a missing view is skipped.
            val rootView = findViewById<ConstraintLayout>(R.id.f7)
            val llHead = findViewById<RelativeLayout>(R.id.V8)
            val ivBack = findViewById<ImageView>(R.id.Y)
            val tvTitle = findViewById<TextView>(R.id.X8)
            val tvHistory = findViewById<TextView>(R.id.s3)
            val etName = findViewById<EditText>(R.id.T2)
            val etYear = findViewById<EditText>(R.id.U2)
            val llType = findViewById<LinearLayout>(R.id.L4)
            val tvType = findViewById<TextView>(R.id.Gb)
            val btnSubmit = findViewById<Button>(R.id.D0)
            val ivArrow = findViewById<ImageView>(R.id.D4)

            // When isDayMode is true, the light-bar appearance flags are set so system bar icons
            // are drawn dark, matching the dark text and tint colors read from PlayerSettings over
            // the configured background.
            if (isDayMode) {
                val windowBgColor = PlayerSettings.getRequestVideoBgColor(this)
                rootView?.setBackgroundColor(windowBgColor)
                llHead?.setBackgroundColor(windowBgColor)

                window.statusBarColor = windowBgColor
                window.navigationBarColor = windowBgColor

                // On Android 11 and later, the first argument is the appearance and the second the
                // mask, so passing the flags in both turns them on. Older versions OR the
                // deprecated flags into systemUiVisibility, which keeps any other flags already
                // set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }

                val tintBlack = PlayerSettings.getTintBlack(this).toColorInt()
                ivBack?.imageTintList = ColorStateList.valueOf(tintBlack)

                val textBlack = PlayerSettings.getTextBlack(this).toColorInt()
                tvTitle?.setTextColor(textBlack)
                tvHistory?.setTextColor(textBlack)

                ivArrow?.imageTintList = ColorStateList.valueOf(PlayerSettings.getTintBlack(this).toColorInt())

                etName?.setBackgroundResource(R.drawable.D)
                etName?.setTextColor(textBlack)
                etName?.setHintTextColor(textBlack)

                etYear?.setBackgroundResource(R.drawable.D)
                etYear?.setTextColor(textBlack)
                etYear?.setHintTextColor(textBlack)

                llType?.setBackgroundResource(R.drawable.D)
                tvType?.setTextColor(textBlack)

                btnSubmit?.setBackgroundResource(R.drawable.D)
                btnSubmit?.setTextColor(textBlack)

            } else {
                val darkColor = "#121212".toColorInt()
                
                rootView?.setBackgroundColor(darkColor)
                llHead?.setBackgroundColor(darkColor)

                window.statusBarColor = darkColor
                window.navigationBarColor = darkColor

                // Passing 0 with the same mask clears only the light-bar bits, which undoes what
                // an earlier day-mode resume may have set. The pre-R path ANDs with the inverted
                // flags for the same reason.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.setSystemBarsAppearance(
                        0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
                }

                ivBack?.imageTintList = ColorStateList.valueOf("#d9d9d9".toColorInt())

                tvTitle?.setTextColor("#d9d9d9".toColorInt())
                tvHistory?.setTextColor("#d9d9d9".toColorInt())

                ivArrow?.imageTintList = ColorStateList.valueOf("#66FFFFFF".toColorInt())

                etName?.setBackgroundResource(R.drawable.E)
                etName?.setTextColor("#d9d9d9".toColorInt())
                etName?.setHintTextColor("#66FFFFFF".toColorInt())

                etYear?.setBackgroundResource(R.drawable.E)
                etYear?.setTextColor("#d9d9d9".toColorInt())
                etYear?.setHintTextColor("#66FFFFFF".toColorInt())

                llType?.setBackgroundResource(R.drawable.E)
                tvType?.setTextColor("#d9d9d9".toColorInt())

                btnSubmit?.setBackgroundResource(R.drawable.t)
                btnSubmit?.setTextColor("#d9d9d9".toColorInt())
            }
        } catch (e: Exception) {
        }
    }

    private fun initViews() {
        etVideoName = findViewById(R.id.T2)
        etVideoYear = findViewById(R.id.U2)
        tvSelectedType = findViewById(R.id.Gb)
        layoutTypeSelect = findViewById(R.id.L4)
        btnSubmit = findViewById(R.id.D0)
    }

    private fun setupClickListeners() {
        findViewById<View>(R.id.Y).setOnClickListener { finish() }
        layoutTypeSelect.setOnClickListener { view -> showTypePopup(view) }
        btnSubmit.setOnClickListener { submitRequest() }
        findViewById<TextView>(R.id.s3).setOnClickListener {
            startActivity(Intent(this, RequestVideoHistoryActivity::class.java))
        }
    }

    /**
     * 显示类型选择下拉框
     */
    private fun showTypePopup(anchorView: View) {
        // A new popup is built on every tap and sized to the anchor's width, so the list lines up
        // with the type row.
        val listPopupWindow = ListPopupWindow(this)
        listPopupWindow.anchorView = anchorView
        listPopupWindow.width = anchorView.width

        // While the server list is empty, this starts another fetch and shows the fixed categories
        // this time. A fetch that finishes later cannot change this popup, because dataList has
        // already been chosen.
        val dataList: List<String> = if (suggestionNames.isNotEmpty()) {
            suggestionNames
        } else {
            loadSuggestions()
            listOf("电影", "电视剧", "动漫", "综艺", "少儿")
        }

        // Read once, so every row and the popup background use the same mode while this popup is
        // open.
        val isDayMode = userManager.isDayMode()

        val adapter = object : ArrayAdapter<String>(
            this,
            R.layout.o1,
            R.id.Ta,
            dataList
        ) {
            // Rows are recycled, so text color and divider visibility are both set on every call.
            // Without the VISIBLE branch, a view reused from the last row could keep its divider
            // hidden at another position.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getView(position, convertView, parent)
                val textView = view.findViewById<TextView>(R.id.Ta)
                val lineView = view.findViewById<View>(R.id.r2)

                if (isDayMode) {
                    val textBlack = Color.parseColor(PlayerSettings.getTextBlack(context))
                    textView.setTextColor(textBlack)
                } else {
                    textView.setTextColor(Color.parseColor("#d9d9d9"))
                }

                // Hides the divider under the last row only. With five entries, count - 1 is 4, so
                // position 4 gets GONE and positions 0 to 3 keep it.
                if (position == count - 1) {
                    lineView?.visibility = View.GONE
                } else {
                    lineView?.visibility = View.VISIBLE
                }
                return view
            }
        }
        listPopupWindow.setAdapter(adapter)

        listPopupWindow.setOnItemClickListener { _, _, position, _ ->
            val selectedValue = dataList[position]
            tvSelectedType.text = selectedValue
            listPopupWindow.dismiss()
        }

        // popup背景同步
        if (isDayMode) {
            val popupBgColor = PlayerSettings.getRequestVideoBgColor(this)
            listPopupWindow.setBackgroundDrawable(ColorDrawable(popupBgColor))
        } else {
            listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.F))
        }

        listPopupWindow.isModal = true
        listPopupWindow.show()
    }

    /**
     * 提交求片申请
     */
    private fun submitRequest() {
        // Trimmed, so input made only of whitespace counts as empty.
        val videoName = etVideoName.text.toString().trim()
        val videoType = tvSelectedType.text.toString().trim()
        val videoYear = etVideoYear.text.toString().trim()

        if (videoName.isEmpty()) {
            Toast.makeText(this, "请输入影片名字", Toast.LENGTH_SHORT).show()
            return
        }
        // The text 请选择分类 is rejected the same way as empty text, so only another value, such as
        // one set from the popup, passes.
        if (videoType.isEmpty() || videoType == "请选择分类") {
            Toast.makeText(this, "请选择影片分类", Toast.LENGTH_SHORT).show()
            return
        }
        if (videoYear.isEmpty()) {
            Toast.makeText(this, "请输入年份", Toast.LENGTH_SHORT).show()
            return
        }

        // 防刷控制
        val currentTime = System.currentTimeMillis()
        // With a last send at 1,000,000 ms, a try at 1,008,000 gives 8,000 < 10,000 and is
        // rejected. lastSubmitTime is not updated on rejection, so sending is allowed again from
        // 1,010,000. The first send always passes, because lastSubmitTime starts at 0.
        if (currentTime - lastSubmitTime < submitIntervalMs) {
            Toast.makeText(this, "您提交太快了，请稍后几秒重试~", Toast.LENGTH_SHORT).show()
            return
        }
        // Recorded before the request is sent, so a send that fails still blocks another for ten
        // seconds. The value lives only in this instance.
        lastSubmitTime = currentTime
        
        // Stays disabled until resetSubmitButton runs in one of the branches below, which blocks
        // repeat taps during the request.
        btnSubmit.isEnabled = false
        btnSubmit.text = "提交中..."

        // lifecycleScope runs this block on the main thread and cancels it when the activity is
        // destroyed, so the Toasts and button updates below touch views directly.
        lifecycleScope.launch {
            try {
                val baseUrl = PlayerSettings.getOtherLink(this@RequestVideoActivity)
                val userId = userManager.getUserId()
                val url = "$baseUrl/vc/api/qiupian"

                val jsonBody = JSONObject().apply {
                    put("name", videoName)
                    put("type", videoType)
                    put("year", videoYear)
                    // A null id is sent as 0. A non-numeric id makes toInt throw, and the outer
                    // catch reports that as a submit error.
                    put("uid", userId?.toInt() ?: 0)
                }

                val headers = mapOf(
                    "Content-Type" to "application/json"
                )

                val response = NetworkUtils.post(url, jsonBody.toString(), headers)

                // A server msg replaces the built-in text on both success and failure. A body that
                // is not a JSON object, or a blank msg, leaves it null.
                var serverMsg: String? = null

                try {
                    val jsonResponse = JSONObject(response.body)
                    val msg = jsonResponse.optString("msg", "")

                    if (msg.isNotBlank()) {
                        serverMsg = msg
                    }
                } catch (e: Exception) {
                    // JSON parsing error, fall back to the default messages
                }

                if (response.isSuccess) {
                    Toast.makeText(this@RequestVideoActivity, serverMsg ?: "提交成功", Toast.LENGTH_SHORT).show()
                    resetSubmitButton()
                } else {
                    val errMsg = serverMsg ?: "提交失败:请重试 ${response.message}"
                    Toast.makeText(this@RequestVideoActivity, errMsg, Toast.LENGTH_SHORT).show()
                    resetSubmitButton()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this@RequestVideoActivity, "提交出错: ${e.message}", Toast.LENGTH_SHORT).show()
                resetSubmitButton()
            }
        }
    }

    /**
     * 重置提交按钮状态
     */
    private fun resetSubmitButton() {
        // Called on every outcome of submitRequest. lastSubmitTime is left as it is, so
        // re-enabling the button does not lift the ten-second limit.
        btnSubmit.isEnabled = true
        btnSubmit.text = "提交"
    }

    /**
     * 加载类型建议列表（从API获取，用于弹窗展示）
     */
    private fun loadSuggestions() {
        // Runs on the main thread through lifecycleScope, so the writes to suggestionNames happen
        // on the same thread as the popup's reads.
        lifecycleScope.launch {
            try {
                val baseUrl = PlayerSettings.getOtherLink(this@RequestVideoActivity)
                val url = "$baseUrl/vc/api/qiupian/dalei"
                
                val response = NetworkUtils.get(url)
                
                if (response.isSuccess) {
                    val jsonArray = JSONArray(response.body)
                    // The list is cleared only when the array has entries, so an empty reply keeps
                    // the earlier list. If that list is still empty, the popup keeps using its
                    // fixed categories.
                    if (jsonArray.length() > 0) {
                        suggestionNames.clear()
                        for (i in 0 until jsonArray.length()) {
                            // For [{"name":"A"},{},"x"], only A is added. The empty object gives
                            // an empty string, and optJSONObject returns null for "x".
                            val name = jsonArray.optJSONObject(i)?.optString("name")
                            if (!name.isNullOrEmpty()) {
                                suggestionNames.add(name)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A failed request or a body that is not a JSON array leaves suggestionNames
                // unchanged.
                e.printStackTrace()
            }
        }
    }
}
