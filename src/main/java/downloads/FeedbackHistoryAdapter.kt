/*
 * Shows the user's feedback entries in a RecyclerView through ListAdapter, which diffs each
 * submitted list and rebinds only the rows that changed. Each row shows the category text,
 * content, a status label, the creation time, the unread dot when FeedbackNotifier reports the id
 * unread, and a divider under every row but the last. Tapping a row hands its item to onClick.
 */
package downloads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.databinding.ItemFeedbackHistoryBinding
import com.belmenia.app.utils.FeedbackNotifier

/**
 * The feedback history list: one row per FeedbackItem,
 * with the unread dot shown for the ids FeedbackNotifier holds.
 */
class FeedbackHistoryAdapter(private val onClick: (FeedbackItem) -> Unit) :
    ListAdapter<FeedbackItem, FeedbackHistoryAdapter.ViewHolder>(object : DiffUtil.ItemCallback<FeedbackItem>() {
        /**
         * The same id means the same entry, so an entry whose fields changed is rebound in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: FeedbackItem, newItem: FeedbackItem) = oldItem.id == newItem.id
        /**
         * Data-class equality compares every field, so any changed field triggers a rebind.
         */
        override fun areContentsTheSame(oldItem: FeedbackItem, newItem: FeedbackItem) = oldItem == newItem
    }) {

    class ViewHolder(val binding: ItemFeedbackHistoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFeedbackHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            tvCategory.text = item.errorTypeStr
            tvContent.text = item.content
            // Any status other than 1 gets the pending label.
            tvStatus.text = if (item.status == 1) "已处理" else "待处理"
            tvTime.text = item.createdAt
            // The dot is read from FeedbackNotifier at bind time, so it changes on screen only
            // when the row is bound again.
            unreadDot.visibility = if (FeedbackNotifier.isUnread(item.id)) View.VISIBLE else View.GONE
            itemDivider.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
            root.setOnClickListener { onClick(item) }
        }
    }
}
