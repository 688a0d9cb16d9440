/*
 * Shows a list of device records, each row giving a 1-based index, the device code and the time,
 * with a fixed label before the code and the time. The caller replaces the whole list through
 * setRecords, which then redraws every row.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belmenia.app.R

class DeviceRecordAdapter : RecyclerView.Adapter<DeviceRecordAdapter.DeviceRecordViewHolder>() {

    data class Item(
        val deviceCode: String,
        val recommendAt: String
    )

    private val records = mutableListOf<Item>()

    class DeviceRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val indexView: TextView = itemView.findViewById(R.id.ab)
        val deviceCodeView: TextView = itemView.findViewById(R.id.ma)
        val timeView: TextView = itemView.findViewById(R.id.gc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceRecordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.s1, parent, false)
        return DeviceRecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceRecordViewHolder, position: Int) {
        val record = records[position]
        // The index is the position plus one, so the first row reads 1.
        holder.indexView.text = (position + 1).toString()
        holder.deviceCodeView.text = "设备码：${record.deviceCode}"
        holder.timeView.text = "时间：${record.recommendAt}"
    }

    override fun getItemCount(): Int = records.size

    /**
     * Copies the items into the adapter's own list, so later changes to the passed list don't show
     * until this method is called again.
     */
    fun setRecords(newItems: List<Item>) {
        records.clear()
        records.addAll(newItems)
        notifyDataSetChanged()
    }
}
