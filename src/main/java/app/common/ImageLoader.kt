package app.common

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Image loader (Glide) for the dialogs' pictures. */
object ImageLoader {

    @JvmStatic
    fun loadImage(view: ImageView, resId: Int) {
        // Glide.with(view) scopes the load to the lifecycle of the view's host.
        Glide.with(view).load(resId).into(view)
    }
}
