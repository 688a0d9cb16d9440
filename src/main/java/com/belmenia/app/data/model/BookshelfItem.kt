/*
 * Holds one saved manga entry, Serializable so it can be passed or stored whole. The companion
 * builds an entry from a Manga, copying its id as a string plus title, cover and the extra fields,
 * and stamps addedTime with the current clock. Later reading returns a modified copy rather than
 * changing the entry in place.
 */
package com.belmenia.app.data.model

import java.io.Serializable

/**
 * 书架实体
 * 用于存储用户收藏的漫画信息
 */
data class BookshelfItem(
    val mangaId: String,           // 漫画ID
    val mangaTitle: String,        // 漫画标题
    val mangaCover: String,        // 漫画封面
    val addedTime: Long,           // 添加时间
    val lastReadTime: Long = 0,    // 最后阅读时间
    val lastReadChapter: String = "", // 最后阅读章节
    // 额外字段，保存完整的漫画信息
    val mangaUpdatedTime: String = "",   // 最后更新时间
    val mangaRegion: String = "",        // 地区
    val mangaStatus: String = "",        // 更新到第几话
    val mangaDescription: String = "",   // 简介
    val fenlei: String = ""              // 分类（用于分类过滤）
) : Serializable {
    companion object {
        /**
         * 从Manga对象创建BookshelfItem
         */
        fun fromManga(manga: Manga): BookshelfItem {
            // lastReadTime stays 0 and lastReadChapter stays empty until updateLastRead is
            // applied.
            return BookshelfItem(
                mangaId = manga.manhuaid.toString(),
                mangaTitle = manga.manhuaming,
                mangaCover = manga.fengmiantu,
                addedTime = System.currentTimeMillis(),
                mangaUpdatedTime = manga.updatedtime,
                mangaRegion = manga.zuozhe,
                mangaStatus = manga.newchapter,
                mangaDescription = manga.description,
                fenlei = manga.fenlei
            )
        }
        
        /**
         * 更新最后阅读时间
         */
        fun updateLastRead(item: BookshelfItem, chapterTitle: String): BookshelfItem {
            // copy keeps addedTime and every other field, so recording a read never changes when
            // the item was added.
            return item.copy(
                lastReadTime = System.currentTimeMillis(),
                lastReadChapter = chapterTitle
            )
        }
    }
}
