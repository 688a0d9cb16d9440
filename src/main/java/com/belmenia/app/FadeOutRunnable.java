/*
 * Fades an indicator ImageView to alpha 0 over 300 ms while the controller is active and the view
 * is still its current indicator, then FadeOutEndAction hides it.
 */
package com.belmenia.app;

import android.widget.ImageView;

public class FadeOutRunnable implements Runnable {
    public final CustomGestureVideoController controller;
    public final ImageView view;

    public FadeOutRunnable(CustomGestureVideoController controller, ImageView view) {
        this.controller = controller;
        this.view = view;
    }

    public void run() {
        if ((this.controller.isActive()) && (CustomGestureVideoController.isCurrentIndicator(this.controller, this.view)))
            this.view.animate().alpha(0.0F).setDuration(300L).withEndAction(new FadeOutEndAction(this)).start();
    }
}
