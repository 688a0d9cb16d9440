/*
 * Draws a loading indicator: a light-grey filled rectangle with a white, round-capped 270-degree
 * arc that spins around its centre once every 900 ms. A repeating linear ValueAnimator writes the
 * current angle into rotation and invalidates the drawable, and draw applies that angle as a
 * canvas rotation. The companion replaces an ImageView's drawable with either a plain grey
 * placeholder or a new, started spinner, cancelling any spinner it finds there first.
 */
package com.belmenia.app.ui.module

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator
import android.widget.ImageView

internal class SpinnerDrawable : Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.LTGRAY
        style = Paint.Style.FILL
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val arcBounds = RectF()

    private var rotation = 0f
    /**
     * Runs from 0 to 360 degrees at constant speed and restarts without end; each frame's value
     * becomes rotation, and invalidateSelf asks the host to redraw.
     */
    private val animator = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 900L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.RESTART
        interpolator = LinearInterpolator()
        addUpdateListener { animation ->
            rotation = animation.animatedValue as Float
            invalidateSelf()
        }
    }

    fun start() {
        // The isRunning check keeps a repeated call from restarting the turn at 0 degrees.
        if (!animator.isRunning) animator.start()
    }

    fun stop() {
        // Cancelling leaves rotation at its last angle, so the arc stays drawn, frozen there.
        animator.cancel()
    }

    override fun draw(canvas: Canvas) {
        val w = bounds.width().toFloat()
        val h = bounds.height().toFloat()
        if (w <= 0f || h <= 0f) return

        canvas.drawRect(0f, 0f, w, h, backgroundPaint)

        // Size follows the shorter side: bounds of 200 by 100 give radius 14 and stroke width
        // about 3.08, centred at (100, 50).
        val minDim = minOf(w, h)
        val radius = minDim * 0.14f
        val cx = w / 2f
        val cy = h / 2f

        arcPaint.strokeWidth = radius * 0.22f
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius)

        // The arc starts at 12 o'clock and sweeps 270 degrees, leaving a quarter gap; save and
        // restore keep the rotation out of later drawing on the same canvas.
        canvas.save()
        canvas.rotate(rotation, cx, cy)
        canvas.drawArc(arcBounds, -90f, 270f, false, arcPaint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {
        arcPaint.alpha = alpha
        backgroundPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        arcPaint.colorFilter = colorFilter
        backgroundPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int =
        if (backgroundPaint.alpha == 255) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT

    companion object SpinnerHelper {
        /**
         * Template colour; every ImageView passed to this helper gets its own copy.
         */
        val placeholder: ColorDrawable by lazy { ColorDrawable(Color.LTGRAY) }

        /**
         * A spinner already shown is cancelled before it is replaced, because its infinite
         * animator keeps running until cancelled.
         */
        fun showPlaceholder(imageView: ImageView) {
            val existing = imageView.drawable as? SpinnerDrawable
            existing?.stop()
            imageView.setImageDrawable(ColorDrawable(placeholder.color))
            imageView.background = null
        }

        fun showLoading(imageView: ImageView) {
            val existing = imageView.drawable as? SpinnerDrawable
            existing?.stop()

            val drawable = SpinnerDrawable()
            imageView.setImageDrawable(drawable)
            imageView.background = null
            drawable.start()
        }
    }
}
