// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): the SDK's host Activity for its page delegates. It hosts the
// SDK's web ad page (adsdk.common.core.module.activity.WebAdDelegate, in this tree), forwarding its lifecycle, menu,
// key, result and permission calls; extra "data" is the ad (a Serializable AdData).
package com.ipd.dsp.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import adsdk.common.core.module.activity.WebAdDelegate;
import adsdk.common.core.module.host.ActivityDelegate;
import adsdk.common.core.module.host.DelegateHost;

/**
 * setHost precedes the delegate's onCreate; rising lifecycle calls reach it after super, falling
 * ones (pause, stop, destroy) before; menu and key events use the default handling only when it
 * returns false.
 */
public class DelegateActivity extends Activity implements DelegateHost {
    private final ActivityDelegate delegate = new WebAdDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.setHost(this);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        delegate.onStop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return delegate.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }
}
