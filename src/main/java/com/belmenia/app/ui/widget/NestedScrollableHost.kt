/*
 * Decides, gesture by gesture, whether the ViewPager2 and SwipeRefreshLayout above its first child
 * may take touches from it. In normal mode, dispatchTouchEvent passes each event to
 * handleTouchEvent. That method blocks ancestor interception on down. Once the finger passes the
 * touch slop, the child keeps a drag along the pager's axis only while it can still scroll that
 * way. With strictTouchLock set, the nearest pager's user input and the refresh layout's enabled
 * flag are switched off for the whole gesture, with their earlier values saved and restored on up,
 * cancel or detach. Children's requests to release interception are also turned into requests to
 * keep it disallowed.
 */
package com.belmenia.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var initialX = 0f
    private var initialY = 0f
    private var dragStarted = false
    private var directionLocked = false  // true when the drag follows the pager's own axis

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    private var parentViewPager: ViewPager2? = null

    private var parentSwipeRefresh: SwipeRefreshLayout? = null
    /**
     * Saved states, written by disableParentScrolling and put back by restoreParentScrolling.
     */
    private var initialSwipeRefreshEnabled = true

    private var initialUserInputEnabled = true

    var strictTouchLock = false

    /**
     * Walks up the ancestors and returns the nearest SwipeRefreshLayout, or null once a parent is
     * not a View.
     */
    private fun getParentSwipeRefresh(): SwipeRefreshLayout? {
        var p: View? = parent as? View
        while (p != null) {
            if (p is SwipeRefreshLayout) return p
            p = p.parent as? View
        }
        return null
    }

    private fun getParentViewPager(): ViewPager2? {
        var p: View? = parent as? View
        while (p != null) {
            if (p is ViewPager2) return p
            p = p.parent as? View
        }
        return null
    }

    /**
     * Orientation 0 and 1 match ViewPager2's horizontal and vertical constants. The direction is
     * the opposite sign of the finger movement: a delta of 30 gives -1, asking whether the child
     * can scroll back toward its start, and a delta of 0 gives 0.
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -sign(delta).toInt()
        return when (orientation) {
            0 -> child?.canScrollHorizontally(direction) ?: false  // swipe-left vs swipe-right
            1 -> child?.canScrollVertically(direction)   ?: false  // swipe-up   vs swipe-down
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Without a ViewPager2 ancestor nothing is done.
     */
    fun handleTouchEvent(ev: MotionEvent) {
        val pager = getParentViewPager() ?: return
        val orientation = pager.orientation

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                dragStarted = false
                directionLocked = false
                // ViewGroup clears its disallow flag on each new down, so it is set again here to
                // hold the gesture until its direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - initialX
                val dy = ev.y - initialY
                val absDx = abs(dx)
                val absDy = abs(dy)

                // Direction is decided once per gesture: in a horizontal pager with a slop of 16,
                // dx 20 and dy 5 lock onto the pager's axis, while dx 5 and dy 20 start the drag
                // unlocked.
                if (!dragStarted && (absDx > touchSlop || absDy > touchSlop)) {
                    dragStarted = true
                    directionLocked = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                        absDx > absDy
                    } else {
                        absDy > absDx
                    }
                }

                if (dragStarted) {
                    val isParentHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // On the pager's axis, the child keeps the drag only while it can scroll
                    // further, so at its edge the pager may take over. A drag across that axis
                    // lets ancestors intercept.
                    if (directionLocked) {
                        val canScroll = canChildScroll(
                            orientation,
                            if (isParentHorizontal) dx else dy
                        )
                        parent.requestDisallowInterceptTouchEvent(canScroll)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                dragStarted = false
                directionLocked = false
            }
        }
    }

    /**
     * Called on every down and move in strict mode; the identity checks save the original state
     * only on the first call per ancestor, so later calls don't store the already-disabled false.
     */
    fun disableParentScrolling() {
        val pager = getParentViewPager()
        if (pager != null && parentViewPager !== pager) {
            parentViewPager = pager
            initialUserInputEnabled = pager.isUserInputEnabled
            if (pager.isUserInputEnabled) {
                pager.isUserInputEnabled = false
            }
        }
        val refresh = getParentSwipeRefresh()
        if (refresh != null && parentSwipeRefresh !== refresh) {
            parentSwipeRefresh = refresh
            initialSwipeRefreshEnabled = refresh.isEnabled
            if (refresh.isEnabled) {
                refresh.isEnabled = false
            }
        }
    }

    /**
     * Writes back only values that differ, then clears the references so the next gesture saves
     * fresh states.
     */
    fun restoreParentScrolling() {
        parentViewPager?.let {
            if (it.isUserInputEnabled != initialUserInputEnabled) {
                it.isUserInputEnabled = initialUserInputEnabled
            }
        }
        parentViewPager = null
        parentSwipeRefresh?.let {
            if (it.isEnabled != initialSwipeRefreshEnabled) {
                it.isEnabled = initialSwipeRefreshEnabled
            }
        }
        parentSwipeRefresh = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (strictTouchLock) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    disableParentScrolling()
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    disableParentScrolling()
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    restoreParentScrolling()
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Interception is set as disallowed again after the child has handled a down or move,
            // whatever happened during its dispatch.
            val handled = super.dispatchTouchEvent(ev)
            if (ev.actionMasked == MotionEvent.ACTION_DOWN || ev.actionMasked == MotionEvent.ACTION_MOVE) {
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            return handled
        }
        handleTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        // Restores the ancestors if the view leaves the window mid-gesture, when no up or cancel
        // may arrive.
        restoreParentScrolling()
        super.onDetachedFromWindow()
    }

    // With the strict lock on, children cannot hand interception back to the parents.
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (strictTouchLock && !disallowIntercept) {
            super.requestDisallowInterceptTouchEvent(true)
        } else {
            super.requestDisallowInterceptTouchEvent(disallowIntercept)
        }
    }
}
