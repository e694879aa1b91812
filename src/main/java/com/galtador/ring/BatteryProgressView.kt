/*
 * Draws a battery-style bar over a bitmap: onMeasure records the size, setProgress clamps the
 * level and calls invalidate, and onDraw rebuilds every shape from those fields. The fill is a
 * path with rounded left corners that grows rightward, and the track is a second path from the
 * fill's edge to the rounded right end, both measured in hundredths of the inner bounds.
 */
package com.galtador.ring

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.dh.battery.gnsdzs.R

class BatteryProgressView @JvmOverloads constructor (context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): View(context, attrs, defStyleAttr) {
    /**
     * 父布局给予我们的宽高
     */
    private var width = 0f
    private var height = 0f
    /**
     * 外框矩形宽高
     */
    private var boundsWidth = 0f
    /**
     * Pixels per progress point, one hundredth of boundsWidth, recomputed on every onDraw.
     */
    private var unitWidth = 0f
    private var boundsHeight = 0f
    private var bounds: RectF? = null
    /**
     * 已完成进度画笔
     */
    private val progressPaint = Paint()
    /**
     * 未完成进度画笔
     */
    private val trackPaint = Paint()

    /**
     * 当前进度 0-100
     */
    private var progress = 50
    /**
     * 矩形圆角的弧度
     */
    private var radius = 0f
    /**
     * 实际进度矩形距离外框的间距
     */
    private var spacing = 0f

    /**
     * Decoded once in init and drawn unscaled at the view's top-left corner, beneath both bar
     * paths.
     */
    private var background : Bitmap? = null

    init {
        radius = dp2px(context,12f)
        spacing = dp2px(context,4f)
        progressPaint.run {
            color = Color.parseColor("#FFFFFF")//进度条填充色
            style = Paint.Style.FILL
            isAntiAlias = true	//抗锯齿
        }

        trackPaint.run {
            color = Color.parseColor("#44FFFFFF")//进度条填充色
            style = Paint.Style.FILL
            isAntiAlias = true	//抗锯齿
        }

        background = BitmapFactory.decodeResource(context.resources, R.mipmap.cpal_eohih_fgol);
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(background!!, 0F,0F, progressPaint)
        // Inset by spacing on the left, top and bottom, while the right edge is inset by radius
        // instead.
        bounds = RectF(spacing, spacing, width - radius, height - spacing)
        progressPaint.shader= LinearGradient(spacing,spacing, spacing, height - spacing,Color.parseColor("#FFF3F8"), Color.parseColor("#FFFFFF"), Shader.TileMode.MIRROR)
        boundsWidth = bounds!!.right - bounds!!.left
        boundsHeight = bounds!!.bottom - bounds!!.top
        // Example: bounds 200 px wide give unitWidth 2, so progress 50 fills 100 px from the left
        // edge.
        unitWidth = boundsWidth / 100
        ///绘制矩形
        val rect = Path()
        var rx = if (radius < 0.0f) 0.0f else radius
        var ry = if (radius < 0.0f) 0.0f else radius
        // Corner radii are capped at half the bounds so opposite corners never overlap on a short
        // or narrow bar.
        if (rx > boundsWidth / 2) {
            rx = boundsWidth / 2
        }

        if (ry > boundsHeight / 2) {
            ry = boundsHeight / 2
        }

        val widthMinusCorners = boundsWidth - 2 * rx
        val heightMinusCorners = boundsHeight - 2 * ry

        rect.moveTo(bounds!!.left + rx, bounds!!.top)
        rect.rQuadTo(-rx, 0.0f, -rx, ry)
        rect.rLineTo(0.0f, heightMinusCorners)

        rect.rQuadTo(0.0f, ry, rx, ry)

        // Below 100 the fill ends in a square edge at progress * unitWidth from the left, with rx
        // subtracted because the bottom-left curve already covered that distance.
        if (progress != 100 ) {
            rect.rLineTo(progress * unitWidth - rx, 0.0f)
            rect.rLineTo(0.0f, -boundsHeight)
            rect.rLineTo(-(progress * unitWidth - rx), 0.0f)
        } else if (progress == 100) {
            rect.rLineTo(widthMinusCorners, 0.0f)
            rect.rQuadTo(rx, 0.0f, rx, -ry)
            rect.rLineTo(0.0f, -heightMinusCorners)
            rect.rQuadTo(0.0f, -ry, -rx, -ry)
            rect.rLineTo(-widthMinusCorners, 0.0f)
        }

        rect.close()
        canvas.drawPath(rect, progressPaint)

        val rect2 = Path()
        // The track starts exactly where the fill stops, so the two paths together span the whole
        // bounds width.
        rect2.moveTo(bounds!!.left+ progress * unitWidth, bounds!!.top)
        rect2.rLineTo(0f,boundsHeight);
        rect2.rLineTo((100 - progress) * unitWidth - radius,0f);
        // The right-end corners use the raw radius, not the clamped rx and ry.
        rect2.rQuadTo(radius, 0f,  radius, -radius)
        rect2.rLineTo(0f, -(boundsHeight - 2 * radius));
        rect2.rQuadTo( 0f, -radius, -radius, -radius)
        rect2.rLineTo(-((100 - progress)*unitWidth - radius),0f);
        rect2.close()
        canvas.drawPath(rect2, trackPaint)
    }



    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        height = measuredHeight.toFloat()
        width = measuredWidth.toFloat()
    }

    fun setProgress(progress : Int){
        // Example: 5 becomes 10, 95 becomes 90 and 100 stays 100, so the bar never shows less than
        // a tenth.
        if(progress < 10){
            this.progress = 10
        }else if(progress in 91..99){
            this.progress = 90
        }else{
            this.progress = progress
        }
        invalidate()
    }

    /**
     * Converts dp to pixels with the display density and adds 0.5, returned as a Float without
     * truncation.
     */
    fun dp2px(context: Context, dpVal: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal, context.resources.displayMetrics
        ) +0.5f
    }
}
