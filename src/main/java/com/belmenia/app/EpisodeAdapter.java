/*
 * Lists episodes in a RecyclerView from two parallel lists: PlayUrl entries set the row count, the
 * optional remark and the value handed to the listener, while titles supply the text at the same
 * index. One position is marked selected at a time; setSelectedPosition rebinds the old and new
 * rows, and setData swaps both lists and redraws everything without touching the selection.
 */
package com.belmenia.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenia.app.data.PlayUrl;

import java.util.List;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeHolder> {

    public List<PlayUrl> playUrls;
    /**
     * Read by position for every row counted from playUrls, so it must hold at least as many
     * entries as playUrls.
     */
    public List<String> titles; // 显示标题，和 playUrls 一一对应
    /**
     * Starts at 0, so the first row is drawn selected before any call to setSelectedPosition.
     */
    public int selectedPosition = 0;
    public OnEpisodeSelectedListener listener;
    public int layoutRes;

    public interface OnEpisodeSelectedListener {
        void onEpisodeSelected(int position, PlayUrl playUrl);
    }

    public static class EpisodeHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView remarkView; // 备注显示

        public EpisodeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ra);
            if (titleView == null) {
                // 部分布局使用 qa 作为标题 id
                titleView = itemView.findViewById(R.id.qa);
            }
            remarkView = itemView.findViewById(R.id.L9); // 备注 TextView
        }
    }

    public EpisodeAdapter(List<PlayUrl> playUrls, List<String> titles, int layoutRes) {
        this.playUrls = playUrls;
        this.titles = titles;
        this.layoutRes = layoutRes;
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new EpisodeHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, int position) {
        String title = titles.get(position);
        holder.titleView.setText(title);

        // 处理备注显示
        if (holder.remarkView != null) {
            String remark = null;
            // 从 playUrls 获取备注
            if (playUrls != null && position < playUrls.size()) {
                PlayUrl playUrl = playUrls.get(position);
                if (playUrl != null) {
                    remark = playUrl.getBeizhu();
                }
            }
            // A missing or empty remark hides the view with GONE, which also clears a remark left
            // on a recycled holder.
            if (remark != null && !remark.isEmpty()) {
                holder.remarkView.setText(remark);
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.remarkView.setSelected(position == selectedPosition);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }
        }

        // 按 selectedPosition 设置选中状态
        holder.itemView.setSelected(position == selectedPosition);
        // The lambda captures the position from this bind, so the listener receives that index and
        // the PlayUrl stored at it.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEpisodeSelected(position, playUrls.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null playUrls give zero rows, so neither list is read.
        return playUrls != null ? playUrls.size() : 0;
    }

    public void setListener(OnEpisodeSelectedListener l) {
        listener = l;
    }

    public void setData(List<PlayUrl> playUrls, List<String> titles) {
        this.playUrls = playUrls;
        this.titles = titles;
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        setSelectedPosition(position);
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound even when old equals position; e.g. moving from 2 to 5 rebinds
        // rows 2 and 5, and only row 5 is then drawn selected.
        notifyItemChanged(old);          // 取消旧选中
        notifyItemChanged(selectedPosition); // 应用新选中
    }
}
