/*
 * Shows the launch image as a full-screen background, scaled to cover the device's whole physical
 * display.
 */
package com.yahoo.flurry.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.yahoo.flurry.R

class FlurryFullScreenBackgroundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    init {
        this.setImageResource(R.drawable.launch_image_preview)
        this.scaleType = ImageView.ScaleType.CENTER_CROP

        // Must follow setImageResource, because fitImageToScreen divides by the drawable's
        // intrinsic size.
        fitImageToScreen()
    }

    private fun fitImageToScreen() {
        // Get the real screen size
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(metrics)
        val widthPixel = metrics.widthPixels.toFloat()
        val heightPixel = metrics.heightPixels.toFloat()

        // Get the scale
        val heightRatio = heightPixel / drawable.intrinsicHeight
        val widthRatio = widthPixel / drawable.intrinsicWidth
        // The larger ratio makes both sides cover the real screen, system bars included: a
        // 1000x1000 image on 1080x2340 gives 2.34 and 1.08, so 2.34 is used and the width
        // overflows.
        val maxScale = heightRatio.coerceAtLeast(widthRatio)

        // Apply the scale to the image
        val scaleMatrix = Matrix()
        scaleMatrix.postScale(maxScale, maxScale)
        imageMatrix = scaleMatrix
    }
}
