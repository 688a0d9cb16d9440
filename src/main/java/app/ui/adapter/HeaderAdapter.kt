/*
 * Supplies exactly one full-width header row from a fixed layout. The owner gets the view through
 * onHeaderViewCreated each time a holder is created and fills it there, because onBindViewHolder
 * sets nothing.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R

/**
 * Header 适配器：在 RecyclerView 中显示单个头部视图
 */
class HeaderAdapter(
    private val onHeaderViewCreated: (View) -> Unit
) : RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 1001
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Every position reports the same type; with a count of one, only position 0 exists.
     */
    override fun getItemViewType(position: Int): Int = VIEW_TYPE_HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.D1, parent, false)

        // 确保视图占满宽度
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = lp

        // 通知外部 View 已创建
        onHeaderViewCreated(view)

        return HeaderViewHolder(view)
    }

    /**
     * Left empty, so whatever the callback set stays the same through rebinds.
     */
    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
    }


    override fun getItemCount(): Int = 1 // 永远只有 1 个 Header 项

}
