/*
 * Extends ExoMediaPlayer so every instance's media-source helper uses one process-wide
 * SimpleCache. For HLS URLs with a buffer-ahead amount set, it also runs a SegmentPreloader, which
 * seekTo and getBufferedPercentage consult. Static state is shared by all instances: the cache and
 * its directory, the open-player set, the active player, the last error type and the retry
 * listener. Cache creation and teardown lock on the class. onPlayerError reloads the saved URL
 * after source errors while a network is connected; otherwise it records the error type for
 * takeErrorCode and defers to super. release must run before cleanupCacheIfIdle can free the
 * cache.
 */
package app.hls.preload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;

/**
 * 带预缓存的Player实现
 * 所有实例共用一个单例缓存；HLS源在设置了预加载量时额外启动分片预加载
 */
public class CachedPlayer extends ExoMediaPlayer {

    /**
     * volatile so the unlocked null check in initSharedCache sees a cache built on another thread.
     */
    public static volatile SimpleCache sharedCache;
    /**
     * Set together with the cache; cleanupCacheIfIdle reads it but never clears it.
     */
    public static volatile File cacheDir;

    public Context appContext;

    /**
     * Null until startHlsSession runs; release releases it and sets it back to null.
     */
    public SegmentPreloader hlsSession;
    public String sourceUrl;
    public Map sourceHeaders;
    /**
     * Counts reload attempts since the last STATE_READY; every give-up path sets it back to 0.
     */
    public int retryCount = 0;

    /**
     * Set by each constructor, so it names the most recently created player; release() clears it only
     * while it still points at that instance.
     */
    public static volatile CachedPlayer activePlayer;
    /** Every player created and not yet released; cleanupCacheIfIdle does nothing until it is empty. */
    public static final Set<CachedPlayer> openPlayers = Collections.synchronizedSet(new HashSet<>());
    /**
     * -1 means no error is stored; set on each path that hands an error to super.
     */
    public static volatile int lastErrorType = -1;

    /**
     * 取出上次播放错误的类型，取后即清除
     * @return 错误码（-1表示无），取出后重置为-1
     */
    public static int takeErrorCode() {
        int code = lastErrorType;
        lastErrorType = -1;
        return code;
    }

    /**
     * Static, so it is passed only to sessions started after it is set.
     */
    public static volatile SegmentPreloader.RetryListener progressListener;

    /**
     * 0 disables the preloader in setDataSource.
     */
    public long bufferAheadMs = 0;
    public boolean isHls = false;
    /**
     * Passed to the preloader as its starting point; it is 0 unless a caller assigns it.
     */
    public long startPositionMs = 0;

    public int videoId = 0;
    public int partId = 0;
    public int jobId = 0;
    public String episodeName = "";

    /**
     * Builds the cache before registering, so openPlayers already counts this instance once a
     * media source can use the cache.
     */
    public CachedPlayer(Context context) {
        super(context);
        this.appContext = context.getApplicationContext();
        initSharedCache(context);
        activePlayer = this;
        openPlayers.add(this);
    }

    /**
     * Uses double-checked locking on the class. The LRU limit is 20L*1024*1024*1000 =
     * 20,971,520,000 bytes. A failed build is swallowed and leaves sharedCache null, so a later
     * constructor tries again and setDataSource starts no preloader.
     */
    public final void initSharedCache(Context context) {
        if (sharedCache == null) {
            synchronized (CachedPlayer.class) {
                if (sharedCache == null) {
                    cacheDir = new File(context.getApplicationContext().getCacheDir(), "exo_video_cache");
                    try {
                        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(20L * 1024 * 1024 * 1000);
                        StandaloneDatabaseProvider db = new StandaloneDatabaseProvider(context.getApplicationContext());
                        sharedCache = new SimpleCache(cacheDir, evictor, db);
                        cacheDir.getAbsolutePath();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Runs on every construction, even when the cache already existed, so each instance's mMediaSourceHelper is
        // handed the shared cache.
        if (sharedCache != null && mMediaSourceHelper != null) {
            mMediaSourceHelper.setCache(sharedCache);
        }
    }

    /**
     * Deletes depth-first, files before the directory that holds them. When listFiles returns
     * null, only dir.delete is tried; each delete's result is ignored.
     */
    public static void deleteRecursively(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /**
     * 没有活动播放器时释放共享缓存，并异步清理缓存目录
     */
    public static void cleanupCacheIfIdle() {
        synchronized (CachedPlayer.class) {
            // Does nothing while any player is unreleased. sharedCache is cleared before the files
            // go, so the next constructor builds a fresh cache.
            if (openPlayers.isEmpty()) {
                if (sharedCache != null) {
                    try { sharedCache.release(); } catch (Exception ignored) {}
                    sharedCache = null;
                }
                final File dir = cacheDir;
                if (dir != null && dir.exists()) {
                    // The background thread takes the same lock again and gives up if a
                    // constructor built a new cache in the meantime, so live cache files are left
                    // alone. Only the directory's contents are removed, not the directory.
                    new Thread(() -> {
                        synchronized (CachedPlayer.class) {
                        if (sharedCache != null) {
                            return;
                        }
                        try {
                            File[] files = dir.listFiles();
                            if (files != null) {
                                for (File f : files) {
                                    try {
                                        if (f.isDirectory()) {
                                            deleteRecursively(f);
                                        } else {
                                            f.delete();
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                            }
                            dir.getAbsolutePath();
                        } catch (Throwable ignored) {
                        }
                        }
                    }, "exo-cache-cleanup").start();
                }
            }
        }
    }

    /**
     * 重置当前播放器的HLS会话
     */
    public static void flushHlsSession() {
        // Copied to a local so a concurrent release that nulls activePlayer cannot null it between
        // the check and the call.
        CachedPlayer ap = activePlayer;
        if (ap != null && ap.hlsSession != null) {
            ap.hlsSession.resetStarted();
        }
    }

    /**
     * 设置重试进度监听器
     */
    public static void setProgressListener(SegmentPreloader.RetryListener listener) {
        progressListener = listener;
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        // Applies the same CLOSEST_SYNC setting that onPlayerError restores after a retry seek.
        if (mInternalPlayer != null) {
            mInternalPlayer.setSeekParameters(SeekParameters.CLOSEST_SYNC);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // state=3 为READY：清零重试计数
        if (state == Player.STATE_READY) {
            // Reset before super.onPlaybackStateChanged so the retry limit in onPlayerError counts only failures since the last
            // ready state.
            retryCount = 0;
        }
        super.onPlaybackStateChanged(state);
    }

    /**
     * Releases the preloader before super.release. Leaving openPlayers is what later lets
     * cleanupCacheIfIdle free the cache; it is not called from here.
     */
    @Override
    public void release() {
        if (hlsSession != null) {
            hlsSession.release();
            hlsSession = null;
        }
        if (activePlayer == this) {
            activePlayer = null;
        }
        openPlayers.remove(this);
        super.release();
    }

    /**
     * The player seeks first; the preloader follows only for HLS sources.
     */
    @Override
    public void seekTo(long positionMs) {
        super.seekTo(positionMs);
        if (hlsSession != null && isHls) {
            hlsSession.seekTo(positionMs);
        }
    }

    public final void showStorageLowToast() {
        try {
            if (appContext != null) {
                Toast.makeText(appContext, "存储空间即将不足~", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Toast needs a looper thread, so the storage callback is posted to the main looper whatever
     * thread it arrives on.
     */
    public final void postStorageWarning(long availBytes) {
        new Handler(Looper.getMainLooper()).post(this::showStorageLowToast);
    }

    public void setBufferAheadMs(long bufferAheadMs) {
        this.bufferAheadMs = bufferAheadMs;
    }

    @Override
    public int getBufferedPercentage() {
        // Falls back to super when the source isn't HLS, the playlist isn't ready, mInternalPlayer is null or
        // the duration is not yet known (<=0).
        if (isHls && hlsSession != null && hlsSession.isPlaylistReady()) {
            long pos = 0;
            long dur = 0;
            if (mInternalPlayer != null) {
                pos = mInternalPlayer.getCurrentPosition();
                dur = mInternalPlayer.getDuration();
            }
            if (dur > 0) {
                return hlsSession.getProgressPercent(pos, dur);
            }
        }
        return super.getBufferedPercentage();
    }

    @Override
    public void setDataSource(String url, Map headers) {
        // Kept for onPlayerError, which reloads the same URL and headers on retry.
        sourceUrl = url;
        sourceHeaders = headers;
        // A case-insensitive substring test, so "/v/index.M3U8?t=1" counts as HLS.
        isHls = url != null && url.toLowerCase(Locale.US).contains(".m3u8");

        if (mMediaSourceHelper != null) {
            mMediaSource = mMediaSourceHelper.getMediaSource(url, headers, true);
        } else {
            super.setDataSource(url, headers);
        }

        // bufferAheadMs stays 0 unless setBufferAheadMs was called, so streaming-mode players
        // never start a preloader.
        if (isHls && bufferAheadMs > 0 && sharedCache != null) {
            startHlsSession(url, headers);
        }
    }

    /**
     * 设置传给预加载会话的参数
     */
    public void setReportInfo(int videoId, int partId, int jobId, String episodeName) {
        this.videoId = videoId;
        this.partId = partId;
        this.jobId = jobId;
        this.episodeName = episodeName != null ? episodeName : "";
    }

    /**
     * Reuses an existing session but sets the storage path, listeners and report info again on
     * each call before start.
     */
    public final void startHlsSession(String url, Map headers) {
        if (hlsSession == null) {
            hlsSession = new SegmentPreloader();
        }
        if (cacheDir != null) {
            hlsSession.setStoragePath(cacheDir.getAbsolutePath());
        }
        hlsSession.setStorageListener(new SegmentPreloader.StorageListener() {
            @Override
            public void onStorageLow(long availBytes) {
                postStorageWarning(availBytes);
            }
        });
        hlsSession.setReportInfo(appContext, videoId, partId, jobId, episodeName);
        if (progressListener != null) hlsSession.setRetryListener(progressListener);
        hlsSession.start(url, headers, sharedCache, bufferAheadMs, startPositionMs);
    }

    /**
     * 拦截播放错误，实现自动重试。
     * - 源错误且网络已连接时，重新加载数据源并从当前位置继续播放，最多重试2次
     * - 其他情况清零重试计数，记录错误类型后交给父类处理
     */
    @Override
    public void onPlayerError(PlaybackException playbackError) {
        // TYPE_UNEXPECTED stops the player and is never retried.
        ExoPlaybackException error = (ExoPlaybackException) playbackError;
        // 类型2错误不重试：停止播放器并交给父类处理
        if (error.type == ExoPlaybackException.TYPE_UNEXPECTED) {
            Throwable cause = error.getUnexpectedException();
            if (cause != null) {
                cause.getMessage();
            }
            try {
                if (mInternalPlayer != null) {
                    mInternalPlayer.stop();
                }
            } catch (Throwable ignored) {
            }
            retryCount = 0;
            lastErrorType = error.type;
            try {
                super.onPlayerError(error);
            } catch (Throwable ignored) {
            }
            return;
        }

        // 只有源错误且未超过重试次数时才重试
        if (error.type != ExoPlaybackException.TYPE_SOURCE || sourceUrl == null || retryCount >= 2 || mInternalPlayer == null || mMediaSourceHelper == null) {
            retryCount = 0;
            lastErrorType = error.type;
            try {
                super.onPlayerError(error);
            } catch (Throwable ignored) {
            }
            return;
        }

        // Any exception during the connectivity lookup is handled like having no network: the
        // error goes to super.
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                retryCount = 0;
                lastErrorType = error.type;
                try {
                    super.onPlayerError(error);
                } catch (Throwable ignored) {
                }
                return;
            }
            NetworkInfo activeNet = cm.getActiveNetworkInfo();
            if (activeNet == null || !activeNet.isConnected()) {
                retryCount = 0;
                lastErrorType = error.type;
                try {
                    super.onPlayerError(error);
                } catch (Throwable ignored) {
                }
                return;
            }
        } catch (Throwable ignored) {
            retryCount = 0;
            lastErrorType = error.type;
            try {
                super.onPlayerError(error);
            } catch (Throwable e2) {
            }
            return;
        }
        // Incremented before the attempt. The first error takes it from 0 to 1 and the second from
        // 1 to 2; a third error before STATE_READY sees 2 and gives up.
        retryCount++;
        try {
            // Position and play state are captured before mInternalPlayer.stop() so the reload can restore them.
            long currentPos = mInternalPlayer.getCurrentPosition();
            boolean wasPlaying = mInternalPlayer.getPlayWhenReady();

            // HLS的当前位置已缓存，尝试从已缓存处继续
            long resumePos = currentPos;
            // For currentPos 40000, a cached position of 46000 resumes there; with no later cached
            // position it resumes at 43000. Non-HLS sources resume at currentPos.
            if (isHls && hlsSession != null) {
                long cachedPos = hlsSession.getNextCachedPositionMs(currentPos);
                if (cachedPos > currentPos) {
                    // 已缓存位置有效，从已缓存处继续播放
                    resumePos = cachedPos;
                } else {
                    // 当前位置未缓存，向前跳3秒继续
                    resumePos = currentPos + 3000;
                }
            }

            mInternalPlayer.stop();

            // A new media source is built from the saved URL and headers instead of reusing the failed one.
            mMediaSource = mMediaSourceHelper.getMediaSource(sourceUrl, sourceHeaders, true);
            mInternalPlayer.setMediaSource(mMediaSource);
            mInternalPlayer.prepare();

            if (isHls && mInternalPlayer != null) {
                // NEXT_SYNC applies only to the resume seek; CLOSEST_SYNC is restored right after.
                mInternalPlayer.setSeekParameters(SeekParameters.NEXT_SYNC);
                mInternalPlayer.seekTo(resumePos);
                mInternalPlayer.setSeekParameters(SeekParameters.CLOSEST_SYNC);
            } else {
                mInternalPlayer.seekTo(resumePos);
            }
            // Restores the play-or-pause state captured before stop.
            mInternalPlayer.setPlayWhenReady(wasPlaying);
        } catch (Exception e) {
            retryCount = 0;
            lastErrorType = error.type;
            try {
                super.onPlayerError(error);
            } catch (Throwable ignored) {
            }
        }
    }
}
