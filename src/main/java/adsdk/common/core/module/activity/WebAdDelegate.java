/*
 * Runs a full-screen web ad inside the host activity. initView reads the AdData from the intent's
 * "data" extra, builds and loads a WebAdView, and arms a five-second main-thread timeout. The view
 * reports back through the Listener callbacks: onShow marks the ad shown and cancels the timeout,
 * onLoad records loading, and onError reports the failure and then closes. The timeout reports an
 * error and reveals a close button. The tracker holds the request, so getRequest returns null once
 * onClose has released it; onClose then tears down the view and finishes the activity.
 */
package adsdk.common.core.module.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.widget.WebAdView;

import adsdk.common.core.module.tracking.WebAdTracker;
import adsdk.core.internal.common.report.EventReporter;
import adsdk.core.internal.impl.error.AdError;
import adsdk.core.internal.impl.util.ErrorLog;

public class WebAdDelegate extends BaseActivityDelegate
        implements WebAdView.Listener {

    public WebAdView webAdView;
    public WebAdTracker reporter;
    public Handler handler;
    public boolean isShown;
    public boolean hasLoad = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        Activity activity = getActivity();
        reporter = WebAdTracker.create();
        // Unchecked cast: the extra must be an AdData or null, or a ClassCastException ends
        // initView.
        AdData request = (AdData) activity.getIntent().getSerializableExtra("data");
        reporter.request = request;
        webAdView = new WebAdView(activity, request, hasTencentWebView(), this);
        activity.setContentView(webAdView);
        if (webAdView != null) {
            webAdView.load();
        }
        // Give up waiting for the ad after five seconds
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onTimeout(WebAdDelegate.this);
            }
        }, 5000);
    }

    /**
     * Entry point used by the posted Runnable; it only forwards to handleTimeout on the given
     * delegate.
     */
    public static void onTimeout(WebAdDelegate delegate) {
        delegate.handleTimeout();
    }

    public final void handleTimeout() {
        // Clearing the handler here keeps onShow and onClose from acting on it again after the
        // timeout has fired.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (reporter != null) {
            String currentUrl = "";
            try {
                if (webAdView != null) {
                    currentUrl = webAdView.getCurrUrl();
                }
            } catch (Throwable ve) {
                // ignore
            }
            // A readable page URL becomes the error text, and a null or empty URL falls back to a
            // fixed message; the resulting code and message go to the tracker.
            AdError error = AdError.errorText(currentUrl == null || currentUrl.isEmpty() ? "网络错误" : currentUrl);
            reporter.reportError(error.code, error.message);
        }
        if (webAdView != null) {
            // The page is not closed on timeout; it is marked timed out and given a close button
            // so the user can dismiss it.
            webAdView.setTimedOut(true);
            webAdView.showCloseButton();
        }
    }

    @Override
    public void onLoad(String str) {
        // Read by onClose to decide whether the extra "skip" event is sent.
        hasLoad = true;
        if (reporter != null) {
            reporter.markLoaded();
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (reporter != null) {
            reporter.reportError(code, msg);
        }
        // Every load error ends the page; close events are reported only if onShow had already
        // run.
        onClose();
    }

    @Override
    public void onNavigate(String str) {}

    @Override
    public void onShow() {
        // Once shown, isShown gates the close events and the pause and resume in the stop and
        // restart hooks.
        isShown = true;
        if (reporter != null) {
            reporter.markShown();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onClose() {
        AdData req = getRequest();
        if (req != null) {
            if (isShown) {
                // Example: shown but never loaded sends two page-close events, "skip" and then
                // "close_linear"; shown and loaded sends only "close_linear"; never shown sends
                // none.
                if (!hasLoad) {
                    EventReporter.reportEvent(req, EventReporter.EVENT_PAGE_CLOSE, "skip");
                }
                EventReporter.reportEvent(req, EventReporter.EVENT_PAGE_CLOSE, "close_linear");
            }
        }
        // The request was read before this release, because getRequest returns null afterwards.
        if (reporter != null) {
            reporter.release();
            reporter = null;
        }
        if (handler != null) {
            try {
                // Removing pending callbacks stops the timeout from firing after the activity has
                // finished.
                handler.removeCallbacksAndMessages(null);
            } catch (Throwable t) {
                ErrorLog.log(t);
            }
        }
        if (webAdView != null) {
            try {
                // Errors during teardown are ignored so that finish is still reached.
                webAdView.destroy();
                webAdView.removeAllViews();
            } catch (Throwable t) {
                // ignore
            }
            webAdView = null;
        }
        getActivity().finish();
    }

    @Override
    public void onTouch() {
        if (reporter != null) {
            // Assumes webAdView is still set while the reporter exists; onClose clears the reporter
            // before the window.
            reporter.updateTouch(webAdView.getTouchCoords().toPoint(), true);
        }
    }

    @Override
    public boolean onKeyDownHook(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The view's handleBack result decides whether the key is consumed; with no view, the
            // key is consumed anyway.
            return webAdView != null ? webAdView.handleBack() : true;
        }
        return super.onKeyDownHook(keyCode);
    }

    @Override
    public void onStopHook() {
        // Pause and resume apply only once the ad has been shown; before that, stopping leaves the
        // view running.
        if (isShown && webAdView != null) {
            webAdView.pause();
        }
        super.onStopHook();
    }

    @Override
    public void onRestartHook() {
        if (isShown && webAdView != null) {
            webAdView.resume();
        }
        super.onRestartHook();
    }

    /**
     * Returns null before initView and after onClose, since the tracker owns the request.
     */
    public final AdData getRequest() {
        return reporter != null ? reporter.request : null;
    }
}
