/*
 * Shows the start-up notice dialog once per call, at most. Config switches and a count in
 * app_prefs decide whether it is due. The notice is either a rich HTML notice with a title and a
 * footer, or the plain notice under a fixed title. Before rendering, the rich HTML has its rgb()
 * colours rewritten by ColorHexFormatter and its href/src values rewritten by HttpsPrefixer. Taps
 * on the confirm button, on the close button or outside the card dismiss the dialog.
 */
package app.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import app.network.PlayerSettings
import com.belmenia.app.databinding.DialogRichNoticeBinding

/**
 * 启动公告：config openNotice "1" turns it on; it shows on at most openNoticeCiShu starts (0: every
 * start). noticeleixing 1 shows the rich notice fuwenbennotice (title, HTML content, footer), any
 * other kind the plain text notice.
 */
object RichNoticeDialog {

    private const val SHOWN_KEY = "open_notice_shown"

    fun showIfDue(activity: Activity) {
        if (PlayerSettings.getOpenNotice(activity) != "1") return
        val prefs = activity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        val shown = prefs.getInt(SHOWN_KEY, 0)
        val times = PlayerSettings.getOpenNoticeCount(activity)
        // For example, with times 3 and shown 3 the notice stays hidden for good; with times 0 the
        // shown count is ignored and the notice shows on every start.
        if (times > 0 && shown >= times) return
        val rich = PlayerSettings.getNoticeType(activity) == 1
        val content = if (rich) PlayerSettings.getNoticeContent(activity) else PlayerSettings.getNotice(activity)
        if (content.isEmpty()) return
        // The count goes up only once there is content to show, and before the dialog is built, so
        // an empty notice uses up none of the allowed starts.
        prefs.edit().putInt(SHOWN_KEY, shown + 1).apply()

        val binding = DialogRichNoticeBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar)
        binding.tvTitle.text = if (rich) PlayerSettings.getNoticeTitle(activity) else "公告"
        if (rich) {
            // The first pattern matches text such as rgb(255, 0, 0), with digit groups 255, 0 and
            // 0. In the second pattern, \2 needs the closing quote to match the opening one, so in
            // href="a.html" group 1 is href=, group 2 is the quote and group 3 is a.html.
            val html = content.replace(Regex("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)"), ColorHexFormatter)
                .replace(Regex("((?:href|src)=)([\"'])(.*?)\\2"), HttpsPrefixer)
            binding.tvContent.text = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
            binding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.tvContent.text = content
        }
        val footer = if (rich) PlayerSettings.getNoticeFooter(activity) else ""
        binding.tvFooter.text = footer
        binding.tvFooter.visibility = if (footer.isEmpty()) View.GONE else View.VISIBLE
        binding.vFooterDivider.visibility = binding.tvFooter.visibility
        binding.svContent.viewTreeObserver.addOnPreDrawListener(
            HeightClampListener(binding.svContent, activity.resources.displayMetrics.heightPixels / 2))
        binding.btnConfirm.setOnClickListener { dialog.dismiss() }
        binding.btnCloseX.setOnClickListener { dialog.dismiss() }
        binding.rootOutside.setOnClickListener { dialog.dismiss() }
        // An empty click listener makes the card consume its own taps, so taps inside the card
        // never reach rootOutside and do not dismiss the dialog.
        binding.cardContainer.setOnClickListener { }
        dialog.setContentView(binding.root)
        dialog.show()
    }
}
