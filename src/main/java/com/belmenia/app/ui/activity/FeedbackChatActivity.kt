/*
 * Builds a two-message conversation from intent extras: the user's feedback text with its time,
 * then a fixed reply chosen by the status extra. A missing content or time extra shows as an empty
 * string.
 */
package com.belmenia.app.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.downloads.ChatAdapter
import app.downloads.ChatMessage
import app.network.PlayerSettings
import com.belmenia.app.R
import com.belmenia.app.utils.FeedbackNotifier
import com.belmenia.app.utils.ThemeManager

/** 反馈详情：one feedback shown as a conversation; opening it marks the feedback read. */
class FeedbackChatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_chat)
        // A missing id reads as 0 and is still passed to markRead.
        val id = intent.getIntExtra("extra_feedback_id", 0)
        val status = intent.getIntExtra("extra_feedback_status", 0)
        findViewById<View>(R.id.Y).setOnClickListener { finish() }
        findViewById<TextView>(R.id.kc).text = "反馈详情"

        // The adapter colours the messages for the page: by night a dark one, as 反馈记录 has.
        val day = ThemeManager.getInstance(this).isDayMode()
        // Day mode takes the configured feedback background, and night mode uses a fixed #121212.
        findViewById<View>(android.R.id.content).setBackgroundColor(if (day) PlayerSettings.getFeedBackBgColor(this) else Color.parseColor("#121212"))
        val adapter = ChatAdapter()
        // The day flag must reach the adapter before messages are added so the rows are coloured
        // to match the page.
        adapter.setDayMode(day)
        val list = findViewById<RecyclerView>(R.id.t1)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        adapter.addMessage(ChatMessage(ChatMessage.TYPE_TEXT, intent.getStringExtra("extra_feedback_content") ?: "",
            intent.getStringExtra("extra_feedback_time") ?: ""))
        // Status 1 gives the "handled, thanks for your support" reply. Any other value, including
        // a missing extra read as 0, gives the "received, will handle soon" reply.
        adapter.addMessage(ChatMessage(1, if (status == 1) "您的反馈已处理，感谢您的支持！" else "反馈已收到，我们会尽快处理~"))
        FeedbackNotifier.markRead(this, id)
    }
}
