package adsdk.common.core.module.tracking;

import android.graphics.Point;

import com.ipd.dsp.internal.model.AdData;

import adsdk.core.internal.common.report.EventReporter;

/** Tracks one web ad page: reports its show, load and errors for its ad and keeps the last touch. */
public class WebAdTracker {
    /**
     * Cleared by release. Reports made after that pass a null ad.
     */
    public AdData request;
    public Point touch;
    public boolean touchedByUser;

    public static WebAdTracker create() {
        return new WebAdTracker();
    }

    public void reportError(int code, String message) {
        // The detail is code and message joined by a hyphen. For example, 3 and "timeout" give
        // "3-timeout".
        EventReporter.reportEvent(request, EventReporter.EVENT_PAGE_OPEN_FAIL, code + "-" + message);
    }

    public void markLoaded() {
        EventReporter.reportEventOnly(request, EventReporter.EVENT_LOAD);
    }

    /** Called when the page shows. */
    public void markShown() {
        EventReporter.reportEvent(request, EventReporter.EVENT_PAGE_OPEN, EventReporter.ON_VISIBLE);
    }

    /**
     * Keeps only the last touch, replacing the previous one.
     */
    public void updateTouch(Point point, boolean byUser) {
        touch = point;
        touchedByUser = byUser;
    }

    public void release() {
        request = null;
    }
}
