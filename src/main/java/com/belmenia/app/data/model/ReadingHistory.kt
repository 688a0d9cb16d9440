/*
 * Holds one reading-progress entry for a manga: the title's display fields plus the chapter index
 * and title last read and when it was read. Entries are built from a Manga by the companion
 * factories, advanced with updateProgress and turned into a MangaItem for display, and each step
 * returns a new value. The Parcelable code writes and reads the fields in one fixed order so an
 * entry can travel in a Bundle or Intent.
 */
package com.belmenia.app.data.model

import android.os.Parcel
import android.os.Parcelable

import com.belmenia.app.data.MangaItem

data class ReadingHistory(
    val manhuaid: Int,
    val manhuaming: String,
    val zuozhe: String,
    val fengmiantu: String,
    val zhuangtai: String,
    val description: String,
    val fenlei: String,
    val currentChapterIndex: Int,
    val currentChapterTitle: String,
    val lastReadTime: Long,
    val totalChapters: Int = 0,
    val isend: Int = 0,
    val updatedtime: String = "",
    val orientation: Int = 0
) : Parcelable {
    
    /**
     * Field order here is the parcel format, and createFromParcel reads in exactly this sequence.
     * Adding, removing or reordering a field must be mirrored there, or later values land in the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(manhuaid)
        parcel.writeString(manhuaming)
        parcel.writeString(zuozhe)
        parcel.writeString(fengmiantu)
        parcel.writeString(zhuangtai)
        parcel.writeString(description)
        parcel.writeString(fenlei)
        parcel.writeInt(currentChapterIndex)
        parcel.writeString(currentChapterTitle)
        parcel.writeLong(lastReadTime)
        parcel.writeInt(totalChapters)
        parcel.writeInt(isend)
        parcel.writeString(updatedtime)
        parcel.writeInt(orientation)
    }
    
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0
    
    class Creator : Parcelable.Creator<ReadingHistory> {
        /**
         * Each readString is force-unwrapped. This holds because writeToParcel writes only
         * non-null String properties, but a parcel from another writer that carries null would
         * throw here.
         */
        override fun createFromParcel(parcel: Parcel): ReadingHistory {
            return ReadingHistory(
                manhuaid = parcel.readInt(),
                manhuaming = parcel.readString()!!,
                zuozhe = parcel.readString()!!,
                fengmiantu = parcel.readString()!!,
                zhuangtai = parcel.readString()!!,
                description = parcel.readString()!!,
                fenlei = parcel.readString()!!,
                currentChapterIndex = parcel.readInt(),
                currentChapterTitle = parcel.readString()!!,
                lastReadTime = parcel.readLong(),
                totalChapters = parcel.readInt(),
                isend = parcel.readInt(),
                updatedtime = parcel.readString()!!,
                orientation = parcel.readInt()
            )
        }
        
        override fun newArray(size: Int): Array<ReadingHistory?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how the Android framework finds the
         * creator when it reads a parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ReadingHistory> = Creator()
        
        /**
         * Copies the display fields from the manga, stamps lastReadTime with the current clock and
         * leaves isend at its default of 0.
         */
        fun fromManga(
            manga: Manga,
            chapterIndex: Int,
            chapterTitle: String,
            totalChapters: Int = 0,
            orientation: Int = 0
        ): ReadingHistory {
            return ReadingHistory(
                manhuaid = manga.manhuaid,
                manhuaming = manga.manhuaming,
                zuozhe = manga.zuozhe,
                fengmiantu = manga.fengmiantu,
                zhuangtai = manga.zhuangtai,
                description = manga.description,
                fenlei = manga.fenlei,
                currentChapterIndex = chapterIndex,
                currentChapterTitle = chapterTitle,
                lastReadTime = System.currentTimeMillis(),
                totalChapters = totalChapters,
                updatedtime = manga.updatedtime,
                orientation = orientation
            )
        }
        
        /**
         * Gives the same result as fromManga, except that any string field from the manga that is
         * null becomes an empty string.
         */
        fun fromMangaAndChapter(
            manga: Manga,
            chapterIndex: Int,
            chapterTitle: String,
            totalChapters: Int = 0,
            orientation: Int = 0
        ): ReadingHistory {
            return ReadingHistory(
                manhuaid = manga.manhuaid,
                manhuaming = manga.manhuaming ?: "",
                zuozhe = manga.zuozhe ?: "",
                fengmiantu = manga.fengmiantu ?: "",
                zhuangtai = manga.zhuangtai ?: "",
                description = manga.description ?: "",
                fenlei = manga.fenlei ?: "",
                currentChapterIndex = chapterIndex,
                currentChapterTitle = chapterTitle,
                lastReadTime = System.currentTimeMillis(),
                totalChapters = totalChapters,
                updatedtime = manga.updatedtime ?: "",
                orientation = orientation
            )
        }
    }
    
    /**
     * copy keeps every other field, so only the chapter position and timestamp change; moving to
     * index 5, for example, leaves totalChapters and orientation as they were.
     */
    fun updateProgress(chapterIndex: Int, chapterTitle: String): ReadingHistory {
        return copy(
            currentChapterIndex = chapterIndex,
            currentChapterTitle = chapterTitle,
            lastReadTime = System.currentTimeMillis()
        )
    }
    
    /**
     * newchapter carries the last-read chapter title, and isend is fixed at 0 rather than taken from
     * this entry.
     */
    fun toMangaItem(): MangaItem {
        return MangaItem(
            manhuaid = manhuaid,
            manhuaming = manhuaming,
            zuozhe = zuozhe,
            fengmiantu = fengmiantu,
            zhuangtai = zhuangtai,
            description = description,
            updatedtime = updatedtime,
            newchapter = currentChapterTitle,
            fenlei = fenlei,
            isend = 0,
            orientation = orientation
        )
    }
}
