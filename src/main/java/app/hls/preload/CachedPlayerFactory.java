package app.hls.preload;

import android.content.Context;

import c3.a_2;

import d3.c;

import m0.i_2;

/**
 * 带预缓存的播放器工厂
 * streamingMode=true 时只按时长缓冲，不启动分片预加载
 */
public class CachedPlayerFactory extends c {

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
    public a_2 a(Context context) {
        if (streamingMode) {
            i_2 delegate = new i_2.a_2()
                    .c(1000, 3000, 10, 50)
                    .b(0, false)
                    .e(-1)
                    .d(true)
                    .a();
            // Caps the upper bound at 9*60*1000 = 540000; e.g. 180000 gives bounds of 180000 and
            // 180000. This player never gets setPrefetchBytes or setStreamParams, so it does no
            // segment preloading.
            long maxMs = Math.min(prefetchBytes, 9 * 60 * 1000L);
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, prefetchBytes, maxMs);
            CachedPlayer player = new CachedPlayer(context);
            player.V(loadControl);
            return player;
        } else {
            i_2 delegate = new i_2.a_2()
                    .c(1000, 3000, 10, 50)
                    .b(0, false)
                    .e(-1)
                    .d(true)
                    .a();
            // Fixed equal bounds of 60000; the prefetch amount goes to the player instead, and N
            // starts the preloader for HLS sources.
            BufferingLoadControl loadControl = new BufferingLoadControl(delegate, 60000, 60000);
            CachedPlayer player = new CachedPlayer(context);
            player.V(loadControl);
            player.setPrefetchBytes(prefetchBytes);
            player.setStreamParams(profileId, variantCount, streamType, userAgent);
            return player;
        }
    }
}
