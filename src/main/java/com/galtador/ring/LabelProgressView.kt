/*
 * A custom View that draws a progress bar shaped by a background bitmap, with the percentage fill
 * composited onto the bitmap's pixels and a label bitmap plus "N%" text drawn near the center.
 * Assigning bgBitmap, labelBitmap or progress redraws the view at once. onMeasure takes its size
 * from the background bitmap unless the parent gives an exact size.
 */
package com.galtador.ring

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import com.dh.battery.gnsdzs.R

class LabelProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Used for both bitmaps and the fill rectangle, so its color is the progressColor and its
     * xfermode must be cleared after the fill.
     */
    private val paint: Paint = Paint()
    private val textPaint: Paint
    var bgBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.hhcyis_tvsq)
        set(value) {
            field = value
            invalidate()
        }
    var labelBitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.izolapb_zdlrly_tzjv)
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Read as a percent of the view width: 25 on a 400px-wide view fills the left 100px.
     */
    var progress = 50
        set(value) {
            field = value
            invalidate()
        }
    private var xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val textHeight: Float

    @ColorInt
    var textColor: Int = Color.parseColor("#ffffff")
        get() {
            return field
        }
        set(value) {
            textPaint.color = value
            field = value
        }

    @ColorInt
    var progressColor: Int = Color.parseColor("#FF38DE64")
        get() {
            return field
        }
        set(value) {
            paint.color = value
            field = value
        }

    init {
        paint.color = Color.parseColor("#FF38DE64")
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        textPaint = Paint()
        textPaint.color = Color.parseColor("#ffffff")
        textPaint.isAntiAlias = true
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 25f, resources.displayMetrics
        )
        val fontMetrics = textPaint.fontMetrics
        // Offset from the vertical center to the baseline that centers the glyphs: with ascent -30
        // and descent 8 it is 38/2 - 8 = 11, so the text spans center-19 to center+19.
        textHeight = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Offscreen layer so the SRC_IN fill is clipped to the background bitmap
        var sc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.saveLayer(0.0f, 0.0f, width.toFloat(), height.toFloat(), null)
        } else {
            canvas.saveLayer(0.0f, 0.0f, width.toFloat(), height.toFloat(), null, Canvas.ALL_SAVE_FLAG)
        }
        canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, paint)
        // With SRC_IN, the rectangle keeps only the pixels where the layer already holds the
        // background bitmap.
        paint.setXfermode(xfermode)
        canvas.drawRect(0.0f, 0.0f, width.toFloat() * progress / 100, height.toFloat(), paint)
        // Cleared here so the label bitmap drawn next blends normally instead of being masked.
        paint.setXfermode(null)
        val text = "$progress%"
        val textWidth = textPaint.measureText(text)
        // This is the left edge that would center the text alone; the text is then moved right by
        // half the label width, and the label starts half a text width left of it.
        val centerX = (width.toFloat() - textWidth) / 2
        canvas.drawText(text, centerX + labelBitmap.width / 2, height / 2.0f + textHeight, textPaint)
        canvas.drawBitmap(labelBitmap,centerX - textWidth / 2,height / 2.0f - labelBitmap.height / 2,paint)
        canvas.restoreToCount(sc)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // AT_MOST and UNSPECIFIED become EXACTLY at the bitmap's size, so wrap_content yields the
        // bitmap's dimensions even past an AT_MOST bound; EXACTLY specs pass through unchanged.
        super.onMeasure(
            if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(bgBitmap.width, MeasureSpec.EXACTLY)
            } else widthMeasureSpec,
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(bgBitmap.height, MeasureSpec.EXACTLY)
            } else heightMeasureSpec
        )
    }

}
