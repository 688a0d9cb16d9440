/*
 * Caches the cover, title, subtitle, status icon, size, count, progress bar, detail text and
 * checkbox views of one download row. Each view is found once when the holder is constructed.
 * Because every property is non-null, a layout missing any of these ids makes construction throw.
 */
package app.downloads

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.belmenia.app.R

class DownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val cover: ImageView = itemView.findViewById(R.id.Z1)

    val titleView: TextView = itemView.findViewById(R.id.T8)

    val subtitleView: TextView = itemView.findViewById(R.id.v8)

    val statusIcon: ImageView = itemView.findViewById(R.id.q8)

    val sizeView: TextView = itemView.findViewById(R.id.s8)

    val countView: TextView = itemView.findViewById(R.id.s6)

    val progressBar: ProgressBar = itemView.findViewById(R.id.q6)

    val detailView: TextView = itemView.findViewById(R.id.e8)

    val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.G1)
}
