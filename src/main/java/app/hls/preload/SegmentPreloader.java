/*
 * Downloads an HLS playlist's segments into an ExoPlayer SimpleCache on a background thread,
 * staying a set amount of content ahead of the reported play position. start() stores the settings
 * and queues loadPlaylist on a single-thread executor. loadPlaylist fetches the playlist with
 * OkHttp, follows the first variant of a master playlist, and parses segment URLs and durations
 * into parallel arrays; preloadLoop then caches the segments one by one and marks each one done.
 * The volatile fields and the cancelled flag are shared across threads: cancel() and seekTo() set
 * cancelled so the running loop returns, and seekTo() then queues a resume on the same executor.
 * Segments that still fail with a 4xx after one retry are flagged and reported at most once per
 * video/part per day, and a separate scheduler checks free storage every two minutes.
 */
package app.hls.preload;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import network.HttpClientHolder;
import app.network.PlayerSettings;
import app.store.DeviceIdCache;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SegmentPreloader {

    // 4xx report dedup: reports once per video/part per 24 h
    public static final ExecutorService reportExecutor =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "hls-4xx-report"); t.setDaemon(true); return t;
            });
    /**
     * Holds "videoId_partId" keys already reported or found reported in preferences; nothing in
     * this class removes them, so the set lasts for the process lifetime.
     */
    public static final Set<String> reportedKeys = Collections.synchronizedSet(new HashSet<>());

    public SimpleCache mediaCache;
    public long bufferAheadMs;
    public Map<String, String> requestHeaders;
    public OkHttpClient httpClient;
    public Context appContext;

    /**
     * Range is 400 to 499 inclusive: 404 is true, while 500, 0 (network error) and -1 (success)
     * are false, so only real client errors are flagged or reported.
     */
    public static boolean isClientError(int code) {
        return code >= 400 && code < 500;
    }

    /**
     * Set through setReportInfo; a videoId of 0 or less turns reporting off in reportFailure.
     */
    public int videoId = 0;
    public int partId = 0;
    public int jobId = 0;
    public String episodeName = "";

    /**
     * Set by cancel() and seekTo() so the current loop exits at its next check; cleared only by
     * the executor task that starts or resumes a loop.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Stays true from start() until cancel(); queued load and resume tasks check it, so they do
     * nothing after a cancel.
     */
    public volatile boolean running = false;

    /**
     * Parallel per-segment arrays. parsePlaylist replaces them and cancel() sets them to null, so
     * readers copy each reference into a local before use.
     */
    public volatile String[] segmentUrls;
    public volatile double[] segmentDurations;
    public volatile boolean[] segmentDone;
    public volatile boolean[] segmentFailed; // true = failed with a 4xx code
    /**
     * Next segment the loop will handle; set by loadPlaylist, resumeFromIndex and the loop itself.
     */
    public volatile int currentIndex;
    /**
     * Updated by start, seekTo and getProgressPercent; the buffer-ahead check measures from the
     * segment that holds this position.
     */
    public volatile long playPositionMs = 0; // last position from player
    public volatile String sourceUrl; // source URL for reports

    /**
     * Sum of all EXTINF durations, recomputed by each parsePlaylist.
     */
    public double totalDurationSec;

    // Storage monitoring: notify when free space drops below 200 MiB
    private static final long MIN_FREE_BYTES = 200L * 1024 * 1024;
    /**
     * Fixed delay: the first check runs two minutes after start, not at once.
     */
    private static final long STORAGE_CHECK_INTERVAL_MS = 120_000; // 2 minutes
    /**
     * A null or empty path makes each check return without doing anything.
     */
    public volatile String storagePath;
    /**
     * Latch: once set, checks return at once until startStorageCheck resets it.
     */
    public volatile boolean storageLow = false;
    public volatile StorageListener storageListener;
    public volatile RetryListener retryListener; // notified when retry warning should show in UI
    public ScheduledExecutorService storageScheduler;
    /**
     * One thread, so the load, loop and resume tasks run strictly one after another and never
     * overlap.
     */
    public ExecutorService preloadExecutor;

    /**
     * Called on the StorageCheck thread, not on the main thread.
     */
    public interface StorageListener {
        void onStorageLow(long freeBytes);
    }

    public interface RetryListener {
        /** Called on UI thread 3 seconds after preloading detects a failing segment. */
        void onRetry(int segmentIndex, String url, int httpCode);
    }

    /**
     * This client fetches only playlist text; segments go through DefaultHttpDataSource, which has
     * its own 30 s timeouts.
     */
    public SegmentPreloader() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Start background preloading from a specific playback position.
     * @param playUrl  the play URL
     * @param headers  request headers
     * @param cache    cache for storing segments
     * @param bufferAheadMs  stop when this much content is buffered ahead of playback (ms)
     */
    public void start(String playUrl, Map<String, String> headers,
                      SimpleCache cache, long bufferAheadMs, long startPositionMs) {
        // Signals the old loop to return and nulls the arrays, so isPlaylistReady stays false
        // until the new playlist is parsed.
        cancel(); // Stop any existing preload

        this.mediaCache = cache;
        this.bufferAheadMs = bufferAheadMs;
        this.requestHeaders = headers;
        this.playPositionMs = startPositionMs;
        this.sourceUrl = playUrl;
        this.running = true;
        // Generation number: if start() runs again before this task is reached, the older task
        // sees a larger startCount and skips.
        final int gen = ++startCount;

        startStorageCheck();

        // release() shuts the executor down, so a later start() builds a new one.
        if (preloadExecutor == null || preloadExecutor.isShutdown()) {
            preloadExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "hls-preload");
                t.setDaemon(true);
                // One above minimum so this thread yields to playback and UI work.
                t.setPriority(Thread.MIN_PRIORITY + 1);
                return t;
            });
        }
        String url = playUrl;
        preloadExecutor.execute(() -> {
            // Runs after any earlier loop on this thread has returned; a newer start() skips it.
            if (!running || gen != startCount) return;
            // Cleared inside the executor, after any earlier loop has returned; clearing it in
            // start() could let a loop still running miss the cancel.
            cancelled.set(false);
            loadPlaylist(url);
        });
    }

    /** Enable storage-based preload cancellation. */
    public void setStoragePath(String path) {
        this.storagePath = path;
    }

    public void setStorageListener(StorageListener listener) {
        this.storageListener = listener;
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    /** Set context and video/part ids for 4xx reporting. */
    public void setReportInfo(Context context, int videoId, int partId, int jobId, String episodeName) {
        // Keeping the application context avoids holding a short-lived context such as an
        // Activity.
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.videoId = videoId;
        this.partId = partId;
        this.jobId = jobId;
        this.episodeName = episodeName != null ? episodeName : "";
    }

    /**
     * Stops any existing scheduler first so only one check runs; fixed delay keeps checks from
     * overlapping.
     */
    public final void startStorageCheck() {
        stopStorageCheck();
        storageLow = false;
        storageScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "StorageCheck"); t.setDaemon(true); return t;
        });
        storageScheduler.scheduleWithFixedDelay(this::checkStorage,
                STORAGE_CHECK_INTERVAL_MS, STORAGE_CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public final void stopStorageCheck() {
        if (storageScheduler != null) {
            storageScheduler.shutdownNow();
            storageScheduler = null;
        }
    }

    /**
     * Example: 150 MiB free is below 200 MiB, so storageLow is set, the listener gets 157286400
     * bytes, and no more checks are scheduled.
     */
    public final void checkStorage() {
        if (storageLow) return;
        try {
            String path = storagePath;
            if (path == null || path.isEmpty()) return;
            StatFs stat = new StatFs(path);
            long free = stat.getAvailableBytes();
            if (free < MIN_FREE_BYTES) {
                storageLow = true;
                StorageListener listener = storageListener;
                if (listener != null) {
                    listener.onStorageLow(free);
                }
                stopStorageCheck();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Cancel any ongoing preloading.
     */
    public void cancel() {
        // The executor keeps running; tasks already queued on it check running or the generation
        // and return.
        cancelled.set(true);
        running = false;
        segmentUrls = null;
        segmentDurations = null;
        segmentDone = null;
        segmentFailed = null;
        stopStorageCheck();
    }

    /**
     * Release all resources including the executor thread.
     */
    public void release() {
        // shutdownNow interrupts the preload thread, and the sleeps in the loop and resume tasks
        // return on interrupt.
        cancel();
        if (preloadExecutor != null) {
            preloadExecutor.shutdownNow();
            preloadExecutor = null;
        }
        this.storageListener = null;
    }

    /**
     * Reset the started flag so that retry warning can fire again.
     */
    public void resetStarted() {
        // Lets the retry warning in preloadLoop fire again after it has fired once.
        this.started.set(false);
    }

    /**
     * Once-per-session latch for the retry warning, claimed with compareAndSet in preloadLoop.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Whether the full playlist has been loaded and ready.
     */
    public boolean isPlaylistReady() {
        return running && segmentUrls != null && segmentUrls.length > 0;
    }

    /**
     * Incremented by each start(); only the queued task whose generation matches goes on.
     */
    private volatile int startCount = 0;

    // ── Internal implementation ─────────────────────────────────

    public final void loadPlaylist(String url) {
        // Any exception ends the load silently; the playlist fetch is not retried.
        try {
            String text = fetchText(url);
            if (text == null || cancelled.get()) return;

            String baseUrl = getBaseUrl(url);

            // Handle master playlist — pick first media playlist
            if (isMasterPlaylist(text)) {
                // If no variant URI follows a stream tag, the master text itself is passed on to
                // parsePlaylist.
                String mediaUrl = findVariantUrl(text, baseUrl);
                if (mediaUrl != null) {
                    text = fetchText(mediaUrl);
                    baseUrl = getBaseUrl(mediaUrl);
                    if (text == null || cancelled.get()) return;
                }
            }

            // An empty media playlist leaves running true but starts no loop; otherwise the loop
            // begins at the segment that contains playPositionMs.
            parsePlaylist(text, baseUrl);
            if (segmentUrls == null || segmentUrls.length == 0) return;

            // Determine starting segment index from current play position
            currentIndex = segmentIndexAt(playPositionMs);

            // Now preload segments in background
            preloadLoop();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Each EXTINF duration is held until the next URI line and then attached to it; a URI with no
     * EXTINF before it gets 0, and an unparsable duration becomes 0. Example:
     * "#EXTINF:6.006,title" then "seg0.ts" gives 6.006 s for baseUrl + "seg0.ts".
     */
    public final void parsePlaylist(String text, String baseUrl) {
        List<String> urls = new ArrayList<>();
        List<Double> durations = new ArrayList<>();
        String[] lines = text.split("\n");
        double duration = 0;

        for (String line : lines) {
            // Trimming also removes the trailing carriage return left by CRLF line endings.
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#EXTINF:")) {
                try {
                    String durStr = line.substring(8);
                    int comma = durStr.indexOf(',');
                    // Drops the title after the comma; "#EXTINF:4" with no comma parses as 4.
                    if (comma > 0) durStr = durStr.substring(0, comma);
                    duration = Double.parseDouble(durStr.trim());
                } catch (Throwable ignored) {
                    duration = 0;
                }
            } else if (!line.startsWith("#")) {
                urls.add(resolveUrl(baseUrl, line));
                durations.add(duration);
                duration = 0;
            }
        }

        this.segmentUrls = urls.toArray(new String[0]);
        this.segmentDurations = new double[durations.size()];
        this.totalDurationSec = 0;
        for (int i = 0; i < durations.size(); i++) {
            segmentDurations[i] = durations.get(i);
            totalDurationSec += segmentDurations[i];
        }
        // Done and failed flags are sized to the URL count and all start false.
        this.segmentDone = new boolean[segmentUrls.length];
        this.segmentFailed = new boolean[segmentUrls.length];
    }

    /**
     * Works on local copies of the arrays, so a concurrent cancel() that nulls the fields cannot
     * cause a NullPointerException here. A segment that fails is not tried again later in the same
     * pass.
     */
    public final void preloadLoop() {
        String[] urls = this.segmentUrls;
        boolean[] done = this.segmentDone;
        if (urls == null || done == null || mediaCache == null) return;

        while (!cancelled.get() && currentIndex < urls.length) {
            int i = currentIndex;
            if (i >= done.length) break;

            // Check if we should stop (buffer sufficient)
            if (isBufferSufficient(i)) {
                // While enough is buffered, it polls every 3 s without advancing; seekTo or
                // getProgressPercent move playPositionMs, and that makes the check false again.
                try { Thread.sleep(3000); } catch (InterruptedException e) { return; }
                continue;
            }

            // Already done
            if (done[i]) { currentIndex++; continue; }

            String url = urls[i];
            // -1 means cached, a positive value is the HTTP status, and 0 is any other error.
            int code = probeSegment(url);
            if (cancelled.get()) return;

            if (code == -1) {
                // Success
                done[i] = true;
            } else {
                // Failed — wait 2s and try once more
                try { Thread.sleep(2000); } catch (InterruptedException e) { return; }
                // The cancel check after the sleep keeps a seek or cancel from being followed by a
                // stale retry.
                if (cancelled.get()) return;
                int retryCode = probeSegment(url);
                if (retryCode == -1) {
                    // Retry succeeded
                    done[i] = true;
                } else {
                    // Retry failed too — keep a first 4xx code, else use the latest one
                    if (!isClientError(code)) {
                        // Example: 503 then 404 gives 404; 404 then 503 keeps 404; 0 then 500
                        // gives 500, which is not flagged or reported.
                        code = retryCode;
                    }
                    if (isClientError(code)) {
                        // Bounds check because the field may point to a new playlist's array by
                        // now.
                        if (segmentFailed != null && i < segmentFailed.length) segmentFailed[i] = true;
                        reportFailure(i, url, code);
                    }
                    // Fire retry warning once per session, 3 s after first failure
                    if (started.compareAndSet(false, true)) {
                        final RetryListener rl = retryListener;
                        if (rl != null) {
                            final int finalCode = code;
                            // Posted to the main thread with a 3 s delay; notifyRetry drops it if
                            // preloading was cancelled in the meantime.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                notifyRetry(i, finalCode, rl, url);
                            }, 3000);
                        }
                    }
                }
            }
            // Advances whether or not the segment succeeded.
            currentIndex++;
        }

        if (cancelled.get()) return;
    }

    /**
     * Measures from the segment holding playPositionMs. Example: bufferAheadMs 30000 with 6 s
     * segments done from the play index onward for five segments gives 30 s × 1000 = 30000, which
     * is enough; an undone segment after two gives 12000, which is not.
     */
    public final boolean isBufferSufficient(int fromIndex) {
        double[] durations = segmentDurations;
        boolean[] done = segmentDone;
        if (durations == null || done == null) return false;

        // Sum duration of contiguous done segments from current play position
        // to see how much is ready ahead
        double aheadDuration = 0;
        int startIdx = segmentIndexAt(playPositionMs);
        if (startIdx < 0) startIdx = 0;
        for (int j = startIdx; j < done.length; j++) {
            if (!done[j]) break; // gap found → buffer limited
            aheadDuration += durations[j];
        }

        return aheadDuration * 1000 >= bufferAheadMs;
    }

    // ── HTTP / M3U helpers ──────────────────────────────────────

    /**
     * Downloads one segment into the cache.
     * Returns -1 on success, the HTTP status code on an invalid response, or 0 on any other error.
     */
    public final int probeSegment(String url) {
        try {
            DefaultHttpDataSource.Factory dsBuilder = new DefaultHttpDataSource.Factory()
                    .setConnectTimeoutMs(30000)
                    .setReadTimeoutMs(30000)
                    .setAllowCrossProtocolRedirects(true);
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                dsBuilder.setDefaultRequestProperties(requestHeaders);
            }
            CacheDataSource dataSource = new CacheDataSource(
                    mediaCache, dsBuilder.createDataSource(),
                    CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            DataSpec ds = new DataSpec(Uri.parse(url));
            // Blocks until the whole segment is cached; there is no temp buffer and no progress
            // listener.
            new CacheWriter(dataSource, ds, null, null).cache();
            return -1; // success
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            return e.responseCode; // HTTP status code (4xx or 5xx)
        } catch (Throwable t) {
            if (cancelled.get()) return 0;
            // Returns 0 whether or not cancelled; isClientError(0) is false, so these errors are
            // never flagged or reported.
            return 0; // non-HTTP error (timeout, DNS, etc.) — treated as silent retry
        }
    }

    /**
     * Runs on the main thread from the delayed post in preloadLoop.
     */
    public final void notifyRetry(int index, int code, RetryListener rl, String url) {
        if (cancelled.get()) return;
        rl.onRetry(index, url, code);
    }

    /** Report 4xx to the server, at most once per video/part per 24 h */
    public final void reportFailure(final int segIndex, final String tsUrl, final int httpCode) {
        final Context ctx = appContext;
        final int vid = videoId, pid = partId;
        if (ctx == null || vid <= 0) return;
        String key = vid + "_" + pid;
        // In-memory dedup (fast path)
        if (reportedKeys.contains(key)) return;
        // Persistent 24h check via SharedPreferences
        SharedPreferences prefs = ctx.getSharedPreferences("hls_4xx_reported", Context.MODE_PRIVATE);
        long ts = prefs.getLong(key, 0);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms. A missing key reads as 0, so the first report
        // always passes.
        if (System.currentTimeMillis() - ts < 24 * 60 * 60 * 1000L) {
            reportedKeys.add(key);
            return;
        }
        reportedKeys.add(key);
        // apply() writes to disk asynchronously; the in-memory set covers the time until that
        // write finishes.
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        reportExecutor.execute(() -> sendPlayReport(ctx, vid, pid, segIndex, tsUrl, httpCode));
    }

    /**
     * Runs on reportExecutor. jobId, episodeName, playPositionMs and sourceUrl are read at send
     * time, not at failure time. An empty configured base URL sends nothing.
     */
    public final void sendPlayReport(Context ctx, int vid, int pid, int segIndex, String tsUrl, int httpCode) {
        try {
            PlayerSettings manager = PlayerSettings.INSTANCE;
            String baseUrl = manager.getOtherLink(ctx);
            if (baseUrl == null || baseUrl.isEmpty()) return;
            // Adds a slash only when the base lacks one, so no double slash appears.
            String url = baseUrl.endsWith("/") ? baseUrl + "vc/api/callback/playfragment"
                    : baseUrl + "/vc/api/callback/playfragment";

            String deviceId = DeviceIdCache.getDefault().resolveAndroidId(ctx);

            JSONObject json = new JSONObject();
            json.put("vid", vid);
            // A jobId of 0 or less falls back to the part id.
            json.put("jid", jobId > 0 ? jobId : pid);
            json.put("jiming", episodeName);
            // Play position in whole seconds, truncated.
            json.put("guankanzihi", (int) (playPositionMs / 1000));
            json.put("tsIndex", segIndex);
            json.put("url", sourceUrl != null ? sourceUrl : "");
            json.put("tsUrl", tsUrl);
            json.put("baoming", "com.youkevideo.app");
            json.put("version", "2.4.0");
            json.put("channel", "fenxiang");
            json.put("deviceCode", deviceId);
            json.put("httpCode", httpCode);
            json.put("createdAt", System.currentTimeMillis());

            RequestBody body = RequestBody.create(
                    json.toString(), MediaType.parse("application/json; charset=utf-8"));
            Request req = new Request.Builder().url(url).post(body).build();
            // The response is closed unread; its status is ignored and the report is not retried.
            try (Response resp = HttpClientHolder.getInstance().getClient().newCall(req).execute()) {
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Returns null on a non-2xx status, a missing body or any exception; loadPlaylist treats null
     * as a reason to stop.
     */
    public final String fetchText(String url) {
        try {
            Request.Builder rb = new Request.Builder().url(url).get();
            if (requestHeaders != null) {
                for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
                    rb.addHeader(e.getKey(), e.getValue());
                }
            }
            try (Response resp = httpClient.newCall(rb.build()).execute()) {
                if (resp.isSuccessful() && resp.body() != null) {
                    // Reads the whole body into memory; this must happen before try-with-resources
                    // closes the response.
                    return resp.body().string();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public final boolean isMasterPlaylist(String text) {
        return text.contains("#EXT-X-STREAM-INF:");
    }

    /**
     * Returns the first URI line after the first stream tag, with no bandwidth comparison; null if
     * none follows.
     */
    public final String findVariantUrl(String text, String baseUrl) {
        // Take first variant
        String[] lines = text.split("\n");
        boolean found = false;
        for (String line : lines) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                found = true;
            } else if (found && !line.isEmpty() && !line.startsWith("#")) {
                return resolveUrl(baseUrl, line);
            }
        }
        return null;
    }

    public final String getBaseUrl(String url) {
        int q = url.indexOf('?');
        if (q > 0) url = url.substring(0, q);
        int slash = url.lastIndexOf('/');
        if (slash > 0) return url.substring(0, slash + 1);
        // A URL with no slash past index 0 gets a slash appended.
        return url + "/";
    }

    public final String resolveUrl(String baseUrl, String ref) {
        if (ref.startsWith("http://") || ref.startsWith("https://")) {
            return ref;
        }
        if (ref.startsWith("/")) {
            try {
                Uri base = Uri.parse(baseUrl);
                return base.getScheme() + "://" + base.getAuthority() + ref;
            } catch (Throwable ignored) {
            }
        }
        return baseUrl + ref;
    }

    // ── Progress / Seek / Next cached ───────────────────────────

    /**
     * Returns 0-100: the duration before the current position plus the contiguous
     * run of cached segments from it, relative to durationMs.
     */
    public int getProgressPercent(long playbackPositionMs, long durationMs) {
        double[] dur = segmentDurations;
        boolean[] done = segmentDone;
        if (segmentUrls == null || done == null || durationMs <= 0) return 0;
        this.playPositionMs = playbackPositionMs;

        int startIdx = segmentIndexAt(playbackPositionMs);
        if (startIdx < 0) startIdx = 0;
        double validDur = 0;

        // Segments before the current position all count
        for (int i = 0; i < startIdx && i < dur.length; i++) {
            validDur += dur[i];
        }

        // Plus the contiguous cached segments from the current position
        for (int i = startIdx; i < done.length && done[i]; i++) {
            validDur += dur[i];
        }

        double totalSec = durationMs / 1000.0;
        if (totalSec <= 0) return 0;
        int pct = (int) (validDur * 100.0 / totalSec);
        // Clamped because the playlist total can exceed the player's reported duration.
        return Math.min(100, Math.max(0, pct));
    }

    /** Returns next cached segment offset after playbackPositionMs, or -1 if not found */
    public long getNextCachedPositionMs(long playbackPositionMs) {
        String[] urls = segmentUrls;
        double[] durations = segmentDurations;
        if (urls == null || durations == null) return -1;

        int startIdx = segmentIndexAt(playbackPositionMs);
        if (startIdx < 0) startIdx = 0;

        // Strategy 1: first done segment after current position
        if (segmentDone != null) {
            for (int i = startIdx + 1; i < segmentDone.length; i++) {
                if (segmentDone[i]) return getOffsetMs(i);
            }
        }
        // Strategy 2: if no done segment found ahead, pick first non-failed segment after current
        if (segmentFailed != null) {
            for (int i = startIdx + 1; i < segmentFailed.length; i++) {
                if (!segmentFailed[i]) return getOffsetMs(i);
            }
        }
        return -1;
    }

    /** Notify preloader that player seeked — re-prioritize from new position */
    public void seekTo(long positionMs) {
        if (!running) return;
        this.playPositionMs = positionMs;
        if (segmentUrls == null) return;
        int idx = segmentIndexAt(positionMs);
        if (idx < 0) idx = 0;

        // Check if new position is already buffered far enough ahead
        boolean inDoneRegion = isBufferedFrom(idx);
        if (inDoneRegion) {
            cancelled.set(true);
            if (preloadExecutor != null && !preloadExecutor.isShutdown()) {
                preloadExecutor.execute(() -> {
                    resumeAfterDelay();
                });
            }
        } else {
            cancelled.set(true);
            final int resumeIdx = idx;
            if (preloadExecutor != null && !preloadExecutor.isShutdown()) {
                preloadExecutor.execute(() -> {
                    resumeFromIndex(resumeIdx);
                });
            }
        }
    }

    /**
     * Unlike isBufferSufficient, this counts from the given index. Contiguous done segments from
     * it must cover at least bufferAheadMs.
     */
    public final boolean isBufferedFrom(int fromIndex) {
        boolean[] done = segmentDone;
        double[] dur = segmentDurations;
        if (done == null || dur == null) return false;
        double d = 0;
        for (int i = fromIndex; i < done.length; i++) {
            if (!done[i]) break;
            d += dur[i];
        }
        return d * 1000 >= bufferAheadMs;
    }

    /**
     * After the 1 s wait, a cancel() in the meantime has cleared running, so nothing resumes.
     */
    public final void resumeFromIndex(int index) {
        try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
        if (!running) return;
        cancelled.set(false);
        this.currentIndex = index;
        preloadLoop();
    }

    /**
     * Continues from currentIndex, where the interrupted loop stopped.
     */
    public final void resumeAfterDelay() {
        try { Thread.sleep(2000); } catch (InterruptedException e) { return; }
        if (!running) return;
        cancelled.set(false);
        preloadLoop();
    }

    /**
     * Example with durations [6, 6, 6]: 13000 ms gives 13 s, which is past 6 and 12 and below 18,
     * so the index is 2. A position exactly at 12 s also gives 2, and any position past the end
     * gives the last index. Null or empty durations give 0.
     */
    public final int segmentIndexAt(long positionMs) {
        double[] dur = segmentDurations;
        if (dur == null) return 0;
        double posSec = positionMs / 1000.0;
        double acc = 0;
        for (int i = 0; i < dur.length; i++) {
            if (acc + dur[i] > posSec) return i;
            acc += dur[i];
        }
        return Math.max(0, dur.length - 1);
    }

    /**
     * Sums the durations before the index and truncates to whole ms; with [6, 6, 6], index 2 gives
     * 12000.
     */
    public final long getOffsetMs(int segmentIndex) {
        double[] dur = segmentDurations;
        if (dur == null || segmentIndex < 0) return 0;
        double acc = 0;
        for (int i = 0; i < segmentIndex && i < dur.length; i++) {
            acc += dur[i];
        }
        return (long) (acc * 1000);
    }
}
