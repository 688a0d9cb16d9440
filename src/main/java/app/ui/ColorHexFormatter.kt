/*
 * Regex replacement that turns three decimal groups into an uppercase hex color, clamping each to
 * 0..255: 255, 128, 300 gives #FF80FF.
 */
package app.ui

import kotlin.text.MatchResult

object ColorHexFormatter : (MatchResult) -> CharSequence {
    override fun invoke(m: MatchResult): CharSequence {
        val r = m.groupValues[1].toInt().coerceIn(0, 255)
        val g = m.groupValues[2].toInt().coerceIn(0, 255)
        val b = m.groupValues[3].toInt().coerceIn(0, 255)
        return String.format("#%02X%02X%02X", r, g, b)
    }
}
