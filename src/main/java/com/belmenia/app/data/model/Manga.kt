/*
 * Stores manga records as one JSON file per manhuaid in a folder under the app's private files
 * directory, using one shared Gson instance. Saving serializes the whole record and overwrites any
 * file with the same id, and updating is that same write. Reading parses either one file or every
 * .json file in the folder. Category and keyword lookups load every record and filter in memory,
 * so each call reads the whole folder again.
 */
package com.belmenia.app.data.model

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.io.IOException

data class Manga(
    val manhuaid: Int,
    val manhuaming: String,
    val zuozhe: String,
    val lunbotu: String = "",
    val fengmiantu: String,
    val updatedtime: String,
    val zhuangtai: String,
    val description: String,
    val newchapter: String,
    val fenlei: String
) {
    companion object {
        private const val MANGA_DIR = "manga_data"
        private val gson = Gson()
        
        /**
         * Creates the folder on first access; every file lookup below goes through here.
         */
        private fun getMangaDir(context: Context): File {
            val dir = File(context.filesDir, MANGA_DIR)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }
        
        /**
         * The file name is the id plus .json, so id 42 maps to manga_data/42.json and one id has
         * at most one file.
         */
        private fun getMangaFile(context: Context, manhuaid: Int): File {
            return File(getMangaDir(context), "$manhuaid.json")
        }
        
        /**
         * Returns false only when writing throws an IOException; the stored file is replaced
         * wholesale, not merged.
         */
        fun saveManga(context: Context, manga: Manga): Boolean {
            return try {
                val file = getMangaFile(context, manga.manhuaid)
                val jsonString = gson.toJson(manga)
                file.writeText(jsonString)
                true
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
        
        /**
         * Returns null when no file exists or when reading or parsing throws.
         */
        fun getManga(context: Context, manhuaid: Int): Manga? {
            return try {
                val file = getMangaFile(context, manhuaid)
                if (!file.exists()) return null
                
                val jsonString = file.readText()
                gson.fromJson(jsonString, Manga::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        
        fun getAllManga(context: Context): List<Manga> {
            return try {
                val dir = getMangaDir(context)
                val mangaList = mutableListOf<Manga>()
                
                // If listFiles returns null, nothing is added and the result is an empty list; a
                // file that fails to parse is skipped without aborting the others.
                dir.listFiles()?.forEach { file ->
                    if (file.isFile && file.name.endsWith(".json")) {
                        try {
                            val jsonString = file.readText()
                            val manga = gson.fromJson(jsonString, Manga::class.java)
                            mangaList.add(manga)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                
                // Sorts by numeric id, so 9 comes before 10 even though "10.json" sorts first as
                // text.
                mangaList.sortedBy { it.manhuaid }
            } catch (e: Exception) {
                e.printStackTrace()
                emptyList()
            }
        }
        
        /**
         * Returns false when no file exists; otherwise it returns whatever File.delete reports.
         */
        fun deleteManga(context: Context, manhuaid: Int): Boolean {
            return try {
                val file = getMangaFile(context, manhuaid)
                if (file.exists()) {
                    file.delete()
                } else {
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        
        fun updateManga(context: Context, manga: Manga): Boolean {
            return saveManga(context, manga)
        }
        
        fun mangaExists(context: Context, manhuaid: Int): Boolean {
            return getMangaFile(context, manhuaid).exists()
        }
        
        /**
         * Matches any case-insensitive substring of fenlei, so an empty category matches every
         * record.
         */
        fun getMangaByCategory(context: Context, category: String): List<Manga> {
            return getAllManga(context).filter { 
                it.fenlei.contains(category, ignoreCase = true)
            }
        }
        
        /**
         * A record matches when the keyword appears in either manhuaming or zuozhe, ignoring case.
         */
        fun searchManga(context: Context, keyword: String): List<Manga> {
            return getAllManga(context).filter { manga ->
                manga.manhuaming.contains(keyword, ignoreCase = true) ||
                manga.zuozhe.contains(keyword, ignoreCase = true)
            }
        }
    }
}
