/*
 * Holds one list row's views, each found once by id when the row is inflated so EpisodeAdapter can
 * set text, visibility, colors and listeners on every rebind without new lookups. EpisodeAdapter
 * shows exactly one of size and progress at a time.
 */
package app.downloads

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R

/**
 * 下载子集列表的 ViewHolder，包含标题、大小、进度条、备注、复选框、封面、集标题与观看进度文本。
 * - 布局来源：`layout/j1` 文件
 * - 主题联动：`EpisodeAdapter` 中根据主题模式切换文本颜色与复选框底图
 */
class EpisodeViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Each lookup is stored in a non-null type, so a row layout lacking any of these ids fails
     * when the holder is constructed.
     */
    val title: TextView = v.findViewById(R.id.T8)
    val size: TextView = v.findViewById(R.id.c8)
    val progress: ProgressBar = v.findViewById(R.id.d8)
    val remark: TextView = v.findViewById(R.id.o8)
    val check: AppCompatCheckBox = v.findViewById(R.id.G1)
    val cover: ImageView = v.findViewById(R.id.v2)
    val category: TextView = v.findViewById(R.id.F4)
    val watchProgress: TextView = v.findViewById(R.id.Xc)
}
