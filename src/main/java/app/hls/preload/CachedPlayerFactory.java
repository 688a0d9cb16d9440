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

    public final int prefetchBytes;
    public final boolean streamingMode;
    public final int profileId;
    public final int variantCount;
    public final int streamType;
    public final String userAgent;

    /**
     * Same as create(180000, false, 0, 0, 0, "").
     */
    public static CachedPlayerFactory createDefault() {
        return new CachedPlayerFactory(180000, false, 0, 0, 0, "");
    }

    public static CachedPlayerFactory create(int bufferSeconds, boolean streamingMode,
                                              int profileId, int variantCount, int streamType, String userAgent) {
        // 未指定（<=0）时默认使用180000
        int bufferMs = bufferSeconds <= 0 ? 180000 : bufferSeconds;
        // Values <=0 become 180000; positive values are passed on as they are.
        return new CachedPlayerFactory(bufferMs, streamingMode, profileId, variantCount, streamType, userAgent);
    }

    public CachedPlayerFactory(int prefetchBytes, boolean streamingMode,
                                int profileId, int variantCount, int streamType, String userAgent) {
        this.prefetchBytes = prefetchBytes;
        this.streamingMode = streamingMode;
        this.profileId = profileId;
        this.variantCount = variantCount;
        this.streamType = streamType;
        this.userAgent = userAgent != null ? userAgent : "";
    }

    @Override
    public ExoMediaPlayer createPlayer(Context context) {
        if (streamingMode) {
            DefaultLoadControl delegate = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 3000, 10, 50)
                    .setBackBuffer(0, false)
                    .setTargetBufferBytes(-1)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();
            // Caps the upper bound at 9*60*1000 = 540000; e.g. 180000 gives bounds of 180000 and
            // 180000. This player never gets setPrefetchBytes or setStreamParams, so it does no
            // segment preloading.
            long maxMs = Math.min(prefetchBytes, 9 * 60 * 1000L);
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, prefetchBytes, maxMs);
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
            // Fixed equal bounds of 60000; the prefetch amount goes to the player instead, and N
            // starts the preloader for HLS sources.
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, 60000, 60000);
            CachedPlayer player = new CachedPlayer(context);
            player.setLoadControl(loadControl);
            player.setPrefetchBytes(prefetchBytes);
            player.setStreamParams(profileId, variantCount, streamType, userAgent);
            return player;
        }
    }
}
