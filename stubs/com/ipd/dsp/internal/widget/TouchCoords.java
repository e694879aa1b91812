// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): where the last touch on an ad view went down and came up.
package com.ipd.dsp.internal.widget;

import android.graphics.Point;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public class TouchCoords {
    public int downX, downY, upX, upY;

    public void record(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
    }

    /** The coordinates as click report fields. */
    public Map<String, Object> getCoords() {
        Map<String, Object> coords = new HashMap<>();
        coords.put("down_x", downX);
        coords.put("down_y", downY);
        coords.put("up_x", upX);
        coords.put("up_y", upY);
        return coords;
    }

    public Point toPoint() {
        return new Point(upX, upY);
    }
}
