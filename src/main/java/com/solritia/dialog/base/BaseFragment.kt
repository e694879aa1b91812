/*
 * Inflates the layout whose id the subclass supplies, then holds back setup (initData, then
 * initView) until the fragment is both resumed and not hidden. The isLoded flag keeps that setup
 * to one run per view and is cleared when the view is destroyed. A single progress dialog is
 * created on first use and shown or dismissed through the activity's fragment manager.
 */
package com.solritia.dialog.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.app.dialog.ProgressDialogFragment

abstract class BaseFragment : Fragment() {
    /**
     * True once setup has run for the current view, so repeated resumes or shows don't run it
     * again.
     */
    private var isLoded = false
    private lateinit var wsProgressDialogFragment: ProgressDialogFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets a recreated view run its setup again on the next visible resume.
        isLoded = false
    }

    override fun onResume() {
        super.onResume()
        if (!isLoded && !isHidden){
            onFragmentFirstVisible()
            isLoded = true
        }
    }

    // A fragment resumed while hidden sets itself up when it is first shown.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isLoded && !hidden && isResumed) {
            onFragmentFirstVisible()
            isLoded = true
        }
    }

    // Runs on the first resume (or show) while the fragment is not hidden, and again after the view is recreated.
    protected open fun onFragmentFirstVisible() {
        // Data is set up before views, so initView can rely on what initData prepared.
        initData()
        initView()
    }

    fun showProgressDialog(@StringRes message: Int) {
        if (!::wsProgressDialogFragment.isInitialized) {
            wsProgressDialogFragment = ProgressDialogFragment.newInstance()
        }
        // Skipping a dialog that is already added stops the same fragment from being added twice
        // when calls overlap.
        if (!wsProgressDialogFragment.isAdded) {
            activity?.let { wsProgressDialogFragment.show(it.supportFragmentManager, message, false) }
        }
    }

    fun dismissProgressDialog() {
        // The isInitialized check lets dismissal be called before any show without touching an
        // unset lateinit.
        if (::wsProgressDialogFragment.isInitialized && wsProgressDialogFragment.isVisible) {
            wsProgressDialogFragment.dismissAllowingStateLoss()
        }
    }
}
