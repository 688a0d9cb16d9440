package app.hls.preload;

import com.google.android.exoplayer2.source.TrackGroupArray;

import j1.b_2;

import m0.V_2;
import m0.i_2;
import m0.m0_2;

/**
 * 基于缓冲时长的LoadControl
 * 缓冲达到上限后停止加载，回落到下限以下时继续加载
 * JVM内存占用超过60%且缓冲已超过30000时停止加载
 */
public class BufferingLoadControl implements V_2 {

    public final i_2 delegate;
    public final long minBufferUs;
    public final long maxBufferUs;
    public long lastMemoryCheckMs = 0;
    public boolean memoryOverLimit = false;

    public BufferingLoadControl(i_2 delegate,
                                 long minBufferDurationMs,
                                 long maxBufferDurationMs) {
        this.delegate = delegate;
        this.minBufferUs = minBufferDurationMs;
        this.maxBufferUs = maxBufferDurationMs;
    }

    @Override
    public boolean h(long bufferedDurationUs, long downloadedTimeMs, float targetLiveOffsetUs) {
        long bufferedMs = downloadedTimeMs / 1000;
        // The memory check runs first, so it stops loading even below the lower bound.
        if (isMemoryOverLimit() && bufferedMs > 30000) {
            return false;
        }
        // Returns false at or above the upper bound and true only below the lower bound; between
        // the two, loading stays off.
        if ((float) bufferedMs >= (float) maxBufferUs / targetLiveOffsetUs) return false; // 先看是否超过最大缓冲
        return (float) bufferedMs < (float) minBufferUs / targetLiveOffsetUs; // 是否需要补充
    }

    @Override
    public boolean c(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // 已缓冲达到500ms，开始播放
        return bufferedDurationUs / 1000 >= 500;
    }

    public final boolean isMemoryOverLimit() {
        long now = System.currentTimeMillis();
        // Runtime is queried at most every 2000 ms; calls in between return the cached result.
        if (now - lastMemoryCheckMs < 2000) return memoryOverLimit;
        lastMemoryCheckMs = now;
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        // Multiplying before dividing keeps precision: a 512 MiB maxMemory gives a limit of
        // 322,122,547 bytes.
        memoryOverLimit = (used > rt.maxMemory() * 60L / 100L);
        return memoryOverLimit;
    }

    @Override public void onPrepared() { delegate.onPrepared(); }
    @Override public void e() { delegate.e(); }
    @Override public b_2 d() { return delegate.d(); }
    @Override public long b() { return delegate.b(); }
    @Override public void g() { delegate.g(); }
    @Override public boolean a() { return delegate.a(); }
    @Override public void f(m0_2[] rs, TrackGroupArray t, com.google.android.exoplayer2.trackselection.b_2[] ts) {
        delegate.f(rs, t, ts);
    }
}
