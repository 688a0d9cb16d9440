package com.belmenia.app;

public class PlaybackStartTask implements Runnable {
    public final VideoPlayerDetailActivity activity;
    public final long startTime;

    public PlaybackStartTask(VideoPlayerDetailActivity paramVideoPlayerDetailActivity, long paramLong) {
        this.activity = paramVideoPlayerDetailActivity;
        this.startTime = paramLong;
    }

    public void run() {
        // Starts only if playback is still active and the counter still equals the value captured
        // earlier, so outdated tasks do nothing. Any failure from start() is swallowed.
        if (VideoPlayerDetailActivity.isPlaybackActive(this.activity) && this.startTime == VideoPlayerDetailActivity.rewardCount(this.activity)) {
            try {
                VideoPlayerDetailActivity.getVideoView(this.activity).start();
            } catch (Throwable localThrowable) {
            }
        }
    }
}
