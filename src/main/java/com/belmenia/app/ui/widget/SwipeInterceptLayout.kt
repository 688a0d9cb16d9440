/*
 * Detects a mostly horizontal swipe over its children and reports it as "left" or "right" through
 * onHorizontalSwipe. onInterceptTouchEvent records the down point. On the first move beyond
 * touchSlop it decides once whether the gesture is a swipe, and if so takes it from the children.
 * onTouchEvent handles events that reach the layout itself, reusing that decision and firing the
 * callback on release.
 */
package com.belmenia.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

import kotlin.math.abs
import kotlin.math.atan2

class SwipeInterceptLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    var onHorizontalSwipe: ((String) -> Unit)? = null

    private var downX = 0f
    private var downY = 0f
    private var isSwiping = false
    private var isScrollRejected = false
    private var gestureDecided = false

    /**
     * Distances are raw MotionEvent pixels, not scaled for screen density.
     */
    private val touchSlop = 40f
    private val swipeThreshold = 80f
    private val angleRatio = 2f
    private val maxAngle = 30.0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isSwiping = false
                isScrollRejected = false
                gestureDecided = false
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                if (!gestureDecided) {
                    val dx = abs(ev.x - downX)
                    val dy = abs(ev.y - downY)

                    if (dx > touchSlop || dy > touchSlop) {
                        gestureDecided = true
                        val angle = abs(Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())))
                        // A swipe needs dx above twice dy: dx 60 and dy 20 give about 18 degrees
                        // and count, while dx 50 and dy 30 are rejected and the children keep the
                        // gesture.
                        if (dx > dy * angleRatio && dx > touchSlop && angle <= maxAngle) {
                            isSwiping = true
                            return true
                        }
                        isScrollRejected = true
                        return false
                    }
                }
                return isSwiping
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isSwiping && gestureDecided) {
                    val dx = ev.x - downX
                    // Only a release more than 80 pixels from the down point fires: dx -100
                    // reports "left", and dx 70 reports nothing.
                    if (abs(dx) > swipeThreshold) {
                        val direction = if (dx > 0) "right" else "left"
                        onHorizontalSwipe?.invoke(direction)
                    }
                }
                return false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When no child consumed the down, moves arrive here directly, so the intercept logic is
        // run to decide the gesture.
        if (!isSwiping && event.action == MotionEvent.ACTION_MOVE) {
            onInterceptTouchEvent(event)
        }
        if (isSwiping) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                val dx = event.x - downX
                if (abs(dx) > swipeThreshold) {
                    val direction = if (dx > 0) "right" else "left"
                    onHorizontalSwipe?.invoke(direction)
                }
            }
            return true
        }
        // Returning true for a down keeps the rest of the gesture coming to this layout.
        return super.onTouchEvent(event) || event.action == MotionEvent.ACTION_DOWN
    }
}
