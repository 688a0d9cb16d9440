package app.ui

import kotlin.text.MatchResult

/**
 * Regex replace callback. The groups are prefix, quote and URL. The URL is trimmed and the same
 * quote is written on both sides.
 */
object HttpsPrefixer : (MatchResult) -> CharSequence {
    override fun invoke(m: MatchResult): CharSequence {
        val prefix = m.groupValues[1]
        val quote = m.groupValues[2]
        val url = m.groupValues[3].trim()
        val fixed = when {
            url.isEmpty() -> url
            // 以 # 开头或已有协议（http://、https://、ftp://等）→ 保持原样
            url.startsWith("#") || Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:").containsMatchIn(url) -> url
            // 协议相对 URL：补 https:
            url.startsWith("//") -> "https:$url"
            // 无协议：补 https://
            else -> "https://$url"
        }
        return "$prefix$quote$fixed$quote"
    }
}
