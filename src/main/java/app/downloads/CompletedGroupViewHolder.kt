/*
 * Caches the views of one completed-group row, looked up once when the holder is built so binding
 * does not search the layout again; construction fails if the inflated layout lacks any of these
 * ids.
 */
package app.downloads

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.belmenia.app.R

class CompletedGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val nameText: TextView = itemView.findViewById(R.id.T8)
    val countText: TextView = itemView.findViewById(R.id.Y1)
    val subText: TextView = itemView.findViewById(R.id.c8)
    val progressBar: ProgressBar = itemView.findViewById(R.id.d8)
    val coverImage: ImageView = itemView.findViewById(R.id.v2)
    val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.G1)
}
