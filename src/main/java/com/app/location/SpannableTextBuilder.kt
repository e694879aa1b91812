/*
 * Fluent builder for styled TextView text. append records where each piece starts, and color, bold
 * and span style from there to the current end; build assigns the result to the view.
 */
package com.app.location

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/** Builds a TextView's text piece by piece; color, span and bold apply to the last piece. */
class SpannableTextBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    fun append(piece: CharSequence): SpannableTextBuilder {
        start = text.length
        text.append(piece)
        return this
    }

    fun color(color: Int) = mark(ForegroundColorSpan(color))

    /**
     * LinkMovementMethod is what passes taps to a ClickableSpan.
     */
    fun span(span: ClickableSpan): SpannableTextBuilder {
        textView.movementMethod = LinkMovementMethod.getInstance()
        return mark(span)
    }

    fun bold() = mark(StyleSpan(Typeface.BOLD))

    fun build() {
        textView.text = text
    }

    private fun mark(what: Any): SpannableTextBuilder {
        // Example: after append("Hi ") then append("link"), start is 3 and the span covers 3..7.
        // EXCLUSIVE_EXCLUSIVE keeps later pieces unstyled.
        text.setSpan(what, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    companion object {
        fun from(textView: TextView) = SpannableTextBuilder(textView)
    }
}
