/*
 * Deferred start of the activity's video view that runs only while playback is active and the
 * pauseCount captured at construction still matches the activity's; errors from start are
 * swallowed.
 */
package com.belmenia.app;

public class PlaybackStartRetryTask implements Runnable {
    public final VideoPlayerDetailActivity activity;
    public final long pauseCount;

    public PlaybackStartRetryTask(VideoPlayerDetailActivity activity, long pauseCount) {
        this.activity = activity;
        this.pauseCount = pauseCount;
    }

    public void run() {
        if ((VideoPlayerDetailActivity.isPlaybackActive(this.activity)) && (this.pauseCount == VideoPlayerDetailActivity.pauseCount(this.activity))) {
            try {
                VideoPlayerDetailActivity.getVideoView(this.activity).start();
            } catch (Throwable ignored) {
            }
        }
    }
}
