/*
 * Creates CachedPlayer instances with the same two modes as CachedPlayerFactory. Here the
 * delegate's last duration argument is 500, and a non-positive request also falls back to 180000.
 * The fields are fixed at construction and copied into each player.
 */
package app.hls.preload;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * 播放器工厂
 * streamingMode=true 时只按时长缓冲，否则额外启用分片预加载
 */
public class LightweightPlayerFactory extends PlayerFactory<ExoMediaPlayer> {

    public final int bufferDurationMs;
    public final boolean streamingMode;
    public final int videoId;
    public final int partId;
    public final int jobId;
    public final String episodeName;

    public static LightweightPlayerFactory create(int requestedBufMs, boolean streaming,
                                                   int videoId, int partId, int jobId, String episodeName) {
        // For example, -1 becomes 180000 and 240000 is kept.
        int bufMs = requestedBufMs <= 0 ? 180000 : requestedBufMs;
        return new LightweightPlayerFactory(bufMs, streaming, videoId, partId, jobId, episodeName);
    }

    public LightweightPlayerFactory(int bufMs, boolean streaming,
                                     int videoId, int partId, int jobId, String episodeName) {
        this.bufferDurationMs = bufMs;
        this.streamingMode = streaming;
        this.videoId = videoId;
        this.partId = partId;
        this.jobId = jobId;
        this.episodeName = episodeName != null ? episodeName : "";
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        if (streamingMode) {
            // Only the delegate's allocator, back buffer and lifecycle take effect;
            // BufferingLoadControl makes the loading and start decisions itself.
            DefaultLoadControl delegate = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 3000, 10, 500)
                    .setBackBuffer(0, false)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            // 300000 gives bounds of 300000 and 300000; anything above 540000 has its upper bound
            // capped there.
            long maxMs = Math.min(bufferDurationMs, 9 * 60 * 1000L);
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, bufferDurationMs, maxMs);
            CachedPlayer player = new CachedPlayer(context);
            player.setLoadControl(loadControl);
            return player;
        } else {
            // Unlike the streaming branch, this builder chain has no .setTargetBufferBytes(-1) call.
            DefaultLoadControl delegate = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 3000, 10, 500)
                    .setBackBuffer(0, false)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            // Fixed bounds of 60000 ms each, so loading is true below 60000 ms of buffer and false
            // at or above it, times playback speed.
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, 60000, 60000);
            CachedPlayer player = new CachedPlayer(context);
            player.setLoadControl(loadControl);
            // setDataSource uses this amount to start segment preloading for HLS URLs while the
            // shared cache exists.
            player.setBufferAheadMs(bufferDurationMs);
            player.setReportInfo(videoId, partId, jobId, episodeName);
            return player;
        }
    }
}
