/*
 * Hosts BookshelfFragment as the whole content of the activity.
 */
package com.belmenia.app.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belmenia.app.ui.fragment.BookshelfFragment

/** 我的收藏：承载 BookshelfFragment */
class BookshelfActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, BookshelfFragment()).commit()
        }
    }
}
