/*
 * Lays out a row of selectable tags from a fixed list and highlights the one at selectedPosition.
 * A tap or updateSelection moves the highlight by rebinding the old and new rows. Only a tap
 * invokes onTagSelected, passing the tag text and its index. Row colors come from ThemeManager and
 * PlayerSettings, with fixed colors used when the lookup or parsing fails.
 */
package app.ui.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import com.belmenia.app.R
import com.belmenia.app.utils.ThemeManager

/**
 * 标签适配器
 */
class TagAdapter(
    private val tags: List<String>,
    private val itemLayoutRes: Int,
    private val onTagSelected: (String, Int) -> Unit
) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    
    /**
     * Starts at 0, so the first tag is shown selected before any tap.
     */
    private var selectedPosition = 0
    
    /**
     * Uses the default tag item layout. Any layout passed to the primary constructor must contain
     * a TextView with id Q8.
     */
    constructor(tags: List<String>, onTagSelected: (String, Int) -> Unit) : this(tags, R.layout.b1, onTagSelected)
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(itemLayoutRes, parent, false)
        return TagViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(tags[position], position)
    }
    
    override fun getItemCount(): Int = tags.size
    
    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tagText: TextView = itemView.findViewById(R.id.Q8)
        
        fun bind(tag: String, position: Int) {
            tagText.text = tag
            
            // 设置选中状态的样式
            if (position == selectedPosition) {
                // 选中：老金色文字
                try {
                    val isDayMode = ThemeManager.getInstance(itemView.context).isDayMode()
                    val textColor = if (isDayMode) Color.parseColor(PlayerSettings.getTextBlack(itemView.context)) else Color.parseColor("#D79D0C") // 主题黑色或老金色
                    tagText.setTextColor(Color.parseColor("#D79D0C")) // 老金色
                } catch (e: Exception) {
                    tagText.setTextColor(Color.parseColor("#D79D0C"))
                }
                tagText.setTypeface(null, Typeface.NORMAL) // 与未选中相同粗细
                tagText.textSize = 14f // 保持14sp
                // Both branches set text color, typeface, size and background, since a recycled
                // holder may still carry the other state.
                itemView.setBackgroundResource(R.drawable.r0)
            } else {
                // 未选中：浅灰色文字，无背景
                try {
                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string. The catch covers that and any failure in the theme lookup by falling
                    // back to a fixed color.
                    val isDayMode = ThemeManager.getInstance(itemView.context).isDayMode()
                    val textColor = if (isDayMode) Color.parseColor(PlayerSettings.getTextGray(itemView.context)) else Color.parseColor("#BCBCBC") // 主题灰色或浅灰色
                    tagText.setTextColor(textColor)
                } catch (e: Exception) {
                    tagText.setTextColor(Color.parseColor("#BCBCBC")) // 浅灰色
                }
                tagText.setTypeface(null, Typeface.NORMAL)
                tagText.textSize = 14f // 保持14sp
                itemView.setBackgroundColor(Color.TRANSPARENT) // 无背景
            }
            
            // The position is captured when the row is bound. Both the old and new rows are
            // notified so the old highlight clears. Tapping the already-selected tag notifies the
            // same row twice and still calls onTagSelected.
            itemView.setOnClickListener {
                val previousSelected = selectedPosition
                selectedPosition = position
                notifyItemChanged(previousSelected)
                notifyItemChanged(selectedPosition)
                onTagSelected(tag, position)
            }
        }
    }
    
    /**
     * Moves the highlight without calling onTagSelected. The position is not checked against the
     * tag count.
     */
    fun updateSelection(position: Int) {
        val previousSelected = selectedPosition
        selectedPosition = position
        notifyItemChanged(previousSelected)
        notifyItemChanged(selectedPosition)
    }
}
