// Stand-in for the in-house com.androidx.plate SDK (not published): the callback of its config work.
package com.androidx.plate.callback;

public abstract class WorkCallBack {
    public abstract void onFinish();
}
