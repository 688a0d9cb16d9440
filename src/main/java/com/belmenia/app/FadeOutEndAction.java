/*
 * Runs when the fade-out animation ends and hides the view with GONE, but only if the controller
 * still reports it as its current indicator.
 */
package com.belmenia.app;

import android.view.View;

public class FadeOutEndAction implements Runnable {
    public final FadeOutRunnable runnable;

    public FadeOutEndAction(FadeOutRunnable runnable) {
        this.runnable = runnable;
    }

    public void run() {
        if (CustomGestureVideoController.isCurrentIndicator(this.runnable.controller, this.runnable.view)) {
            this.runnable.view.setVisibility(View.GONE);
        }
    }
}
