package lib.view.util

import android.content.res.ColorStateList
import android.widget.CompoundButton
import androidx.core.widget.CompoundButtonCompat

object ViewTint {
    /** Tints the button's mark (radio circle, check box) with one colour. */
    fun setButtonTint(button: CompoundButton, color: Int) {
        // One colour for every state, so checked and unchecked marks share it.
        CompoundButtonCompat.setButtonTintList(button, ColorStateList.valueOf(color))
    }
}
