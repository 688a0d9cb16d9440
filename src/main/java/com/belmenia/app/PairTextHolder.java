/*
 * Row holder that keeps the controller it was built for and looks up the R.id.Tb and R.id.Sb text
 * views once, so binding reads fields; each is null when the layout lacks that id.
 */
package com.belmenia.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class PairTextHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public final CustomGestureVideoController controller;
    public View rootView;

    public PairTextHolder(CustomGestureVideoController controller, View itemView) {
        super(itemView);
        this.controller = controller;
        this.rootView = itemView;
        this.titleView = itemView.findViewById(R.id.Tb);
        this.subtitleView = itemView.findViewById(R.id.Sb);
    }
}
