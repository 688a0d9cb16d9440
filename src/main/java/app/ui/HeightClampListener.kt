/*
 * Caps a view's height: on the first frame where the view is taller than maxHeight, it
 * unregisters, shrinks the layout params to maxHeight and cancels that draw.
 */
package app.ui

import android.view.View
import android.view.ViewTreeObserver

class HeightClampListener(
    private val view: View,
    private val maxHeight: Int
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        if (view.height > maxHeight) {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            val lp = view.layoutParams
            lp.height = maxHeight
            view.layoutParams = lp
            return false  // cancel the in-flight draw, re-layout with new size
        }
        return true
    }
}
