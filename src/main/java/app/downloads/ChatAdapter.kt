/*
 * Shows an append-only chat list in a RecyclerView, choosing between a text row and a notice row
 * from each message's type. Messages enter only through addMessage, which appends and notifies a
 * single insertion. onBindViewHolder spaces each row by comparing its type with the row before it,
 * then hands the message and the stored day-mode flag to the matching holder's bind. Both holders
 * set colours and backgrounds from that flag on every bind, so a recycled view never keeps the
 * styling of its previous row.
 */
package app.downloads

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.network.PlayerSettings
import com.belmenia.app.R

class ChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter and only ever appended to, so the positions of existing messages never
     * shift.
     */
    private val messages: MutableList<ChatMessage> = ArrayList<ChatMessage>()
    private var dayMode = false

    /**
     * Appending can't change an existing row's margin, because each row's margin depends only on
     * the row before it, so notifying the new last position is enough.
     */
    fun addMessage(msg: ChatMessage) {
        messages.add(msg)
        this.notifyItemInserted(messages.size - 1)
    }

    /**
     * The flag is read only when a row is bound, so the new mode shows on rows bound after this
     * call.
     */
    fun setDayMode(dayMode: Boolean) {
        this.dayMode = dayMode
    }

    override fun getItemViewType(position: Int): Int {
        return messages[position].type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // ChatMessage.TYPE_TEXT gets the text layout; every other type value falls through to the
        // notice layout.
        if (viewType == ChatMessage.TYPE_TEXT) {
            val view = inflater.inflate(R.layout.I0, parent, false)
            return TextMessageViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.J0, parent, false)
            return NoticeViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val msg = messages[position]
        val param = holder.itemView.layoutParams
        var lp: RecyclerView.LayoutParams? = null
        if (param is RecyclerView.LayoutParams) {
            lp = param
        }
        // The first row has no predecessor, so it always gets the larger gap.
        var sameTypeAsPrevious = false
        if (position > 0) {
            val prev = messages[position - 1]
            sameTypeAsPrevious = prev.type == msg.type
        }
        if (lp != null) {
            // A row of the same type as the one above sits 4 dp below it, and a change of type
            // gets 14 dp.
            lp.topMargin = dpToPx(if (sameTypeAsPrevious) 4 else 14, holder.itemView.context)
        }
        holder.itemView.setLayoutParams(lp)

        if (holder is TextMessageViewHolder) {
            holder.bind(msg, dayMode)
        } else if (holder is NoticeViewHolder) {
            holder.bind(msg, dayMode)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    class TextMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: LinearLayout = itemView.findViewById(R.id.I0)
        private val textView: TextView = itemView.findViewById(R.id.Ua)
        private val extraView: TextView = itemView.findViewById(R.id.va)

        fun bind(msg: ChatMessage, dayMode: Boolean) {
            textView.text = msg.text
            // isBlank also hides whitespace-only extras and ChatMessage's default empty extra.
            if (!msg.extra.isBlank()) {
                extraView.text = msg.extra
                extraView.visibility = View.VISIBLE
            } else {
                extraView.visibility = View.GONE
            }
            if (dayMode) {
                container.setBackgroundResource(R.drawable.w)
                // If the configured colour string can't be parsed, the text falls back to the
                // fixed near-black value instead of throwing.
                val textColor = try {
                    Color.parseColor(PlayerSettings.getTextBlack(itemView.context))
                } catch (e: Exception) {
                    Color.parseColor("#FF121212")
                }
                textView.setTextColor(textColor)
                extraView.setTextColor(ContextCompat.getColor(itemView.context, R.color.e))
            } else {
                container.setBackgroundResource(R.drawable.x)
                textView.setTextColor(parseColor("#333333", "#333333"))
                extraView.setTextColor(parseColor("#90999999", "#90999999"))
            }
        }

        private fun parseColor(color: String, defaultColor: String): Int {
            return try {
                Color.parseColor(color)
            } catch (e: Exception) {
                Color.parseColor(defaultColor)
            }
        }
    }

    class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: LinearLayout = itemView.findViewById(R.id.I0)
        private val textView: TextView = itemView.findViewById(R.id.Ua)

        fun bind(msg: ChatMessage, dayMode: Boolean) {
            textView.text = msg.text
            if (dayMode) {
                container.setBackgroundResource(R.drawable.y)
            } else {
                container.setBackgroundResource(R.drawable.z)
            }
            // Notices use white text in both modes; only the background drawable follows dayMode.
            textView.setTextColor(Color.WHITE)
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 4 dp at density 2.625 gives
     * 10.5 + 0.5 = 11 px.
     */
    fun dpToPx(dp: Int, context: Context): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
