/*
 * Lists request records in a RecyclerView. setItems replaces the whole list and redraws every row.
 * Each bind fills the row's texts through RequestViewHolder and hides the divider under the last
 * row, and text colors follow the day or night theme.
 */
package app.downloads

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.network.PlayerSettings

import com.belmenia.app.R
import com.belmenia.app.utils.ThemeManager

class RequestAdapter : RecyclerView.Adapter<RequestAdapter.RequestViewHolder>() {

    private val items = mutableListOf<RequestItem>()

    fun setItems(newItems: List<RequestItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.t1, parent, false)
        return RequestViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {
        holder.bind(items[position])

        // 最后一项隐藏底部分割线
        val divider = holder.itemView.findViewById<View>(R.id.B3)
        // Because setItems always redraws every row, the previous last row shows its divider again
        // when the list grows.
        divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
    }

    class RequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameText: TextView = itemView.findViewById(R.id.Va)
        private val typeText: TextView = itemView.findViewById(R.id.mc)
        private val statusText: TextView = itemView.findViewById(R.id.Xb)
        private val createdAtText: TextView = itemView.findViewById(R.id.gc)

        fun bind(item: RequestItem) {
            nameText.text = item.name
            typeText.text = item.type
            // Status 1 is shown as processed; every other value, including 0 or an unexpected
            // code, is shown as unprocessed.
            statusText.text = when (item.status) {
                1 -> "已处理"
                else -> "未处理"
            }
            createdAtText.text = item.createdAt

            // A failure while looking up or parsing theme colors is ignored, leaving the text
            // colors from the previous bind or from the layout.
            try {
                val ctx = itemView.context
                if (ThemeManager.getInstance(ctx).isDayMode) {
                    val textColor = Color.parseColor(PlayerSettings.getTextBlack(ctx))
                    nameText.setTextColor(textColor)
                    statusText.setTextColor(textColor)
                    createdAtText.setTextColor(textColor)
                } else {
                    nameText.setTextColor(Color.parseColor("#d9d9d9"))
                    statusText.setTextColor(Color.parseColor("#d9d9d9"))
                    createdAtText.setTextColor(Color.parseColor("#d9d9d9"))
                }
            } catch (e: Exception) {
            }
        }
    }
}
