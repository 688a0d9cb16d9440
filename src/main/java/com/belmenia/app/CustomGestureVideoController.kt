/*
 * Extends the gesture controller of the video library. Slide gestures show an icon that fades
 * after the finger lifts. A long press on a playing video either speeds it up or, on the left half
 * when enabled, seeks back in steps. A text line follows the play state. endLongPress restores the
 * normal speed and the state text, and the page calls it directly when the slide lock keeps a long
 * press running.
 */
package com.belmenia.app

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.network.PlayerSettings
import xyz.doikki.videoplayer.controller.GestureVideoController
import xyz.doikki.videoplayer.player.VideoView

/**
 * The player's controller: slide gestures (position, brightness, volume) with an indicator that
 * fades out after the finger lifts, long-press fast play at PlayerSettings' long-press speed (left
 * half rewinds when that switch is on), and a line reporting the play state.
 */
class CustomGestureVideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GestureVideoController(context, attrs) {

    private lateinit var indicator: ImageView
    lateinit var stateView: TextView
    /**
     * Set by the first slide gesture and not cleared here, so after that every finger lift posts a
     * fade for the indicator.
     */
    private var currentIndicator: ImageView? = null
    private var longPressing = false
    private var rewindRunnable: Runnable? = null
    /**
     * When true, lifting the finger does not end a long press; it keeps going until endLongPress
     * is called.
     */
    var longPressSlideLock = false
    var leftLongPressRewind = false
    /**
     * Mirrors the last state given to onPlayStateChanged, so endLongPress can restore that state's
     * text.
     */
    var playState = VideoView.STATE_IDLE
        private set

    override fun getLayoutId() = R.layout.controller_custom_gesture

    override fun initView() {
        super.initView()
        indicator = findViewById(R.id.gesture_indicator)
        stateView = findViewById(R.id.tv_player_state)
    }

    /** True while attached to a window and bound to a player. */
    fun isActive(): Boolean = isAttachedToWindow && mControlWrapper != null

    override fun slideToChangePosition(deltaX: Float) {
        super.slideToChangePosition(deltaX)
        showIndicator(android.R.drawable.ic_media_ff)
    }

    override fun slideToChangeBrightness(deltaY: Float) {
        super.slideToChangeBrightness(deltaY)
        showIndicator(android.R.drawable.star_on)
    }

    override fun slideToChangeVolume(deltaY: Float) {
        super.slideToChangeVolume(deltaY)
        showIndicator(android.R.drawable.ic_lock_silent_mode_off)
    }

    /**
     * Full alpha and VISIBLE undo any fade still under way from an earlier gesture.
     */
    private fun showIndicator(icon: Int) {
        indicator.setImageResource(icon)
        indicator.alpha = 1f
        indicator.visibility = View.VISIBLE
        currentIndicator = indicator
    }

    override fun onLongPress(e: MotionEvent) {
        val wrapper = mControlWrapper ?: return
        if (!wrapper.isPlaying) return
        longPressing = true
        // Rewind is chosen only if the switch is on and the press is left of the centre; otherwise
        // the press speeds up playback.
        if (leftLongPressRewind && e.x < width / 2f) {
            // Steps back one second every 200 ms until the finger lifts.
            rewindRunnable = object : Runnable {
                override fun run() {
                    // One second back every 200 ms moves back about five seconds per second held,
                    // and the position stops at 0.
                    wrapper.seekTo(maxOf(0L, wrapper.currentPosition - 1000L))
                    postDelayed(this, 200)
                }
            }.also { post(it) }
            stateView.text = "快退中"
        } else {
            wrapper.setSpeed(PlayerSettings.getLongPressSpeed(context))
            // The speed is read from settings on each press, so a change in the speed dialog
            // applies to the next long press. For a speed of 2.0 the line reads "2.0X 快进中".
            stateView.text = "${PlayerSettings.getLongPressSpeed(context)}X 快进中"
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Both UP and CANCEL end the press, so a gesture taken over by a parent view does not
            // leave fast play or rewind running.
            if (longPressing && !longPressSlideLock) endLongPress()
            // The fade is posted 500 ms after the finger lifts, and FadeOutRunnable gets this
            // controller together with the indicator.
            if (currentIndicator != null) postDelayed(FadeOutRunnable(this, indicator), 500)
        }
        return super.onTouchEvent(event)
    }

    fun endLongPress() {
        longPressing = false
        rewindRunnable?.let { removeCallbacks(it) }
        rewindRunnable = null
        mControlWrapper?.setSpeed(PlayerSettings.getNormalPlaybackSpeed(context))
        // Replays the stored state to overwrite the rewind or fast-play text that the long press
        // put on stateView.
        onPlayStateChanged(playState)
    }

    override fun onPlayStateChanged(state: Int) {
        super.onPlayStateChanged(state)
        playState = state
        stateView.text = when (state) {
            VideoView.STATE_PREPARING -> "加载中"
            VideoView.STATE_PREPARED -> "已缓冲"
            // After buffering, the text depends on whether the player is actually running, because
            // buffering can finish while the video is paused.
            VideoView.STATE_BUFFERED -> if (mControlWrapper?.isPlaying == true) "播放中" else "已缓冲"
            VideoView.STATE_BUFFERING -> "缓冲中"
            VideoView.STATE_PLAYING -> "播放中"
            VideoView.STATE_PAUSED -> "已暂停"
            VideoView.STATE_PLAYBACK_COMPLETED -> "播放完成"
            VideoView.STATE_ERROR -> "播放出错"
            VideoView.STATE_START_ABORT -> "当前为移动网络，未自动播放"
            else -> ""
        }
    }

    companion object {
        /** Whether the view is still the indicator the controller shows last. */
        @JvmStatic
        fun isCurrentIndicator(controller: CustomGestureVideoController, view: ImageView): Boolean =
            controller.currentIndicator === view && view.visibility == View.VISIBLE
    }
}
