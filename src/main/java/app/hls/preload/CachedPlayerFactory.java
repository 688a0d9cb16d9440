/*
 * Creates CachedPlayer instances, each with a BufferingLoadControl wrapped around a
 * DefaultLoadControl. Streaming mode buffers by duration alone, while the other mode also
 * configures HLS segment preloading. The buffer amount and report fields are fixed when the
 * factory is built and copied into each player.
 */
package app.hls.preload;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 带预缓存的播放器工厂
 * streamingMode=true 时只按时长缓冲，不启动分片预加载
 */
public class CachedPlayerFactory extends PlayerFactory<ExoMediaPlayer> {

    public final int bufferMs;
    public final boolean streamingMode;
    public final int videoId;
    public final int partId;
    public final int jobId;
    public final String episodeName;

    /**
     * 180000 ms, preloading mode, zero ids and an empty episode name.
     */
    public static CachedPlayerFactory createDefault() {
        return new CachedPlayerFactory(180000, false, 0, 0, 0, "");
    }

    /**
     * A request of 0 or -5 becomes 180000; any positive value is kept as given.
     */
    public static CachedPlayerFactory create(int requestedBufferMs, boolean streamingMode,
                                              int videoId, int partId, int jobId, String episodeName) {
        // 未指定（<=0）时默认使用180000
        int bufferMs = requestedBufferMs <= 0 ? 180000 : requestedBufferMs;
        return new CachedPlayerFactory(bufferMs, streamingMode, videoId, partId, jobId, episodeName);
    }

    public CachedPlayerFactory(int bufferMs, boolean streamingMode,
                                int videoId, int partId, int jobId, String episodeName) {
        this.bufferMs = bufferMs;
        this.streamingMode = streamingMode;
        this.videoId = videoId;
        this.partId = partId;
        this.jobId = jobId;
        this.episodeName = episodeName != null ? episodeName : "";
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        if (streamingMode) {
            // Only this delegate's allocator, lifecycle and back buffer (0 ms, not kept from
            // keyframes) are used, because BufferingLoadControl answers shouldContinueLoading and
            // shouldStartPlayback itself.
            DefaultLoadControl delegate = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 3000, 10, 50)
                    .setBackBuffer(0, false)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            // Caps the upper bound at 9*60*1000 = 540000; e.g. 180000 gives bounds of 180000 and
            // 180000. This player never gets setBufferAheadMs or setReportInfo, so it does no
            // segment preloading.
            long maxMs = Math.min(bufferMs, 9 * 60 * 1000L);
            // With 600000 requested, the bounds are 600000 and 540000, so loading is true below
            // 540000 and false at or above it.
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, bufferMs, maxMs);
            CachedPlayer player = new CachedPlayer(context);
            player.setLoadControl(loadControl);
            return player;
        } else {
            DefaultLoadControl delegate = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 3000, 10, 50)
                    .setBackBuffer(0, false)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            // Fixed equal bounds of 60000; the prefetch amount goes to the player instead, and setDataSource
            // starts the preloader for HLS sources.
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, 60000, 60000);
            CachedPlayer player = new CachedPlayer(context);
            player.setLoadControl(loadControl);
            // Becomes the preloader's buffer-ahead amount once setDataSource sees an HLS URL.
            player.setBufferAheadMs(bufferMs);
            player.setReportInfo(videoId, partId, jobId, episodeName);
            return player;
        }
    }
}
