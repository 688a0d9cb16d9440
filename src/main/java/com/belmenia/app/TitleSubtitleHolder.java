package com.belmenia.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TitleSubtitleHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public final CustomGestureVideoController controller;
    public View rootView;

    public TitleSubtitleHolder(CustomGestureVideoController paramCustomGestureVideoController, View paramView) {
        super(paramView);
        this.controller = paramCustomGestureVideoController;
        this.rootView = paramView;
        // Looked up once per inflated view so binding needs no tree search; a layout without
        // either id leaves that field null.
        this.titleView = paramView.findViewById(R.id.Tb);
        this.subtitleView = paramView.findViewById(R.id.Sb);
    }
}
