/*
 * Holds the controller, the root view, and the R.id.Tb and R.id.Sb text views found once at
 * construction, so binding reads fields instead of searching; either view is null if missing.
 */
package com.belmenia.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TitleSubtitleHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public final CustomGestureVideoController controller;
    public View rootView;

    public TitleSubtitleHolder(CustomGestureVideoController controller, View itemView) {
        super(itemView);
        this.controller = controller;
        this.rootView = itemView;
        this.titleView = itemView.findViewById(R.id.Tb);
        this.subtitleView = itemView.findViewById(R.id.Sb);
    }
}
