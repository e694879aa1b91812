package adsdk.common.core.module.host;

import android.content.Intent;
import android.os.Bundle;

/** A page of the SDK run inside a host Activity, which forwards its calls here. */
public interface ActivityDelegate {
    /**
     * Implementations reach the Activity only through this host.
     */
    void setHost(DelegateHost host);

    void onCreate(Bundle savedInstanceState);

    /**
     * Takes Object to keep menu types out of this interface. BaseActivityDelegate casts it to
     * MenuItem.
     */
    boolean onOptionsItemSelected(Object item);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Only the key code is passed, not the KeyEvent.
     */
    boolean onKeyDown(int keyCode);

    void onRestart();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
