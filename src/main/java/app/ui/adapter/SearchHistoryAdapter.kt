/*
 * Keeps a most-recent-first list of search queries, editing the caller's MutableList in place and
 * sending change notifications that match each edit. addSearchQuery moves a repeated query to the
 * top and caps the list at 20 entries, while removeQuery and clearQueries delete entries. A row
 * tap passes the query text to onItemClick. The delete icon passes the row's current position to
 * onDeleteClick and leaves the removal to the caller.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R

/**
 * 搜索历史适配器
 */
class SearchHistoryAdapter(
    private val queryList: MutableList<String>,
    private val onItemClick: (String) -> Unit,
    private val onDeleteClick: (Int) -> Unit
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    // 添加搜索记录
    fun addSearchQuery(query: String) {
        // 如果已存在，先移除
        val existingIndex = queryList.indexOf(query)
        // A repeat is moved rather than duplicated: adding b to [a, b, c] removes index 1, then
        // inserts at 0 to give [b, a, c].
        if (existingIndex != -1) {
            queryList.removeAt(existingIndex)
            notifyItemRemoved(existingIndex)
        }

        // 添加到顶部
        queryList.add(0, query)
        notifyItemInserted(0)

        // 限制最多20条记录
        if (queryList.size > 20) {
            // Entries are dropped from the end. With 20 entries a new query makes 21, removeCount
            // is 1, and position 20 is reported removed.
            val removeCount = queryList.size - 20
            for (i in 0 until removeCount) {
                queryList.removeAt(queryList.size - 1)
            }
            notifyItemRangeRemoved(20, removeCount)
        }
    }

    // 清空搜索记录
    fun clearQueries() {
        queryList.clear()
        // Every row goes at once, so a single full refresh replaces per-item notifications.
        notifyDataSetChanged()
    }

    // 删除单个搜索记录
    fun removeQuery(position: Int) {
        // Out-of-range positions are ignored without error.
        if (position in 0 until queryList.size) {
            queryList.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, queryList.size)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val queryView: TextView = view.findViewById(R.id.u3)
        val deleteButton: ImageView = view.findViewById(R.id.e2)
    }

    // 创建新视图
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.u1, parent, false)
        return ViewHolder(view)
    }

    // 绑定数据
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val query = queryList[position]
        holder.queryView.text = query

        holder.itemView.setOnClickListener {
            // The query text is captured at bind time, so a tap reports the text this row was last
            // bound with.
            onItemClick(query)
        }

        holder.deleteButton.setOnClickListener {
            // The position is read when the button is tapped, so it follows later inserts and
            // removals.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onDeleteClick(currentPosition)
            }
        }
    }

    // 获取项数

    override fun getItemCount(): Int = queryList.size
}
