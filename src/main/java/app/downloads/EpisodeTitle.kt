/*
 * Turns an episode's stored name into the label shown under its title, chosen by category string.
 * Series-type categories always get a numbered label from formatEpisodeNumber, which tries several
 * number sources in turn; the movie category keeps the trimmed name; variety, unknown and null
 * categories number the name only when it is all digits.
 */
package app.downloads

/**
 * 根据分类格式化集标题：
 * - 电视剧/剧集/动漫/少儿：格式化为“第N集”
 * - 电影：直接使用集名
 * - 综艺及其他分类：使用集名；若为纯数字则格式化为“第N集”
 */
fun formatTitle(item: LocalEpisodeItem, category: String?): String =
    formatEpisodeTitle(item, category)

fun formatEpisodeTitle(item: LocalEpisodeItem, category: String?): String {
    val name = item.episodeName.trim()
    // Categories are compared as exact literal strings, so null or any unlisted value counts as
    // other.
    val isSeries = category == "电视剧" || category == "剧集" || category == "动漫" || category == "少儿"
    val isMovie = category == "电影"
    val isVariety = category == "综艺"
    val isOther = !isSeries && !isMovie && !isVariety
    if (isSeries) {
        return formatEpisodeNumber(name, item)
    }
    if (!isMovie) {
        if (isVariety) {
            return if (name.isNotEmpty() && name.all { it.isDigit() }) formatEpisodeNumber(name, item) else name
        }
        if (isOther && name.isNotEmpty() && name.all { it.isDigit() }) {
            return formatEpisodeNumber(name, item)
        }
    }
    return name
}

/**
 * 生成“第N集”：集名为纯数字时直接使用；否则依次尝试 episodeJi、episodeIndex + 1 与集名开头的数字；
 * 都没有时返回原集名。
 */
fun formatEpisodeNumber(name: String, item: LocalEpisodeItem): String {
    // A name of 07 gives 第7集; a digit run too long for Int throws in toInt and is kept as written.
    if (name.isNotEmpty() && name.all { it.isDigit() }) {
        return try {
            "第${name.toInt()}集"
        } catch (_: Throwable) {
            "第${name}集"
        }
    }
    // -1 marks a missing or non-numeric episodeJi, and zero or negative values are skipped the
    // same way.
    var ji = -1
    try {
        ji = item.episodeJi.trim().toInt()
    } catch (_: Throwable) {}
    if (ji > 0) {
        return "第${ji}集"
    }
    if (item.episodeIndex != Int.MAX_VALUE) {
        // episodeIndex is zero-based: index 0 gives 第1集.
        return "第${item.episodeIndex + 1}集"
    }
    // The last resort uses leading digits, so 12abc gives 第12集, while a name with no leading
    // digits is returned unchanged.
    val digits = name.takeWhile { it.isDigit() }
    var result = name
    if (digits.isNotEmpty()) {
        result = try {
            "第${digits.toInt()}集"
        } catch (_: Throwable) {
            "第${digits}集"
        }
    }
    return result
}
