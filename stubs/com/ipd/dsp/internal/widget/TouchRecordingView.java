// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): an ad's host view that records where it is touched.
package com.ipd.dsp.internal.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchRecordingView extends FrameLayout {
    private final TouchCoords touchCoords = new TouchCoords();

    public TouchRecordingView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchCoords.record(ev);
        return super.dispatchTouchEvent(ev);
    }

    public TouchCoords getTouchCoords() {
        return touchCoords;
    }
}
