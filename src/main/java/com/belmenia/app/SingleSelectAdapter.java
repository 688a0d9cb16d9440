/*
 * Single-choice list of strings inflated from R.layout.w1, with row 0 selected at the start. Each
 * bind marks the selected row through setSelected and applies the day or night background and text
 * colour from ThemeManager. Taps report the holder's current adapter position, and the selection
 * only moves through setSelectedPosition.
 */
package com.belmenia.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenia.app.utils.ThemeManager;

import java.util.List;

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.SingleSelectHolder> {

    public final List<String> items;
    /**
     * Defaults to 0, so the first row is drawn selected until setSelectedPosition moves it.
     */
    public int selectedPosition = 0;
    public final OnSingleSelectListener listener;

    public interface OnSingleSelectListener {
        void onItemSelected(int position);
    }

    public static class SingleSelectHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SingleSelectHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.Fb);
        }
    }

    public SingleSelectAdapter(List<String> items, OnSingleSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public SingleSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.w1, parent, false);
        return new SingleSelectHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectHolder holder, int position) {
        String title = items.get(position);
        holder.titleView.setText(title);

        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);

        // 设置背景和文字颜色（根据主题和选中状态）
        try {
            // Any exception while reading the theme or resources is swallowed, leaving the row's
            // background and colour as they were.
            boolean isDay = ThemeManager.Companion.getInstance(holder.itemView.getContext()).isDayMode();
            // 依据主题设置背景
            holder.itemView.setBackgroundResource(isDay ? R.drawable.W0 : R.drawable.X0);
            // 依据主题与选中状态设置文字颜色
            if (selected) {
                int selectedColor = isDay ? R.color.g : R.color.h;
                android.content.res.ColorStateList sel = androidx.core.content.ContextCompat.getColorStateList(holder.itemView.getContext(), selectedColor);
                if (sel != null) holder.titleView.setTextColor(sel);
            } else {
                int normalColor = isDay ? R.color.g : R.color.h;
                android.content.res.ColorStateList nb = androidx.core.content.ContextCompat.getColorStateList(holder.itemView.getContext(), normalColor);
                if (nb != null) holder.titleView.setTextColor(nb);
            }
        } catch (Exception e) {
            // 忽略异常
        }

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // Reads the position at tap time rather than at bind, so it follows items that
                // moved; it is RecyclerView.NO_POSITION (-1) when the adapter position cannot be
                // determined at that moment.
                listener.onItemSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int position) {
        // A repeated position is ignored; otherwise only the old and new rows are rebound.
        if (position != selectedPosition) {
            int old = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(old);
            notifyItemChanged(selectedPosition);
        }
    }
}
