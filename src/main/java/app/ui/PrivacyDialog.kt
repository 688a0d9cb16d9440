/*
 * A non-cancelable dialog shows privacy terms with two tappable policy titles and agree and refuse
 * buttons. Construction inflates the layout and wires the views at once. Callbacks are read only
 * at click time, so the fluent setters can be chained after construction. Each policy title opens
 * WebViewActivity with a title and URL.
 */
package app.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.belmenia.app.R
import com.belmenia.app.WebViewActivity

/**
 * 隐私政策弹窗
 */
class PrivacyDialog(private val context: Context) : Dialog(context) {
    
    /**
     * When null, the matching button just dismisses the dialog; when set, the dialog stays open
     * unless the callback dismisses it.
     */
    private var agreeListener: (() -> Unit)? = null
    private var refuseListener: (() -> Unit)? = null
    
    init {
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.U)
        
        // 设置背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 不可点击外部或者按返回键关闭
        setCancelable(false)
        // With both off, only the two buttons can end the dialog.
        setCanceledOnTouchOutside(false)
        
        initViews()
    }
    
    fun initViews() {
        // These ids resolve against the layout set in init, so initViews only works after
        // setContentView.
        val titleView = findViewById<TextView>(R.id.kc)
        val contentView = findViewById<TextView>(R.id.ea)
        val tvPolicy = findViewById<TextView>(R.id.gb)
        val btnRefuse = findViewById<Button>(R.id.j0)
        val btnAgree = findViewById<Button>(R.id.W)
        
        // 标题
        titleView.text = "星河隐私协议政策"
        
        // 内容
        contentView.text = "欢迎使用\"星河\"，在您使用本APP服务之前，请充分理解\"用户协议\"和\"隐私政策\"各条款，我们将严格按照您同意的各项条款收集、使用您的个人信息，以便为您提供更好的服务。"
        
        // 设置隐私政策链接
        setupPolicyLinks(tvPolicy)
        
        // 拒绝按钮
        btnRefuse.setOnClickListener {
            onRefuseClick(it)
        }
        
        // 同意按钮
        btnAgree.setOnClickListener {
            onAgreeClick(it)
        }
    }
    
    /**
     * 设置隐私政策链接
     */
    fun setupPolicyLinks(textView: TextView) {
        // Both bracketed titles must appear verbatim in this text. If indexOf returned -1, the
        // span range would be invalid and setSpan would throw.
        val fullText = "为确保您正常使用星河请仔细观看《星河隐私政策》与《星河用户协议》了解详细信息。如您同意，请点击同意开始接受我们的服务。"
        
        val spannable = android.text.SpannableString(fullText)
        
        // 隐私政策链接
        val privacyText = "《星河隐私政策》"
        val privacyStart = fullText.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length
        
        spannable.setSpan(
            object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    // Both spans open an in-app page via startWebView rather than an external
                    // browser.
                    startWebView("星河隐私政策", "https://js.docs.example/layui/api/yinsi-com.xinghe.app.html")
                }
                
                override fun updateDrawState(ds: android.text.TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.BLUE
                    ds.isUnderlineText = true
                }
            },
            privacyStart,
            privacyEnd,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        // 用户协议链接
        val userAgreementText = "《星河用户协议》"
        val userAgreementStart = fullText.indexOf(userAgreementText)
        val userAgreementEnd = userAgreementStart + userAgreementText.length
        
        spannable.setSpan(
            object : android.text.style.ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    startWebView("星河用户协议", "https://js.docs.example/layui/api/yonghu-com.xinghe.app.html")
                }
                
                override fun updateDrawState(ds: android.text.TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.BLUE
                    ds.isUnderlineText = true
                }
            },
            userAgreementStart,
            userAgreementEnd,
            android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        
        textView.text = spannable
        // Without LinkMovementMethod, taps on the ClickableSpans would never reach onClick.
        textView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }
    
    private fun onAgreeClick(view: android.view.View) {
        if (agreeListener != null) {
            agreeListener?.invoke()
        } else {
            // 如果没有设置监听器，默认行为
            dismiss()
        }
    }
    
    private fun onRefuseClick(view: android.view.View) {
        if (refuseListener != null) {
            refuseListener?.invoke()
        } else {
            // 如果没有设置监听器，默认行为
            dismiss()
        }
    }
    
    /**
     * 设置同意监听器
     */
    fun setAgreeListener(listener: () -> Unit): PrivacyDialog {
        // Returns this so the setter calls can chain before show().
        this.agreeListener = listener
        return this
    }
    
    /**
     * 设置拒绝监听器
     */
    fun setRefuseListener(listener: () -> Unit): PrivacyDialog {
        this.refuseListener = listener
        return this
    }
    
    /**
     * 启动 WebView
     */
    fun startWebView(title: String, url: String) {
        // The title and URL travel as extras named extra_title and extra_url.
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("extra_title", title)
            putExtra("extra_url", url)
        }
        context.startActivity(intent)
    }
}
