/*
 * Adapts the host's lifecycle callbacks into overridable hooks for a delegate that drives an
 * activity it does not own. Most callbacks forward to a same-named hook that does nothing or
 * returns false by default; onCreate instead calls the abstract initView, and the permissions
 * result reaches no hook. setHost must run before getActivity or closeHost, since both go through
 * host, and the activity is fetched lazily and then cached. A static flag records, for every
 * delegate in the process, whether an optional WebView class can be loaded.
 */
package adsdk.common.core.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import adsdk.common.core.module.host.ActivityDelegate;
import adsdk.common.core.module.host.DelegateHost;

public abstract class BaseActivityDelegate implements ActivityDelegate {
    /**
     * Filled by getActivity on first use; it stays null if the host throws, so a later call tries
     * again.
     */
    public Activity activity;
    public DelegateHost host;

    /**
     * Boxed so that null means not checked yet; the first answer is kept for all later delegates.
     */
    public static Boolean tencentWebViewAvailable;

    @Override
    public void setHost(DelegateHost host) {
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }
    public abstract void initView(Bundle savedInstanceState);
    @Override
    public boolean onOptionsItemSelected(Object item) {
        // The host passes the item as Object, and anything that is not a MenuItem reaches the hook
        // as null, so overrides must handle null.
        return onMenuItemSelected((item instanceof MenuItem ? (MenuItem) item : null));
    }
    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        return false;
    }
    @Override
    public void onStart() {
        onStartHook();
    }
    public void onStartHook() {
    }
    @Override
    public void onResume() {
        onResumeHook();
    }
    public void onResumeHook() {
    }
    @Override
    public void onPause() {
        onPauseHook();
    }
    public void onPauseHook() {
    }
    @Override
    public void onStop() {
        onStopHook();
    }
    public void onStopHook() {
    }
    @Override
    public void onDestroy() {
        onDestroyHook();
    }
    public void onDestroyHook() {
    }
    // Looks up once whether the Tencent X5 WebView is on the classpath
    public boolean hasTencentWebView() {
        if (tencentWebViewAvailable == null) {
            try {
                // Passing false for initialize only checks that the class can be found, without
                // running its static initializer; any Throwable, including linkage errors, counts
                // as unavailable.
                Class.forName("com.tencent.smtt.sdk.WebView", false, getClass().getClassLoader());
                tencentWebViewAvailable = true;
            } catch (Throwable t) {
                tencentWebViewAvailable = false;
            }
        }
        return tencentWebViewAvailable;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResultHook(requestCode, resultCode, data);
    }
    public void onActivityResultHook(int requestCode, int resultCode, @Nullable Intent data) {
    }
    @Override
    public boolean onKeyDown(int keyCode) {
        return onKeyDownHook(keyCode);
    }
    public boolean onKeyDownHook(int keyCode) {
        return false;
    }
    @Override
    public void onRestart() {
        onRestartHook();
    }
    public void onRestartHook() {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    public void onRequestPermissionsHook(int requestCode, String[] permissions, int[] grantResults) {
    }
    public Activity getActivity() {
        // If setHost was never called, the NullPointerException is caught and null is returned.
        if (activity == null) {
            try {
                activity = host.getActivity();
            } catch (Throwable t) {
                activity = null;
            }
        }
        return activity;
    }
    public void closeHost() {
        try {
            // Failures while the host closes are swallowed, so callers need not guard this call.
            host.close();
        } catch (Throwable t) {
            // ignore
        }
    }
}
