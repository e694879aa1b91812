/*
 * Custom View that draws the charge ring on each onDraw from two fields. setValue and setMaxValue
 * store them and invalidate, and the arc sweep is their ratio of a full turn.
 */
package com.galtador.ring

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Charging ring: a faint full circle with an arc from the top, clockwise, for value / maxValue. */
class ChargeProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var value = 0
    private var maxValue = 100f
    /**
     * Stroke width of 8 dp in pixels, e.g. 16 px at density 2.
     */
    private val ringWidth = 8 * resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        color = Color.parseColor("#3348C9E6")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = ringWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#48C9E6")
    }
    private val ring = RectF()

    fun setValue(value: Int) {
        this.value = value
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = ringWidth / 2
        // Inset by half the stroke so the stroke stays inside the view bounds.
        ring.set(half, half, width - half, height - half)
        canvas.drawArc(ring, 0f, 360f, false, trackPaint)
        // Starting at -90 puts the arc at twelve o'clock; value 25 with maxValue 100 sweeps 90
        // degrees, a quarter ring.
        canvas.drawArc(ring, -90f, 360f * value / maxValue, false, progressPaint)
    }
}
