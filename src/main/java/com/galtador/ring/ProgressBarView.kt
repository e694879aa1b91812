/*
 * Draws a horizontal progress bar in a custom View: a background bitmap, a gradient-filled bar
 * with rounded left corners reaching the current progress, and, while animating, a lighter strip
 * that grows from the progress toward 100. onMeasure stores the view size, and onDraw rebuilds all
 * geometry on every frame from that size and the padding and radius fixed in init. onDraw also
 * keeps the canvas so drawAnim can paint the strip on it. The animation is a loop: each onDraw
 * posts a delayed message, the handler advances values and invalidates, and the next onDraw posts
 * again. The color scheme and bitmap switch at progress 50.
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
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.dh.battery.gnsdzs.R

import org.jetbrains.anko.runOnUiThread

class ProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    //画笔
    private val wavePaint: Paint = Paint()
    private val backPaint: Paint = Paint()
    private var radius: Float = 0f
    private var padding: Float = 0f
    private var bgBitmap: Bitmap? = null
    private var isAnim: Boolean? = false
    // 控件宽高（默认）
    private var height: Float = 0f
    private var width: Float = 0f
    private var sumHeight: Float = 0f
    private var sumWidth: Float = 0f
    private var pixelsPerPercent: Float = 0f
    private var oval: RectF? = null
    private var values: Int = 0
    private var progress: Int = 50
    private var currentCanvas: Canvas? = null

    /**
     * Adds 0.5f but returns a Float without truncating, so at density 2 the 12dp radius becomes
     * 24.5 rather than a rounded integer.
     */
    fun dp2px(context: Context, dpValue: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.resources.displayMetrics) + 0.5f
    }

    init {
        radius = dp2px(getContext(), 12f)
        padding = dp2px(getContext(), 4f)
        wavePaint.color = Color.parseColor("#FF38DE64")
        wavePaint.style = Paint.Style.FILL
        wavePaint.isAntiAlias = true

        backPaint.color = Color.parseColor("#EDF8F5")
        backPaint.style = Paint.Style.FILL
        backPaint.isAntiAlias = true
    }


    // 动画：每帧推进values，到100后回到progress重新开始
    private val animHandler = object : Handler() {
        // Speed depends on progress: 3 below 50, 2 from 50 to 79, and 1 from 80 up. Once values
        // reaches 100, the next tick resets it to progress so the strip restarts. For example,
        // with progress 60 the value goes 60, 62, … 98, then is capped at 100, then returns to 60.
        override fun handleMessage(msg: Message) {
            context.runOnUiThread {
                var speed = 1
                if (progress < 50) {
                    speed = 3
                } else if ((progress >= 50 && progress < 80)) {
                    speed = 2
                }
                if (values >= 100) {
                    values = progress
                } else {
                    values += speed
                    if (values >= 100) {
                        values = 100
                    }
                }
                this@ProgressBarView.invalidate()

            }
        }
    }

    /**
     * Depends on oval, sumHeight, pixelsPerPercent and currentCanvas having been set by the
     * current onDraw, so it is only called from there. The strip spans from progress to values.
     */
    private fun drawAnim() {
        val path = Path()
        val remainingWidth = (100 - values) * pixelsPerPercent
        // Near the right end the strip gets rounded corners of size curve = radius - remaining.
        // For example, with radius 24, 3px per percent and values 95, remaining is 15 and curve is
        // 9.
        if (remainingWidth < radius) {
            val curve = (radius - remainingWidth)
            path.moveTo(oval!!.left + (progress * pixelsPerPercent), oval!!.top)
            path.rLineTo(0f, sumHeight)
            path.rLineTo((values - progress) * pixelsPerPercent - curve, 0f)
            path.rQuadTo((radius - remainingWidth), 0f, (radius - remainingWidth), -(radius - remainingWidth))
            path.rLineTo(0f, -(sumHeight - 2 * (radius - remainingWidth)))
            path.rQuadTo(0f, -(radius - remainingWidth), -(radius - remainingWidth), -(radius - remainingWidth))
            path.rLineTo(-((values - progress) * pixelsPerPercent- curve), 0f)
        } else {
            path.moveTo(oval!!.left + progress * pixelsPerPercent, oval!!.top)
            path.rLineTo(0f, sumHeight)
            path.rLineTo((values - progress) * pixelsPerPercent, 0f)
            path.rLineTo(0f, -sumHeight)
            path.rLineTo(-(values - progress) * pixelsPerPercent, 0f)
        }
        path.close()
        currentCanvas!!.drawPath(path, backPaint)
    }

    /**
     * Keeps progress between 10 and 90. Values 100 and above are not changed. Values is reset to
     * progress so the animated strip starts again from the new level.
     */
    private fun clampProgress() {
        if (progress < 10) {//设置在10～90（100及以上保持不变）
            progress = 10
            values = progress
        } else if ((progress in 91..99)) {
            progress = 90
            values = progress
        } else {
            values = progress
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Progress 50 and above uses the green scheme, and anything below uses the red one. The
        // bitmap is decoded again on every frame.
        if (progress >= 50) {
            wavePaint.color = Color.parseColor("#FF38DE64")
            wavePaint.shader = LinearGradient(padding, padding, padding, height - padding, Color.parseColor("#A1FFCA"), Color.parseColor("#47CA9A"), Shader.TileMode.MIRROR)
            bgBitmap = BitmapFactory.decodeResource(getContext().resources, R.mipmap.opyorua_dzcrl)
            backPaint.color = Color.parseColor("#EDF8F5")
        } else {
            wavePaint.color = Color.parseColor("#FF0000")
            wavePaint.shader = LinearGradient(padding, padding, padding, height - padding, Color.parseColor("#FF9585"), Color.parseColor("#FF5042"), Shader.TileMode.MIRROR)
            bgBitmap = BitmapFactory.decodeResource(getContext().resources, R.mipmap.esqyrhg_llunv)
            backPaint.color = Color.parseColor("#FFEEEC")
        }
        canvas.drawBitmap(bgBitmap!!, 0f, 0f, wavePaint)

        // The right edge stops one radius short of the view width, and every width here is
        // measured from this rectangle.
        oval = RectF(padding, padding, width - radius, height - padding)
        sumWidth = oval!!.right - oval!!.left
        sumHeight = oval!!.bottom - oval!!.top
        pixelsPerPercent = sumWidth / 100

        // The corner size starts at radius and is clamped to half the bar's width and height, so
        // the curves never overlap.
        var x = radius
        var y = radius
        val path = Path()

        if (x < 0) {
            x = 0f
        }
        if (y < 0) {
            y = 0f
        }
        if (x > sumWidth / 2) {
            x = sumWidth / 2
        }
        if (y > sumHeight / 2) {
            y = sumHeight / 2
        }
        val hLineWidth = sumWidth - 2 * x
        val vLineWidth = sumHeight - 2 * y
        // Traces the rounded left end from the top edge, then runs along the bottom. The branches
        // below close the right end.
        path.moveTo(oval!!.left +x, oval!!.top)
        path.rQuadTo(-x, 0f, -x, y)
        path.rLineTo(0f, vLineWidth)
        path.rQuadTo(0f, y, x, y)
        val remainingWidth = (100 - progress) * pixelsPerPercent
        // There are three cases. At 100 the full rounded rectangle is drawn. When the gap to the
        // end is at least the radius, the bar ends square at progress. Otherwise the right corners
        // shrink to x - remaining.
        if (progress == 100||remainingWidth>= radius) {
            if (progress == 100) {
                path.rLineTo(hLineWidth, 0f)
                path.rQuadTo(x, 0f, x, -y)
                path.rLineTo(0f, -vLineWidth)
                path.rQuadTo(0f, -y, -x, -y)
                path.rLineTo(-hLineWidth, 0f)
            } else {
                path.rLineTo(progress * pixelsPerPercent - x, 0f)
                path.rLineTo(0f, -sumHeight)
                path.rLineTo(-(progress * pixelsPerPercent - x), 0f)
            }
        } else {
            val curve = (x - remainingWidth)
            path.rLineTo(hLineWidth, 0f)
            path.rQuadTo(curve, 0f, curve, -curve)
            path.rLineTo(0f, -(sumHeight - 2 * (curve)))
            path.rQuadTo(0f, -(curve), -curve, -curve)
            path.rLineTo(-hLineWidth, 0f)
        }
        path.close()
        canvas.drawPath(path, wavePaint)

        this.currentCanvas = canvas
        // Each frame schedules exactly one tick 200ms later, which keeps the loop running. When
        // animation is off or progress is 100, pending ticks are dropped instead.
        if (isAnim!! && progress < 100) {
            drawAnim()
            this.animHandler.sendMessageDelayed(Message.obtain(), 200)
        } else {
            this.animHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        height = measuredHeight.toFloat()
        width = measuredWidth.toFloat()
    }

    // 设置进度（百分比）
    fun setProgress(progress: Int) {
        // Removes any queued tick first, so it cannot advance values right after clampProgress
        // resets them. The invalidate that follows restarts the loop if animation is on.
        animHandler.removeCallbacksAndMessages(null)
        this.progress = progress
        clampProgress()
        invalidate()
    }

    // 开始动画
    fun startAnim() {
        isAnim = true
        // onDraw posts a new tick, so the existing ones are removed first to avoid doubling the
        // speed.
        animHandler.removeCallbacksAndMessages(null)
        invalidate()
    }

    // 停止动画
    fun cloesAnim() {
        // onDraw sees isAnim false and draws without the strip, and no further ticks are
        // scheduled.
        isAnim = false
        animHandler.removeCallbacksAndMessages(null)
        invalidate()
    }

}
