/*
 * Binds one row per title string in a RecyclerView, with optional PlayUrl entries at the same
 * index supplying a remark and an episode number. Each bind applies the day or night theme from
 * ThemeManager, runs an animated AudioBarView on the selected row, and shows an icon when
 * UnlockChecker reports the episode unlocked for unlockId. Selection is a single index, -1 for
 * none, changed through setSelectedPosition and reset by setData; a tap reports the position to
 * the listener and changes nothing itself.
 */
package com.belmenia.app;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenia.app.data.PlayUrl;
import com.belmenia.app.utils.ThemeManager;

import java.util.List;

import unlock.UnlockChecker;

public class PlayUrlAdapter extends RecyclerView.Adapter<PlayUrlAdapter.AudioItemHolder> {

    public List<String> items;
    /**
     * -1 means no row is selected; it is both the start value and the value setData restores.
     */
    public int selectedPosition = -1;
    public OnItemClickListener listener;
    public int layoutRes;
    /**
     * Zero or below turns off the unlock lookup, so no row shows the icon until setUnlockId sets a
     * positive id.
     */
    public int unlockId = 0;
    /**
     * May be null or shorter than items; rows without a PlayUrl show no remark and use their
     * position as episode number.
     */
    public List<PlayUrl> playUrls;

    public static class AudioItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView remarkView;
        public AudioBarView barView;
        public ImageView iconView;

        public AudioItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.qa);
            remarkView = itemView.findViewById(R.id.L9);
            iconView = itemView.findViewById(R.id.Z3);
            // Lookups return null when the inflated layout lacks the id, which is why each
            // optional view is checked before use.
            barView = itemView.findViewById(R.id.h);
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    public PlayUrlAdapter(List<String> items, int layoutRes, OnItemClickListener listener) {
        this.items = items;
        this.playUrls = null;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    public PlayUrlAdapter(List<String> items, List<PlayUrl> playUrls, int layoutRes, OnItemClickListener listener) {
        this.items = items;
        this.playUrls = playUrls;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    @Override
    public AudioItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new AudioItemHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioItemHolder holder, int position) {
        String title = items.get(position);
        holder.titleView.setText(title);

        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        holder.titleView.setSelected(selected);

        // 处理 barView 的显示和隐藏
        if (holder.barView != null) {
            // 根据主题设置 barView 颜色
            try {
                boolean isDay = ThemeManager.Companion.getInstance(holder.itemView.getContext()).isDayMode();
                // Day mode paints the bars #171717 and night mode white; an exception inside this
                // try leaves the bar as it was and binding continues.
                holder.barView.setBarColor(isDay ? Color.parseColor("#171717") : Color.WHITE);
                // 部分布局额外设置 barView 背景
                if (layoutRes == R.layout.W0 || layoutRes == R.layout.X0 || layoutRes == R.layout.N0) {
                    holder.barView.setBackgroundResource(isDay ? R.drawable.j0 : R.drawable.l0);
                }
            } catch (Exception e) {
                // 忽略异常
            }

            // The selected row starts the bar animation; any other row, including a recycled
            // holder that was selected before, gets alpha 1 back and a stopped animation.
            if (selected) {
                // Layouts W0, X0 and N0 keep the title visible beside the animating bar; every
                // other layout fades the selected title to alpha 0 so the bar takes its place.
                if (layoutRes == R.layout.W0 || layoutRes == R.layout.X0 || layoutRes == R.layout.N0) {
                    // 这些布局选中时保留文字显示
                } else {
                    // 其他布局: 选中时隐藏文字
                    holder.titleView.setAlpha(0);
                }
                holder.barView.startBarAnimation();
            } else {
                // 未选中时显示文字
                holder.titleView.setAlpha(1);
                holder.barView.stopBarAnimation();
            }
        }

        // 设置背景和颜色
        try {
            boolean isDay = ThemeManager.Companion.getInstance(holder.itemView.getContext()).isDayMode();
            holder.itemView.setBackgroundResource(isDay ? R.drawable.i0 : R.drawable.k0);
            holder.titleView.setBackgroundResource(isDay ? R.drawable.i0 : R.drawable.k0);
            // 根据主题设置文字颜色
            try {
                // Title colours come from R.color.g in day mode and R.color.h at night; a null
                // ColorStateList leaves the previous colour.
                int textColorId = isDay ? R.color.g : R.color.h;
                ColorStateList colorStateList = ContextCompat.getColorStateList(holder.itemView.getContext(), textColorId);
                if (colorStateList != null) {
                    holder.titleView.setTextColor(colorStateList);
                }
            } catch (Exception e) {
                // 忽略异常
            }
            // 如果有 remarkView，也设置背景，并设置备注文字颜色
            if (holder.remarkView != null) {
                holder.remarkView.setBackgroundResource(isDay ? R.drawable.i0 : R.drawable.k0);
                try {
                    // At night the remark uses R.color.i rather than the title's night colour.
                    int textColorId = isDay ? R.color.g : R.color.i;
                    ColorStateList colorStateList = ContextCompat.getColorStateList(holder.itemView.getContext(), textColorId);
                    if (colorStateList != null) {
                        holder.remarkView.setTextColor(colorStateList);
                    }
                } catch (Exception e) {
                    // 忽略异常
                }
            }
        } catch (Exception e) {
            // 忽略异常
        }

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
            // A missing or empty remark hides the view with GONE, so a recycled row never keeps an
            // earlier remark.
            if (remark != null && !remark.isEmpty()) {
                holder.remarkView.setText(remark);
                holder.remarkView.setVisibility(View.VISIBLE);
                holder.remarkView.setSelected(selected);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }
        }

        // 确保 titleView 单行显示
        holder.titleView.setMaxLines(1);
        // Long titles are cut to one line ending in an ellipsis instead of wrapping.
        holder.titleView.setEllipsize(android.text.TextUtils.TruncateAt.END);

        // 处理解锁标识显示
        if (holder.iconView != null) {
            try {
                // 获取集数（jeshu）用于检查
                int jeshu = position;
                // The episode number is PlayUrl.getJi when present, otherwise the position; e.g.
                // position 0 with ji 1 checks episode 1, and position 3 with no PlayUrl checks 3.
                if (playUrls != null && position < playUrls.size()) {
                    PlayUrl playUrl = playUrls.get(position);
                    if (playUrl != null && playUrl.getJi() != null) {
                        jeshu = playUrl.getJi();
                    }
                }
                // 检查是否已解锁
                boolean isUnlocked = unlockId > 0 && UnlockChecker.INSTANCE.isUnlocked(holder.itemView.getContext(), unlockId, jeshu);
                holder.iconView.setVisibility(isUnlocked ? View.VISIBLE : View.GONE);
                if (isUnlocked) {
                    // 根据主题设置图标
                    boolean isDay = ThemeManager.Companion.getInstance(holder.itemView.getContext()).isDayMode();
                    holder.iconView.setImageResource(isDay ? R.drawable.e0 : R.drawable.f0);
                }
            } catch (Throwable t) {
                // 出错时隐藏图标
                holder.iconView.setVisibility(View.GONE);
            }
        }

        // The listener receives the position captured at this bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int position) {
        // An unchanged position is ignored; otherwise the old and new rows are rebound, e.g. 1 to
        // 4 rebinds rows 1 and 4.
        if (position != selectedPosition) {
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
        }
    }

    public void setUnlockId(int unlockId) {
        this.unlockId = unlockId;
    }

    /**
     * Replaces every input at once and resets the selection to -1 before a full redraw, so an old
     * selected index never carries over to the new list.
     */
    public void setData(List<String> items, List<PlayUrl> playUrls, int layoutRes, OnItemClickListener listener) {
        this.items = items;
        this.playUrls = playUrls;
        this.layoutRes = layoutRes;
        this.listener = listener;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }
}
