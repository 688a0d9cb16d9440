/*
 * Multi-select list of episodes keyed by episode number, where getEpisodeNumber maps a row to
 * PlayUrl.getJi or else its position. Episodes that are owned or that UnlockChecker reports
 * unlocked for courseId cannot be selected, and toggleSelection, setSelectedIds and isAllSelected
 * all skip them. Each bind shows the icon for owned, unlocked or selected episodes and lays the
 * row out by displayMode, with remarks only in mode 1; a tap reports the position to the listener
 * and changes nothing itself.
 */
package com.belmenia.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenia.app.data.PlayUrl;
import com.belmenia.app.utils.ThemeManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unlock.UnlockChecker;

public class SelectableAdapter extends RecyclerView.Adapter<SelectableAdapter.SelectableHolder> {

    public final List<String> items;
    public final List<PlayUrl> playUrls;
    /**
     * Holds episode numbers from getEpisodeNumber, not row positions.
     */
    public final Set<Integer> selectedIds = new HashSet<>();
    public final int courseId;
    /**
     * A non-null caller set is kept by reference, so markOwned additions show up in the caller's
     * set too; null becomes a new empty set.
     */
    public final Set<Integer> ownedIds;
    /**
     * 1 gives start-aligned titles with remarks and taller padding; any other value centres the
     * title and hides remarks.
     */
    public final int displayMode;
    /**
     * When null, the selection methods skip the unlock check, while onBindViewHolder still checks
     * using the view's context.
     */
    public final android.content.Context appContext;
    public final String tag;

    public OnItemTapListener listener;

    public static class SelectableHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView remarkView;
        public ImageView iconView;
        public View rowView;

        public SelectableHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.qa);
            remarkView = itemView.findViewById(R.id.L9);
            iconView = itemView.findViewById(R.id.Y3);
            // Padding and background go to the title's parent; it is null when the layout has no
            // R.id.qa view.
            rowView = titleView != null ? (View) titleView.getParent() : null;
        }
    }

    public interface OnItemTapListener {
        void onItemTapped(int position);
    }

    public SelectableAdapter(List<String> items,
                             List<PlayUrl> playUrls,
                             int courseId,
                             Set<Integer> ownedIds,
                             String tag,
                             int displayMode,
                             android.content.Context context,
                             OnItemTapListener listener) {
        this.items = items;
        this.playUrls = playUrls;
        this.courseId = courseId;
        this.ownedIds = ownedIds != null ? ownedIds : new HashSet<>();
        this.tag = tag != null ? tag : "";
        this.displayMode = displayMode;
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.listener = listener;
    }

    @Override
    public SelectableHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.R0, parent, false);
        return new SelectableHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectableHolder holder, int position) {
        String title = items.get(position);
        holder.titleView.setText(title);

        int jeshu = getEpisodeNumber(position);
        boolean isUnlocked = UnlockChecker.INSTANCE.isUnlocked(holder.itemView.getContext(), courseId, jeshu);
        boolean isOwned = ownedIds.contains(jeshu);
        boolean isSelected = selectedIds.contains(jeshu);

        // Owned, unlocked and selected rows show the same icon.
        holder.iconView.setVisibility((isUnlocked || isOwned || isSelected) ? View.VISIBLE : View.GONE);

        if (displayMode == 1) {
            // 模式 1：文字靠左，有备注
            holder.titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            holder.titleView.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
        } else {
            // 其他模式：文字居中且无备注
            holder.titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            holder.titleView.setGravity(android.view.Gravity.CENTER);
        }

        // 处理备注显示
        final PlayUrl playUrl = (playUrls != null && position < playUrls.size()) ? playUrls.get(position) : null;
        if (displayMode == 1 && holder.remarkView != null) {
            // A null or empty remark collapses to "" and hides the view.
            String remark = (playUrl != null && playUrl.getBeizhu() != null && !playUrl.getBeizhu().isEmpty()) ? playUrl.getBeizhu() : "";
            if (!remark.isEmpty()) {
                holder.remarkView.setText(remark);
                holder.remarkView.setVisibility(View.VISIBLE);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }
        } else if (holder.remarkView != null) {
            holder.remarkView.setVisibility(View.GONE);
        }

        // 处理 padding（模式 1 下增加 padding）
        if (holder.rowView != null) {
            android.content.res.Resources res = holder.itemView.getResources();
            float density = res.getDisplayMetrics().density;
            // Converts dp to pixels rounded to nearest by adding 0.5f; at density 2.0 horizontal
            // padding is 16 px and vertical is 26 px in mode 1 or 8 px otherwise, and at 1.5 the
            // 13 dp becomes 20 px.
            int paddingHorizontal = (int) (8 * density + 0.5f);
            int paddingVertical = displayMode == 1 ? (int) (13 * density + 0.5f) : (int) (4 * density + 0.5f);
            holder.rowView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        // 处理备注 View 的边距
        if (holder.remarkView != null) {
            ViewGroup.LayoutParams lp = holder.remarkView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
                // Mode 1 sets the remark's bottom margin to 0 and other modes to 8 dp; layout
                // params are only set again when the value differs, sparing a relayout on each
                // bind.
                int marginBottom = displayMode == 1 ? 0 : (int) (8 * holder.itemView.getResources().getDisplayMetrics().density + 0.5f);
                if (params.bottomMargin != marginBottom) {
                    params.bottomMargin = marginBottom;
                    holder.remarkView.setLayoutParams(params);
                }
            }
        }

        boolean isDay = ThemeManager.Companion.getInstance(holder.itemView.getContext()).isDayMode();
        View bg = holder.rowView != null ? holder.rowView : holder.titleView;
        if (isDay) {
            bg.setBackgroundResource(R.drawable.i0);
        } else {
            bg.setBackgroundResource(R.drawable.k0);
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemTapped(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public final int getEpisodeNumber(int position) {
        PlayUrl playUrl = (playUrls != null && position < playUrls.size()) ? playUrls.get(position) : null;
        // E.g. position 4 whose PlayUrl has ji 5 returns 5; position 4 with no PlayUrl or a null
        // ji returns 4.
        return (playUrl != null && playUrl.getJi() != null) ? playUrl.getJi() : position;
    }

    public void setSelectedIds(List<Integer> ids) {
        // A null list leaves the current selection untouched, while an empty list clears it.
        if (ids == null) {
            return;
        }
        selectedIds.clear();
        for (Integer id : ids) {
            // Owned and unlocked ids are dropped and duplicates collapse in the set, so it only
            // holds selectable episodes.
            if (!ownedIds.contains(id) && (appContext == null || !UnlockChecker.INSTANCE.isUnlocked(appContext, courseId, id))) {
                selectedIds.add(id);
            }
        }
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedIds() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(selectedIds);
    }

    public void markOwned(int episodeId) {
        // Does not notify the adapter, so visible rows keep their icon state until rebound.
        ownedIds.add(episodeId);
    }

    public void toggleSelection(int position) {
        // Out-of-range positions, negative ones included, are ignored.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        int jeshu = getEpisodeNumber(position);
        // Owned or unlocked episodes cannot be toggled; only the tapped row is rebound.
        if (ownedIds.contains(jeshu) || (appContext != null && UnlockChecker.INSTANCE.isUnlocked(appContext, courseId, jeshu))) {
            return;
        }
        if (selectedIds.contains(jeshu)) {
            selectedIds.remove(jeshu);
        } else {
            selectedIds.add(jeshu);
        }
        notifyItemChanged(position);
    }

    /**
     * True only if at least one episode is selectable and every selectable one is selected; e.g.
     * three rows with episode 1 owned and 2 and 3 selected give true, while all episodes owned
     * give false.
     */
    public boolean isAllSelected() {
        if (items == null || items.isEmpty()) {
            return false;
        }
        // 没有可选条目时也返回 false
        boolean anySelectable = false;
        for (int i = 0; i < getItemCount(); i++) {
            int jeshu = getEpisodeNumber(i);
            if (ownedIds.contains(jeshu) || (appContext != null && UnlockChecker.INSTANCE.isUnlocked(appContext, courseId, jeshu))) {
                continue;
            }
            if (!selectedIds.contains(jeshu)) {
                return false;
            }
            anySelectable = true;
        }
        return anySelectable;
    }

    public void clearSelection() {
        selectedIds.clear();
        notifyDataSetChanged();
    }
}
