/*
 * Draws three bars that rise and fall out of step, driven by one repeating animator whose value is
 * kept in phase. Starting twice reuses the running animator. Stopping or detaching from the window
 * cancels it, so a later start builds a fresh one.
 */
package com.belmenia.app

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Three bouncing bars marking the episode that is playing. */
class AudioBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var phase = 0f
    private var animator: ValueAnimator? = null

    fun setBarColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun startBarAnimation() {
        visibility = VISIBLE
        // A second start only makes the view visible again and keeps the running animator.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener { phase = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun stopBarAnimation() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }

    val isAnimating: Boolean get() = animator != null

    override fun onDetachedFromWindow() {
        animator?.cancel()
        animator = null
        super.onDetachedFromWindow()
    }

    /**
     * The width is split into five slots and bars fill slots 0, 2 and 4. Each bar is offset by a
     * third of the cycle and its level stays between 0.3 and 1.0 of the height, measured from the
     * bottom. At phase 0.5 the levels are about 0.65, 0.88 and 0.42.
     */
    override fun onDraw(canvas: Canvas) {
        val w = width / 5f
        for (i in 0 until 3) {
            val level = 0.3f + 0.7f * ((phase + i / 3f) % 1f)
            canvas.drawRect(w * (i * 2), height * (1 - level), w * (i * 2 + 1), height.toFloat(), paint)
        }
    }
}
