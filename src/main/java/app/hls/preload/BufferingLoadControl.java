/*
 * Decides when ExoPlayer keeps loading media and when playback may start, from the buffered
 * duration and a sampled heap reading. Every other LoadControl call goes straight to a
 * DefaultLoadControl delegate. shouldContinueLoading converts microseconds to milliseconds and
 * stops loading when memory is high and more than 30000 ms is buffered. Otherwise it changes the
 * `loading` flag only at bounds scaled by playback speed. The memory check caches its answer for
 * 2000 ms in two public fields.
 */
package app.hls.preload;

import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;

/**
 * 基于缓冲时长的LoadControl
 * 缓冲达到上限后停止加载，回落到下限以下时继续加载
 * JVM内存占用超过60%且缓冲已超过30000时停止加载
 */
public class BufferingLoadControl implements LoadControl {

    /**
     * Supplies the allocator, back-buffer settings and lifecycle callbacks; its own buffer
     * durations are never consulted here.
     */
    public final DefaultLoadControl delegate;
    public final long minBufferMs;
    public final long maxBufferMs;
    /**
     * Wall-clock time of the last heap sample; 0 makes the first call sample at once.
     */
    public long lastMemoryCheckMs = 0;
    /**
     * Result of the last heap sample, returned unchanged until 2000 ms have passed.
     */
    public boolean memoryOverLimit = false;
    /**
     * Starts false, so a first call that lands between the bounds returns false.
     */
    private boolean loading = false;

    public BufferingLoadControl(DefaultLoadControl delegate,
                                 long minBufferDurationMs,
                                 long maxBufferDurationMs) {
        this.delegate = delegate;
        this.minBufferMs = minBufferDurationMs;
        this.maxBufferMs = maxBufferDurationMs;
    }

    /**
     * Example with min=max=60000 at speed 1.5: the bounds become 90000, so 89999 ms buffered
     * returns true and 90000 returns false.
     */
    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // Integer division truncates, so 999 µs counts as 0 ms.
        long bufferedMs = bufferedDurationUs / 1000;
        if (isMemoryOverLimit() && bufferedMs > 30000) {
            return false;
        }
        // Returns false at or above the upper bound and true below the lower bound; between
        // the two, the previous decision is kept.
        if (bufferedMs >= maxBufferMs * playbackSpeed) loading = false; // 先看是否超过最大缓冲
        else if (bufferedMs < minBufferMs * playbackSpeed) loading = true; // 是否需要补充
        return loading;
    }

    /**
     * Gives the same 500 ms threshold for the first start and for rebuffering, whatever the speed
     * or live offset.
     */
    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // 已缓冲达到500ms，开始播放
        return bufferedDurationUs / 1000 >= 500;
    }

    /**
     * Heap in use is total minus free, compared against 60% of the maximum heap. For example,
     * maxMemory 1000 gives a limit of 600, so 601 used returns true.
     */
    public final boolean isMemoryOverLimit() {
        long now = System.currentTimeMillis();
        // Calls within 2000 ms of the last sample reuse memoryOverLimit without touching Runtime.
        if (now - lastMemoryCheckMs < 2000) return memoryOverLimit;
        lastMemoryCheckMs = now;
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        memoryOverLimit = (used > rt.maxMemory() * 60L / 100L);
        return memoryOverLimit;
    }

    /**
     * Forwards these unchanged, so the delegate's allocator and its zero back buffer govern memory
     * use.
     */
    @Override public void onPrepared() { delegate.onPrepared(); }
    @Override public void onStopped() { delegate.onStopped(); }
    @Override public Allocator getAllocator() { return delegate.getAllocator(); }
    @Override public long getBackBufferDurationUs() { return delegate.getBackBufferDurationUs(); }
    @Override public void onReleased() { delegate.onReleased(); }
    @Override public boolean retainBackBufferFromKeyframe() { return delegate.retainBackBufferFromKeyframe(); }
    @Override public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        delegate.onTracksSelected(renderers, trackGroups, trackSelections);
    }
}
