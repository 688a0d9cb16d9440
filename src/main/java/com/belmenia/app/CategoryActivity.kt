/*
 * Shows a two-column grid of category names read from the fenlei array in index.json, stored in
 * the app's files directory. A fixed built-in list is used when the file is missing or cannot be
 * parsed. onCreate looks up the views, loads the categories, then sets up the adapter, in that
 * order. Tapping a category opens CategoryMangaActivity with that name.
 */
package com.belmenia.app

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.CategoryAdapter
import java.io.File
import org.json.JSONObject

/**
 * 分类列表界面
 */
class CategoryActivity : AppCompatActivity() {
    
    private lateinit var recyclerView: RecyclerView
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Filled before setupAdapter runs and passed to the adapter as the list it shows.
     */
    private val categories = mutableListOf<String>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.c)
        
        initViews()
        loadCategories()
        setupAdapter()
    }
    
    private fun initViews() {
        recyclerView = findViewById(R.id.M6)
        
        // 设置返回按钮
        findViewById<ImageView>(R.id.Y)
            .setOnClickListener { finish() }
    }
    
    private fun loadCategories() {
        try {
            // 读取应用 files 目录下的 index.json
            val file = File(filesDir, "index.json")
            if (file.exists()) {
                val jsonString = file.readText()
                val jsonObject = JSONObject(jsonString)
                // A missing fenlei key throws, which sends control to the catch block and its
                // default list.
                val fenleiArray = jsonObject.getJSONArray("fenlei")
                
                categories.clear()
                for (i in 0 until fenleiArray.length()) {
                    categories.add(fenleiArray.getString(i))
                }
            } else {
                // 如果文件不存在，使用默认分类
                categories.addAll(getDefaultCategories())
            }
        } catch (e: Exception) {
            // The error is only logged; the screen still opens with the built-in categories.
            e.printStackTrace()
            // 发生错误时使用默认分类
            categories.addAll(getDefaultCategories())
        }
    }
    
    private fun getDefaultCategories(): List<String> {
        return listOf("玄幻", "冒险", "热血", "动作", "奇幻", "穿越", "古风", 
                     "搞笑", "恐怖", "悬疑", "都市", "恋爱", "历史", "竞技", "其他")
    }
    
    private fun setupAdapter() {
        // 设置为2列网格布局
        val layoutManager = GridLayoutManager(this, 2)
        // Two columns, so the 15 default names fill 8 rows, the last holding one item.
        recyclerView.layoutManager = layoutManager
        
        categoryAdapter = CategoryAdapter(categories) { category ->
            CategoryMangaActivity.start(this, category)
        }
        recyclerView.adapter = categoryAdapter
    }

    companion object
}
