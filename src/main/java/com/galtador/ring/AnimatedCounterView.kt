package com.galtador.ring

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Text that counts from one number to another over a duration, with a postfix, then calls the end
 * listener. It shows as many decimals as the range's inputs have ("11.7" gives one).
 */
class AnimatedCounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextView(context, attrs, defStyleAttr) {
    private var duration = 1000
    private var postfix = ""
    private var onEnd: (() -> Unit)? = null
    private var animator: ValueAnimator? = null

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(listener: () -> Unit) {
        onEnd = listener
    }

    /** Starts counting at once; a new range replaces a running one without calling the listener. */
    fun setNumberRange(start: String, end: String) {
        // "11.7" and "20" give 1 decimal; a number without '.' counts as 0.
        val decimals = maxOf(start.substringAfter('.', "").length, end.substringAfter('.', "").length)
        val old = animator
        // animator is cleared before cancel, so the old animator's onAnimationEnd fails the
        // identity check and skips onEnd.
        animator = null
        old?.cancel()
        // toFloat throws NumberFormatException on text that is not a number.
        val counter = ValueAnimator.ofFloat(start.toFloat(), end.toFloat())
        // duration is read here, so setDuration after the start leaves this run unchanged.
        counter.duration = duration.toLong()
        // String.format uses the default locale, so the separator may be a comma. With 1 decimal
        // and postfix "%", 15.26 shows as "15.3%".
        counter.addUpdateListener { text = String.format("%.${decimals}f", it.animatedValue as Float) + postfix }
        counter.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (animation === animator) onEnd?.invoke()
            }
        })
        animator = counter
        counter.start()
    }
}
