/*
 * Row holder that keeps its controller and root view and looks up the R.id.ra text view once; the
 * field is null when the layout lacks that id.
 */
package com.belmenia.app;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SingleTextHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public final CustomGestureVideoController controller;
    public View rootView;

    public SingleTextHolder(CustomGestureVideoController controller, View itemView) {
        super(itemView);
        this.controller = controller;
        this.rootView = itemView;
        this.titleView = itemView.findViewById(R.id.ra);
    }
}
