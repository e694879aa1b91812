/*
 * A dialog that shows a progress message. show stores the string resource and cancelability, then
 * adds the dialog under a fixed tag, and onViewCreated later puts that message into the text view.
 * Views found by id are kept in a map that is emptied when the view is destroyed.
 */
package com.app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dh.battery.app.R

class ProgressDialogFragment : DialogFragment() {

    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * Null until show is called; without it onViewCreated uses the default progress message.
     */
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTextView = findCachedView(R.id.tv_progress_message) as TextView
        messageResId.let {
            // Shows the resource passed to show, or the default progress string when none was
            // given.
            messageTextView.text = getString(messageResId ?: R.string.progress_default_message)
        }
    }

    fun show(
        fragmentManager: FragmentManager,
        @StringRes messageResId: Int,
        isCancelable: Boolean = false
    ) {
        this.messageResId = messageResId
        this.isCancelable = isCancelable
        try {
            // Exceptions from adding the dialog, such as after the host's state is saved, are
            // printed instead of thrown.
            this.show(fragmentManager, "progressDialogFragment")
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Only non-null results are stored, so a lookup made before the view exists is tried again on
     * the next call.
     */
    fun findCachedView(resId: Int): View? {
        var cachedView = viewCache[resId]
        if (cachedView == null) {
            cachedView = view?.findViewById(resId)
            cachedView?.let {
                viewCache[resId] = it
            }
        }
        return cachedView
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
