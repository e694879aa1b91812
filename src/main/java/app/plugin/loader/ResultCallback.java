/*
 * Callback that receives whether an operation succeeded, along with a Bundle of result data.
 */
package app.plugin.loader;

import android.os.Bundle;

public interface ResultCallback {
    void onResult(boolean success, Bundle result);
}
