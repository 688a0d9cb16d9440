/*
 * Models a carousel page as either one video item or the single ad slot.
 */
package com.belmenia.app.ui.module

import com.belmenia.app.data.MangaItem

/** 轮播图的一页：一个视频，或原生广告位。 */
sealed class CarouselItem {
    data class VideoItem(val mangaItem: MangaItem) : CarouselItem()
    object AdItem : CarouselItem()
}
