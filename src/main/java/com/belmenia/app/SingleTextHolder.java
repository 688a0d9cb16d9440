package com.belmenia.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SingleTextHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public final CustomGestureVideoController controller;
    public View rootView;

    public SingleTextHolder(CustomGestureVideoController paramCustomGestureVideoController, View paramView) {
        super(paramView);
        this.controller = paramCustomGestureVideoController;
        this.rootView = paramView;
        // Found once per inflated view so binding needs no tree search; null if the layout has no
        // view with this id.
        this.titleView = paramView.findViewById(R.id.ra);
    }
}
